/*
 * Handles change-password replies using only ECCOSAX2Handler's behavior, keeping a typed reference
 * to its message.
 */
package com.lanlatec.ecco.eccoapi;

class ChangePasswordSAX2Handler extends ECCOSAX2Handler
{
    ChangePasswordMessage theChangePass;


    
    ChangePasswordSAX2Handler (ChangePasswordMessage theChangePass)
    {
        super (theChangePass);
        this.theChangePass = theChangePass;
    }

}

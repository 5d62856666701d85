/*
 * Handles SAX events for a logon reply on behalf of its LogonMessage.
 */
package com.lanlatec.ecco.eccoapi;

class LogonSAX2Handler extends ECCOSAX2Handler
{
LogonMessage theLogon;


LogonSAX2Handler ( LogonMessage theLogon )
{
super ( theLogon );
this.theLogon = theLogon;

}
}

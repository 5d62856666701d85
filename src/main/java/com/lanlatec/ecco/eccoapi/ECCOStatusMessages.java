package com.lanlatec.ecco.eccoapi;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

/*
Loads the status messages from the ECCOStatusMessages.properties resource
into a resource bundle. The bundle is null when the resource is missing or
cannot be read.
*/
 class ECCOStatusMessages {

   private static PropertyResourceBundle theStatusMessagesBundle;

static {
     // Runs once, when the class is first loaded; any read failure leaves the bundle null instead
     // of failing class loading.
     try
        {
        InputStream inputStream  =  ECCOStatusMessages.class.getResourceAsStream ( "/ECCOStatusMessages.properties" );
        // getResourceAsStream returns null when no resource of that name is on the class path.
        if (inputStream == null) 
            theStatusMessagesBundle = null;
        else
            {
            theStatusMessagesBundle = new PropertyResourceBundle(inputStream); 
            // The bundle has read the whole stream in its constructor, so the stream can be closed
            // here.
            inputStream.close();  
            }
        }
     catch (IOException e) {
        theStatusMessagesBundle = null;
     }
}

/**
 * Returns null when the properties resource was missing or unreadable, so callers must check
 * before looking up a message.
 */
public PropertyResourceBundle getStatusMessagesBundle() {
    return theStatusMessagesBundle;
}

}

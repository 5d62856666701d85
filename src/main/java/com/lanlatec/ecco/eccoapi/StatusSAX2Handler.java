/*
 * Fills a Status from its StatusCode and StatusMessage elements, optionally replacing the server's
 * message with text from the Status's resource bundle keyed by the code. At the closing Status tag
 * it gives the parser back to the saved handler.
 */
package com.lanlatec.ecco.eccoapi;

import java.util.MissingResourceException;

import org.xml.sax.XMLReader;

class StatusSAX2Handler extends ECCOSAX2Handler
   {
   Status theStatus;
   /**
    * Status.setOwnHandler sets this field, and endElement uses it to restore the saved handler.
    */
   XMLReader theParser;
   StatusSAX2Handler (Status theStatus)
      {
      this.theStatus = theStatus;
      }
   public void endElement (String namespaceURI,
                           String sName, // simple name
                           String qName  // qualified name
                           )
      {
      String s = m_elementContent.toString();
      if (qName.compareTo("StatusCode") == 0)
         theStatus.code = s;
      else if (qName.compareTo("StatusMessage") == 0)
         {
         theStatus.message = s;
         // The lookup needs the code already read, so it works only when StatusCode comes before
         // StatusMessage, the order Status.buildECCOMsgXML writes. Without a bundle the server
         // text stays.
         if(theStatus.theStatusMessagesBundle != null && theStatus.code != null)
            {
            // For example, code 64 looks up the key com.lanlatec.error.64; if that key is missing the
            // server text is kept.
            String theKey = "com.lanlatec.error." + theStatus.code;
            try
               {
               theStatus.message = theStatus.theStatusMessagesBundle.getString(theKey);
               }
            catch (MissingResourceException e)
               {
               // nothing to do
               }
            }
         }
      // The buffer is cleared after each end tag so the next element's text starts empty.
      m_elementContent.setLength(0);
      if(qName.compareTo("Status") == 0)
         theParser.setContentHandler(theSavedHandler);
      }
   }

package com.lanlatec.ecco.eccoapi;

import java.util.PropertyResourceBundle;

import org.xml.sax.XMLReader;

/** Status from server.
 ****/
public class Status
   {
   String code;
   String message;
   PropertyResourceBundle theStatusMessagesBundle;
   /**
    * The bundle, when given, replaces server message text with a local message keyed by the status
    * code.
    */
   public Status(PropertyResourceBundle aStatusMessagesBundle)
      {
      theStatusMessagesBundle = aStatusMessagesBundle;
      }
   /** Create a status without a message bundle.
    ****/
   public Status ()
      {
      theStatusMessagesBundle = null;
      }
   /** Set the status code and message.
    *  @param theCode Status code.
    *  @param theMessage Status message text.
    ****/
   public void setStatus (String theCode, String theMessage)
      {
      // Throws NullPointerException if either argument is null, unlike setCode and setMessage
      // which accept null.
      code = new String(theCode);
      message = new String(theMessage);
      }
   /** Set the status code.
    *  @param theCode Status code.
    ****/
   public void setCode (String theCode)
      {
      code = theCode;
      }
   /** Set the status message.
    *  @param theMessage Status message text.
    ****/
   public void setMessage (String theMessage)
      {
      message = theMessage;
      }
   /** Return a concatenated string containing the status code and status message.
    *  @return Status string. Concatenated status code and status message. ( statusCode + " " + statusMessage )
    ****/
   public String toString ()
      {
      // A null code or message appears as the text "null".
      return (getStatusCode() + " " + getStatusMessage());
      }
   /** Get just the status code string.
    *  @return Status code.
    ****/
   public String getStatusCode ()
      {
      return (code);
      }
   /** Get the status message.
    *  @return Status message text.
    ****/
   public String getStatusMessage ()
      {
      return(message);
      }
   void buildECCOMsgXML (StringBuffer msgBuffer)
      {
      msgBuffer.append("<Status>");
         msgBuffer.append("<StatusCode>");
         // The code is written as it is; the message goes inside CDATA, so markup characters in it
         // stay text.
         msgBuffer.append(code);
         msgBuffer.append("</StatusCode>");
         msgBuffer.append("<StatusMessage>");
         new ECCOCommon().appendCDATA(msgBuffer, message);
         msgBuffer.append("</StatusMessage>");
      msgBuffer.append("</Status>");
      }
   StatusSAX2Handler eccoSAX2Handler;
   boolean setOwnHandler(XMLReader theParser)
      {
      try
         {
         eccoSAX2Handler = new StatusSAX2Handler(this);
         eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();
         theParser.setContentHandler(eccoSAX2Handler);
         eccoSAX2Handler.theParser = theParser;
         return(true);
         }
      catch (NullPointerException e)
         {
         return (false);
         }
      }
   }

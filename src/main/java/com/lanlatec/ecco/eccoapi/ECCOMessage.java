package com.lanlatec.ecco.eccoapi;

import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;

/**
 * The ECCOMessage class is an abstract class for a particular ECCO message (API command).
 *
 * Each API message is implemented in the ECCOAPI library as a separate class all derived
 * from this ECCOMessage class.  The derived classes may call methods from ECCOMessage for
 * setting such information as the connection object (to the ECCOServer), the timeout
 * period for waiting for replies, or the status of the message.
 *
 * Each derived class implements sendToServer(), which transmits the message over the
 * connection to the ECCOServer terminal and processes the reply.
 */
public abstract class ECCOMessage
{
  protected Status theECCOStatus;
  protected StringBuffer requestBuffer;
  protected String theTimeoutPeriod;
  protected Connection theServerConnection;
  protected PropertyResourceBundle theStatusMessagesBundle;
  protected ECCOLog logECCOMessage;

  // This boolean is set to true to indicate that the message is not actually
  // sent to the ECCOServer terminal and a fake reply is used instead.
  protected boolean fakeReply;

    public ECCOMessage()
    {
         fakeReply = false;
    }

    /*
     *  The set* methods set up the message's attributes.
     */
    void setFake()
    {
         fakeReply = true;
    }

    void setConnection(Connection theServerConnection)
    {
         this.theServerConnection = theServerConnection;
    }

    void setMessagesBundle(PropertyResourceBundle theStatusMessagesBundle)
    {
         this.theStatusMessagesBundle = theStatusMessagesBundle;
    }

    /*
     * Sends the message and waits for the response from the ECCOServer terminal,
     * returning the resulting status code.
     */
    protected abstract int sendToServer();


    /**
     * This sets the time out period.
     *
     */
    public void setTimeoutPeriod(String theTimeoutPeriod)
    {
	this.theTimeoutPeriod = theTimeoutPeriod;
    }
    
  /**
   * Prioritizes subsequent log4j logging messages.
   */
  public void setPriority(int thePriority)
  {
    if (logECCOMessage != null)
      logECCOMessage.setPriority(thePriority);
  }

    /**
     * This routine is called when an InterruptedIOException is throw by the connection
     * to the ECCOServer.  An end of stream yields a "no results" status; anything else
     * is treated as a socket timeout.
     */
    protected int createStatusForInterrupedIO(String strError)
    {
         int intCode = 0;
         // This must match, ignoring case, the text thrown by ECCOConnection.getECCOMessage at end
         // of stream. Any other InterruptedIOException, such as a socket read timeout, counts as
         // TIMEOUT.
         if ( strError.equalsIgnoreCase( "End of Stream error.  Nothing returned from ECCOServer" )) {
              intCode = ECCOStatusCodes.NO_RESULTS;
              createStatusForCode( String.valueOf( intCode ), "No results returned from ECCOServer" );
         }
         else {
              intCode = ECCOStatusCodes.TIMEOUT;
              createStatusForCode( String.valueOf( intCode ), "Socket Timeout" );
         }

         String strLogMsg = "sendToServer * " + theECCOStatus.message + " * " + strError;
         // logECCOMessage must be set before this is called.
         logECCOMessage.error(strLogMsg);
         return( intCode );
    }

    /**
     * This routine creates synthetic ECCOStatus when the ECCO Server Reply is missing
     * the status of the message, so that the status could not be determined.
     */ 
    protected int createStatusWhenMissing()
    {
         int intCode = ECCOStatusCodes.STATUS_MISSING;
         // The text given here is kept only when the status messages bundle has no entry for the
         // code.
         createStatusForCode( String.valueOf( intCode ), "ECCOStatus is missing from the ECCO Server reply. Therefore the Status of the Message is unknown." );
         return( intCode);
    }

    protected void createStatusForCode(String strCode, String strMsg)
    {
         // Replaces any status set earlier. A message from the bundle overrides strMsg when one is
         // found.
         theECCOStatus = new Status();
         theECCOStatus.code = strCode;
         theECCOStatus.message = strMsg;
         this.fillStatusMsgFromStatusCode();
    }

     protected void fillStatusMsgFromStatusCode()
     {
          if ( theECCOStatus != null && theECCOStatus.code != null && theStatusMessagesBundle != null) {
               // The lookup key is the code appended to a fixed prefix. For example, code "1010"
               // looks up "com.lanlatec.error.1010". A missing key keeps the current message.
               String strStatusKey = "com.lanlatec.error." + theECCOStatus.code;
               try {
                    theECCOStatus.message = theStatusMessagesBundle.getString( strStatusKey );
               } catch(MissingResourceException mre ) {
               }
          }
     }

    protected void setTimeoutPeriod(java.util.Properties theProperties) {
      // A timeout set earlier through setTimeoutPeriod(String) takes precedence. Otherwise the
      // property is used, and "120" when it is absent.
      if (theTimeoutPeriod == null)
        theTimeoutPeriod = theProperties.getProperty("com.lanlatec.ecco.connectionTimeout","120");
    }


}

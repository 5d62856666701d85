package com.lanlatec.ecco.eccoapi;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;

/**
 * The ECCO Client API provides a full interface to the transaction processing
 *  services provided by the ECCO Server.  Once a connection has been established to ECCO
 *  using the logon() method, methods in this class can be used to request transaction
 *  services. 
 * 
 *  <p> <b>Using the ECCO API: </b> The following program illustrates use of the ECCO API.  In this sample 
 *      program, an ECCOClient object is created to manage the connection to the ECCO Server.  Control
 *      is made to the logon() method to establish a logon session and then a
 *      transaction is sent to the server.  Upon completion, logoff is called to close
 *      the session and clean up system resources.
 *  <pre>
 *    class MyProgram 
 *    { // This sample program shows how to use the ECCOClient class to process ECCO transactions
 *      public static void main(String[] args) 
 *      {
 *        ECCOClient ecco = new ECCOClient( );   // Create an ECCOClient, use the default properties
 *        MonetaryTransactionData dataIn = ...;  // Fill in the transaction data
 *      	
 *        // Test logon to the server
 *      	if ((ecco.logon("merchant","secret") == 0)) 
 *        // If the logon was successful then proceed
 *        {
 *          System.out.println("Successful logon");
 *          if (ecco.requestAuthorization(dataIn) != 0)
 *            System.out.println("Request failed. " + ecco.getStatusMessage());
 *        } 
 *        else System.out.println("Unsuccessful logon. " + ecco.getStatusMessage());
 *          
 *        // Always logoff
 *        ecco.logoff();
 *        // We're done, let our users know
 *        System.out.println("Done.");
 *      }
 *    }
 *  </pre>
 * 
 * <p> <b>ECCO Properties File: </b> 
 *     The ECCOClient obtains parameters for communicating with the ECCO Server
 *     from an ECCO properties file.  The properties file can be either a default
 *     properties file provided by the client, or the properties file that was delivered with
 *     the ECCO software.  The properties file contains the following properties:
 * <p> <table cellpadding="5" border="1" BORDER="3" CELLPADDING="5" BGCOLOR=WHITE >
 *     <tr valign=top>
 *     <td>com.lanlatec.ecco.serverName =           </td>
 *     <td>ECCO name of the ECCO Server          </td></tr>
 *     <tr valign=top>
 *     <td>com.lanlatec.ecco.serverPortNumber =         </td>
 *     <td>TCP/IP port number for the server            </td></tr></tr>
 *     <tr valign=top>
 *     <td>com.lanlatec.ecco.connectionTimeout =      </td>
 *     <td>Time it should take for a minimum ECCO transaction to go to completion    </td></tr>
 *     <tr>
 *     <td>com.lanlatec.ecco.transactionTimeout = </td>
 *     <td>Time it should take to process a large transaction directory      </td>
 *     </tr>
 *     <tr>
 *     <tr>
 *     <td>com.lanlatec.ecco.logonTimeout = </td>
 *     <td>Time it should take for a logon request to go to completion      </td>
 *     </tr>
 *     <tr>
 *     <td>com.lanlatec.ecco.serverConnectionType =     </td>
 *     <td>Specifies whether normal requests should be processed by the server (blank)
 *         or handled by a simualted response (Fake). </td></tr>
 *     <tr>
 *   </table>
 * 
 * <p> <b>ECCO Error Messages: </b> In addition the the System Exceptions that could come from
 *     using the ECCOClient, a function call will return one of the following values if a problem
 *     is detected with the ECCO API:
 * 
 * <p> <table cellpadding="5" border="1" BORDER="3" CELLPADDING="5" BGCOLOR=WHITE >
 *     <tr valign=top>
 *     <td>1000 - Error from ECCO server          </td>
 *     <td>The ECCO server detected and reported and error.</td></tr>
 *     <tr valign=top>
 *     <td>1001 - ECCO server was unresponsive         </td>
 *     <td>The ECCO server failed to respond to a request.</td></tr></tr>
 *     <tr valign=top>
 *     <td>1004 - Unexpected response from the server      </td>
 *     <td>The ECCO server returned an unexpected response to a request    </td></tr>
 *     <tr>
 *     <td>1005 - Error taking input message      </td>
 *     <td>An error occurred while building the server request     </td>
 *     </tr>
 *     <tr>
 *     <td>1006 - Request to server without setLogon </td>
 *     <td>The server was requested before a valid logon occurred     </td>
 *     </tr>
 *     <tr>
 *     <td>1007 - Unable to connect to server       </td>
 *     <td>The ECCO server was unavailable     </td>
 *     </tr>
 *     <tr>
 *     <td>1009 - Exception in response                  </td>
 *     <td>Server responded with a malformed request.</td></tr>
 *     <tr>
 *     <td>1010 - Sever closed connection </td>
 *     <td>The server closed the connection after logon </td>
 *     </tr>
 *     <tr>
 *     <td>1011 - ECCO Properties file not found   </td>
 *     <td>The System Resource Bundle or an ECCO Properties file containing client configuration     </td>
 *     </tr>
 *     <tr>
 *     <td>1012 - Missing property in ECCO props file </td>
 *     <td>A required property is missing in the ECCO Properties file  </td>
 *     </tr>
 *     <tr>
 *     <td>1013 - ECCO properties file not found </td>
 *     <td>The ECCO Properties file could not be found or loaded      </td>
 *     </tr>
 *      <tr>
 *     <td>1014 - ECCO server name not found </td>
 *     <td>The name of the server could not be resolved   </td>
 *     </tr>
 *      <tr>
 *     <td> 50 - Invalid certification string </td>
 *     <td>The ECCO Client certification string is missing or corrupted    </td>
 *     </tr>
 *   </table>
 */
public class ECCOClient
  {
  /** The transaction reached the queue for authorized transactions. */
  public static final String QUEUE_AUTHORIZED = "Authorized";
  /** The transaction reached the queue for captured transactions. */
  public static final String QUEUE_CAPTURED = "Captured";
  /** The transaction reached the queue for credit problem transactions. */
  public static final String QUEUE_CREDIT_PROBLEM = "Credit Problem";
  /** The transaction reached the queue for declined transactions. */
  public static final String QUEUE_DECLINED = "Declined";
  /** The transaction reached the queue for error transactions. */
  public static final String QUEUE_ERROR = "Error";
  /** The transaction reached the queue for held transactions. */
  public static final String QUEUE_HELD = "Held";
  /** The transaction reached the queue for input transactions. */
  public static final String QUEUE_INPUT = "Input";
  /** The transaction reached the queue for marked for capture transactions. */
  public static final String QUEUE_MARKED_FOR_CAPTURE = "MarkedForCapture";
  /** The transaction reached the queue for unknown disposition transactions. */
  public static final String QUEUE_UNKNOWN_DISPOSITION = "Unknown Disposition";
  /** The transaction reached the queue for voided transactions. */
  public static final String QUEUE_VOIDED = "Voided";
  /** The transaction reached the queue for recorded only transactions. */
  public static final String QUEUE_RECORDED_ONLY = "Recorded Only";
  /** The transaction used the payment method American Express. */
  public static final String PAY_AMERICAN_EXPRESS = "American Express";
  /** The transaction used the payment method Carte Blanche. */
  public static final String PAY_CARTE_BLANCHE = "Carte Blanche";
  /** The transaction used the payment method Cash. */
  public static final String PAY_CASH = "Cash";
  /** The transaction used the payment method of Check Draft. */
  public static final String PAY_CHECK_DRAFT = "Check Draft";
  /** The transaction used the payment method of Diners Club. */
  public static final String PAY_DINERS_CLUB = "Diners Club";
  /** The transaction used the payment method of Direct Debit. */
  public static final String PAY_DIRECT_DEBIT = "Direct Debit";
  /** The transaction used the payment method Discover. */
  public static final String PAY_DISCOVER = "Discover";
  /** The transaction used the payment method of Master Card. */
  public static final String PAY_MASTER_CARD = "Master Card";
  /** The transaction used the payment method of Paper Check. */
  public static final String PAY_PAPER_CHECK = "Paper Check";
  /** The transaction used the payment method of Generic Credit Card. */
  public static final String PAY_CREDIT_CARD = "Credit Card";
  /** The transaction used the payment method of Visa. */
  public static final String PAY_VISA = "Visa";
  /** Authorize (Sales Request) transaction type. */
  public static final String TRAN_AUTHORIZE = "Authorize";
  /** Credit transaction type. */
  public static final String TRAN_CREDIT = "Credit";
  /** Void transaction type. */
  public static final String TRAN_VOID = "Void";
  /** Mark for Capture transaction type. */
  public static final String TRAN_MARKED_FOR_CAPTURE = "Mark For Capture";
  /** Capture Held Transaction transaction type. */
  public static final String TRAN_CAPTURE_HELD_TRANSACTION = "Capture Held Transaction";
  /** Decline Held Transaction transaction type. */
  public static final String TRAN_DECLINE_HELD_TRANSACTION = "Decline Held Transaction";
  /** Update User Data changes the fields in a monetary transaction entry without changing the value or disposition of the transaction. */
  public static final String TRAN_UPDATE_USER_DATA = "UpdateUserData";
  /** Record Only transaction type. */
  public static final String TRAN_RECORD_ONLY = "Record Only";
  /** Check transaction occurred using a corporate account. */
  public static final String CHECK_DESIGNATOR_CORPORATE = "Corporate";
  /** Check transaction occurred using a consumer account. */
  public static final String CHECK_DESIGNATOR_CONSUMER = "Consumer";
  /** Date range argument to get all archived transactions for a range of days. */
  public static final int DATE_OP_DATERANGE = 5;
  /** Debit card PIN matches the card. */
  public static final int FRAUD_SECURITY_RESPONSE_MATCH = 302;
  /** Debit card PIN does not match the card.  Deny the transaction.*/
  public static final int FRAUD_SECURITY_RESPONSE_NO_MATCH = 303;
  /** Check was not processed for some reason. */
  public static final int FRAUD_SECURITY_RESPONSE_NOT_PROCESSED = 304;
  /** An EBT card number or Magnetic Stripe Data was not submitted to PIN validation.*/
  public static final int FRAUD_SECURITY_RESPONSE_NOT_ON_CARD = 305;
  /** An EBT card number or Magnetic Stripe Data was submitted to PIN validation but it should not have been.  It will not be processed.*/
  public static final int FRAUD_SECURITY_RESPONSE_SHOULD_HAVE = 306;
  /** Nationality code used to determine processing protocol is unsupported for the host server. */
  public static final int FRAUD_SECURITY_RESPONSE_UNSUPPORTED = 307;
  /** Invalid Merchant Action Code. */
  public static final int FRAUD_SECURITY_RESPONSE_INVALID = 308;
  /** Nationality code does not have a defined format for PIN. */
  public static final int FRAUD_SECURITY_RESPONSE_NO_DATA = 309;
  /** The ECCO server does not look for a PIN in the debit transaction. */
  public static final int FRAUD_SECURITY_RESPONSE_NA = 0;

  Connection theServerConnection;
  LogonMessage theSessionLogon;
  boolean fakeReply;
  protected PropertyResourceBundle bundleECCOStatusMsgs;
  Status theECCOStatus;
  protected Properties propertiesECCO;
  private static String propertiesECCOFileName = null;
  private static Properties staticPropertiesECCO;
  protected ECCOLog logComLanlatec;  // Logs for entire com.lanlatec package tree
  protected ECCOLog logECCOClient;  // Log for just ECCO client functions
  protected String sessionLoggingID;
  private static boolean calledCertify = false;

    /**
     * Construct an ECCO Client, using the default
     *  properties file (ECCO.properties).
     */
    public ECCOClient()
      {
      // The leading slash makes getResourceAsStream resolve ECCO.properties from the class path
      // root rather than from this package's directory.
      setupECCOClient( " ", "/ECCO.properties" );
      this.sessionLoggingID = " ";
      }   // End constructor

    /**
     * Construct an ECCO Client, using the named properties
     *  file.  If the properties file is null or
     *  "ECCO.properties", then the default ECCO.properties
     *  resource is used.
     *  
     *  <p> Note: The ECCOClient requires a properties file that contains
     *      parameters describing the communication protocal
     *      for talking to the ECCO Server.
     */
    public ECCOClient( String propertiesFileName )
      {
      // Null and the bare name "ECCO.properties" both go to the class path resource. Any other
      // name, including a relative one, is opened as a file path.
      if(( "ECCO.properties".equals( propertiesFileName ))
              || ( propertiesFileName == null ))
        setupECCOClient( " ", "/ECCO.properties" );
      else
        setupECCOClient( " ", propertiesFileName );
      this.sessionLoggingID = " ";
      }   // End constructor

    /**
     * Construct an ECCO Client, using the named properties
     *  file.  If the properties file is null or
     *  "ECCO.properties", then the default ECCO.properties
     *  resource is used.  The passed Session ID string is used for all
     *  logging performed during the session.
     *  
     *  <p> Note: The ECCOClient requires a properties file that contains
     *      parameters describing the communication protocol
     *      for talking to the ECCO Server.
     */
    public ECCOClient( String sessionIDString, String propertiesFileName )
      {
      // This has the same mapping as the one-argument constructor, but the caller's session ID
      // goes to the loggers and to every message sent later.
      if(( propertiesFileName != null )
              && ( !"ECCO.properties".equals( propertiesFileName )))
        setupECCOClient( sessionIDString, propertiesFileName );
      else
        setupECCOClient( sessionIDString, "/ECCO.properties" );
      this.sessionLoggingID = sessionIDString;
      }   // End constructor

//-------------------------------------------------------------
    void setupECCOClient( String sessionIDString, String propertiesFileName )
//-------------------------------------------------------------
      {
      // The shared SAX parser is set up before anything else. Every message class in the session
      // depends on it, and Setup only builds it on the first call.
      ECCOCommon.setup();
      // The status bundle is loaded before the properties. The properties loader reads it to fill
      // in the message for error 1013.
      this.bundleECCOStatusMsgs = new ECCOStatusMessages().getStatusMessagesBundle();
      // Create com.lanlatec tree logger
      this.logComLanlatec = new ECCOLog( "com.lanlatec", sessionIDString, propertiesFileName );
      // Create ECCOClient specific logger
      this.logECCOClient = new ECCOLog( ECCOClient.class.getName(), sessionIDString, propertiesFileName );
      this.logECCOClient.info( "ECCO Client constructed" );
      // A failed load leaves propertiesECCO null and theECCOStatus holding 1013, 1011 or 1001.
      // Each public request method then returns 1013 without contacting the server.
      loadECCOProperties( propertiesFileName );
      if( this.propertiesECCO == null )
        return;
      // If we should mock a reply, set up to do so. A missing type means the server, as in Connection.
      if( "Fake".equalsIgnoreCase( this.propertiesECCO.getProperty( "com.lanlatec.ecco.serverConnectionType")))
        this.fakeReply = true;
      else
        this.fakeReply = false;
      }   // End setupECCOClient

//----------------------------------------------------------------------------------
    private void loadECCOProperties( String propertiesFileName )
//----------------------------------------------------------------------------------
      {
      // The properties file name is compared by reference, not by equals(). Only the
      // "/ECCO.properties" literal passed by the constructors counts as the same name as the
      // static copy.
      boolean propertiesFileNameChanged = false;

      if( propertiesECCOFileName != null && propertiesECCOFileName != propertiesFileName )
        propertiesFileNameChanged = true;
      // No static copy has loaded yet. This client tries to become the one that loads it.
      if( propertiesECCOFileName == null )
        {
        // A false return means another client loaded the static copy between the null test above
        // and the synchronized call.
        if( !loadStaticProperties( propertiesFileName ))
          {
          // Another client's file differs from ours, so this client loads a private copy and
          // leaves the shared one untouched.
          if( propertiesECCOFileName != propertiesFileName )
            // Static properties got set by another client -- our static one is from a different file
            loadLocalProperties( propertiesFileName );
          else
            // Static properties got set by another client -- our static one is from the same file
            this.propertiesECCO = staticPropertiesECCO;
          }
        else
          // We did the static setup
          this.propertiesECCO = staticPropertiesECCO;
        // The status is set only on this first-load path. Load failures on the private path set
        // their own status inside loadLocalProperties.
        if( this.propertiesECCO == null )
          {
          this.theECCOStatus = new Status();
          this.theECCOStatus.code = String.valueOf( ECCOStatusCodes.MISSING_ECCO_PROPERTIES );
          if( this.bundleECCOStatusMsgs != null )
            this.theECCOStatus.message = this.bundleECCOStatusMsgs.getString(
               "com.lanlatec.error." + this.theECCOStatus.code );
          else
            this.theECCOStatus.message = "Missing ECCO properties file";
          }
        // On this path propertiesECCO has been settled either way, so the checks below are not
        // needed.
        return;
        }
      // The process already holds a static copy from another file. This client reads its own file
      // into a private copy.
      if( propertiesFileNameChanged )
        {
        loadLocalProperties( propertiesFileName );
        return;
        }
      // The local properties file is the same as the static one 
      this.propertiesECCO = staticPropertiesECCO;
      }   // End loadECCOProperties

//--------------------------------------------------------
    private static synchronized boolean loadStaticProperties( String propertiesECCOFileName )
// Return false if already loaded, true otherwise.
//--------------------------------------------------------
      {
      // If we already successfully loaded the static properties then simply return false
      if( ECCOClient.propertiesECCOFileName != null )
        return false;
      // Otherwise, construct a new static Property object if necessary and set it.
      // There may be one from a previous unsuccessful attempt.
      staticPropertiesECCO = new Properties();
      // Only the exact "/ECCO.properties" literal from the constructors selects the class path
      // resource. An equal string built some other way is opened as a file.
      if( propertiesECCOFileName == "/ECCO.properties" )
        // Load the default Properties from the class path resource
        try
          {
          InputStream inputStream = ECCOClient.class.getResourceAsStream( propertiesECCOFileName );
          // A resource missing from the class path fails like an unreadable one
          if( inputStream == null )
            throw new FileNotFoundException( propertiesECCOFileName );
          staticPropertiesECCO.load( inputStream );
          inputStream.close();
          }
        catch( IOException e )
          {
          // The stored file name is left null after a failed load, so the next client to be
          // constructed tries the load again.
          staticPropertiesECCO = null;
          return true;
          }
      else
        // Load named properties from the directory and file
        try
          {
          FileInputStream stream = new FileInputStream( propertiesECCOFileName );
          staticPropertiesECCO.load( stream );
          stream.close();
          }
        catch( FileNotFoundException e )
          {
          staticPropertiesECCO = null;
          return true;
          }
        catch( IOException e )
          {
          staticPropertiesECCO = null;
          return true;
          }
      // The name is recorded only after a successful load. The first file that loads becomes the
      // shared copy for the rest of the process.
      ECCOClient.propertiesECCOFileName = propertiesECCOFileName;
      return true;
      }   // End loadStaticProperties

//----------------------------------------------------------------------
    private void loadLocalProperties( String localPropertiesFileName )
//----------------------------------------------------------------------
      {
      // The file is read into a copy owned by this client only. Other clients and the static copy
      // are not affected.
      this.propertiesECCO = new Properties();
      if( localPropertiesFileName == "/ECCO.properties" )
        // Load the default Properties from the class path resource
        try
          {
          InputStream inputStream = ECCOClient.class.getResourceAsStream( localPropertiesFileName );
          if( inputStream == null )
            throw new FileNotFoundException( localPropertiesFileName );
          this.propertiesECCO.load( inputStream );
          inputStream.close();
          }
        catch( IOException e )
          {
          this.propertiesECCO = null;
          this.theECCOStatus = new Status();
          // A missing or unreadable class path resource is reported as 1001, the same code as an
          // unresponsive server.
          this.theECCOStatus.code = String.valueOf( ECCOStatusCodes.IO_EXCEPTION );
          this.theECCOStatus.message = e.getMessage();
          String logMsg = "loadECCOProperties * EccoException * " + this.theECCOStatus.message;
          this.logECCOClient.error( logMsg );
          return;
          }
      else
        // Load named properties from the directory and file
        try
          {
          FileInputStream stream = new FileInputStream( localPropertiesFileName );
          this.propertiesECCO.load( stream );
          stream.close();
          }
        catch( FileNotFoundException e )
          {
          this.propertiesECCO = null;
          this.theECCOStatus = new Status();
          // A missing named file is reported as 1011. Other read errors on the file are reported
          // as 1001.
          this.theECCOStatus.code		= String.valueOf( ECCOStatusCodes.FILE_NOT_FOUND_EXCEPTION );
          this.theECCOStatus.message = e.getMessage();
          String logMsg = "loadECCOProperties * FileNotFoundException * " + this.theECCOStatus.message;
          this.logECCOClient.error( logMsg );
          return;
          }
        catch( IOException e )
          {
          this.propertiesECCO = null;
          this.theECCOStatus = new Status();
          this.theECCOStatus.code = String.valueOf( ECCOStatusCodes.IO_EXCEPTION );
          this.theECCOStatus.message = e.getMessage();
          String logMsg = "loadECCOProperties * IOException * " + this.theECCOStatus.message;
          this.logECCOClient.error( logMsg );
          return;
          }
      }   // End loadLocalProperties

    /**
     * Return a string containing a message describing the
     *  status of the last requested server function.
     */
    public String getStatusMessage()
      {
      // The status is still null when neither a request nor a properties failure has set one. The
      // text for 1006 (no logon) is returned in that case.
      if( this.theECCOStatus == null )
        {
        String msg;
        if( this.bundleECCOStatusMsgs != null )
          try 
            {
            // A bundle that lacks the key falls back to the fixed text instead of throwing
            // MissingResourceException to the caller.
            msg = this.bundleECCOStatusMsgs.getString( String.valueOf( ECCOStatusCodes.NEVER_DID_LOGON ));
            }
          catch( MissingResourceException e ) 
            {
            msg = "Never did logon";
            }
        else
          msg = "Never did logon";
        if( this.logECCOClient.isInfoLoggingOn())
          {
          String logMsg = "getStatusMessage * " + msg;
          this.logECCOClient.info( logMsg );
          }
        return msg;
        }
      // Otherwise the message comes from whichever status was copied in last, by a logon, a
      // request or a properties failure.
      if( this.logECCOClient.isInfoLoggingOn())
        {
        String logMsg = "getStatusMessage * " + this.theECCOStatus.getStatusMessage();
        this.logECCOClient.info( logMsg );
        }
      return( this.theECCOStatus.getStatusMessage());
      }   // End getStatusMessage

    /**
     * Logoff.  Closes the connection to the ECCO Server.  After logoff,
     *  the API must be logged on again before sending any further
     *  requests to the server. 
     */
    public void logoff()
      {
      String logMsg = "logoff";
      this.logECCOClient.info( logMsg );
      // Calling this again is harmless once the connection is null. theSessionLogon is kept, so a
      // later sendToServer logs on again with the same credentials.
      if( this.theServerConnection != null )
        {
        this.theServerConnection.close();
        this.theServerConnection = null;
        }
      }

    // Create the connection and open it
    // Set up and send the logon message to establish the session
    // Return 0 if everything went ok or an error code
    int sendLogon()
      {
      String logMsg;

      logMsg = "sendLogon";
      this.logECCOClient.info( logMsg );
      // This guard matters when sendToServer calls sendLogon directly to reconnect.
      if( this.propertiesECCO == null )
        return ECCOStatusCodes.MISSING_ECCO_PROPERTIES;  // No properties file
      // If we haven't already called certify then do so now
      if( !calledCertify )
        {  // We have not yet called certify.
        // Certification runs at most once per process. calledCertify is static and is set only
        // after certify succeeds. A non-zero code stops the logon before any connection is made.
        int rc = certify( new char[] { 'a', 'b' }, new char[] { 'c', 'd' }, new char[] { 'f', 'g' }, this.sessionLoggingID );
        if( rc != 0 )
          return( rc );
        }
      // Set timeout values
      this.theSessionLogon.setTimeoutPeriod( propertiesECCO );
      // Open the connection for this logon
      if( this.theServerConnection == null )
        try 
          {
          this.theServerConnection = new Connection( this.propertiesECCO );
          }
        catch( InvalidParameterException e ) 
          {
          logMsg = "setLogon * InvalidParameterException * " + e.getMessage();
          this.logECCOClient.error( logMsg );
          // A bad connection parameter gives 1015. A failure to build the connection gives 1007.
          return( ECCOStatusCodes.MISSING_SSL_CERTIFY ); 
          }
        catch ( EccoException e )
          {
          logMsg = "setLogon * EccoException * " + e.getMessage();
          this.logECCOClient.error( logMsg );
          return( ECCOStatusCodes.ECCO_EXCEPTION );
          }
      try
        {
        // open() runs on every logon, whether the connection object was just built or reused.
        this.theServerConnection.open();
        }
      catch ( EccoException e )
        {
        // The status is set here so getStatusMessage can report why the connection failed to open.
        this.theECCOStatus = new Status();
        this.theECCOStatus.code = String.valueOf( ECCOStatusCodes.ECCO_EXCEPTION );
        this.theECCOStatus.message = e.getMessage();
        logMsg = "sendLogon * EccoException * " + this.theECCOStatus.message;
        this.logECCOClient.error( logMsg );
        return( ECCOStatusCodes.ECCO_EXCEPTION );
        }
      // Tell the logon where we are talking
      this.theSessionLogon.setConnection( this.theServerConnection );
      // Set the messages resource bundle
      this.theSessionLogon.setMessagesBundle( this.bundleECCOStatusMsgs );
      // See if we are doing a fake reply setup
      if( this.fakeReply )
        this.theSessionLogon.setFake();
      // Try to log on to the ECCO Server
      int rc = this.theSessionLogon.sendToServer();
      // If rejected or could not connect, then off goes our connection
      if(( rc == ECCOStatusCodes.TIMEOUT )
         || ( rc == ECCOStatusCodes.ECCO_EXCEPTION )
         || ( rc == ECCOStatusCodes.NO_RESULTS ))
        logoff();
      // The logon's status is copied here so getStatusMessage reports the result of this logon.
      this.theECCOStatus = this.theSessionLogon.theECCOStatus;
      return( rc );
      }     // End sendLogon

// PUBLIC --------------------------------------------------------------------------------------------
// PUBLIC --------------------------------------------------------------------------------------------
    // Set up logon data THEN open a session with the ECCO server.
    /**
     * Logon to the ECCO Server.  The ECCO Server verifies
     *  logon credentials against the server's user list.
     *  If the credentials are valid, a success code is returned
     *  and the client is ready to make server requests.
     * 
     * @param merchant A string specifying the merchant account to which this logon
     *        message applies.
     * @param password A password for server logon.
     * @return An error code.  If the logon succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message (see <code>getStatusMessage</code>).
     *  For a description of possible errors see ECCOClient in the developer guide.
     */
		public int logon( String merchant, String password )
			{
			// Set up the logon message
			if( this.propertiesECCO == null )
        return ECCOStatusCodes.MISSING_ECCO_PROPERTIES;  // No properties file
      // Merchant and password are masked in this log line. Only the fact that a logon happened is
      // recorded.
      if( this.logECCOClient.isInfoLoggingOn())
        {
        String logMsg = "logon(****,****)"; // No passwords in the logs
        this.logECCOClient.info( logMsg );
        }
      // Each logon replaces the stored logon message. Later automatic reconnects resend these
      // credentials.
      this.theSessionLogon = new LogonMessage( merchant, password, this.sessionLoggingID );
			// Try to open connection and send logon
			return( sendLogon());
			}     // End logon

    // Logon to ECCO server as above, specifying whether
    // ECCO should try to maintain the connection
    /**
     * Logon to the ECCO Server.  The ECCO Server verifies
     *  logon credentials against the server's user list.
     *  If the credentials are valid, a success code is returned
     *  and the client is ready to make server requests.
     *  
     * @param merchant A string specifying the merchant account to which this logon
     *        message applies.
     * @param password A password for server logon.
     * @param keepConnectionUp If true, the client intends to 
     *        keep the connection to the server open after the
     *        next transaction is returned.  Setting this to
     *        true avoids the need to perform another logon when
     *        sending the next transaction.
     * 
     * @return An error code.  If the logon succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message (see <code>getStatusMessage</code>).
     *  For a description of possible errors see ECCOClient in the developer guide.
     */
    public int logon( String merchant, String password, boolean keepConnectionUp )
      {
      // Set up the logon message
      if( this.propertiesECCO == null )
        return ECCOStatusCodes.MISSING_ECCO_PROPERTIES;  // No properties file
      if( this.logECCOClient.isInfoLoggingOn())
        {
        String logMsg;
        if( keepConnectionUp )
          logMsg = "logon(****,****,true)"; // No passwords in the logs
        else
          logMsg = "logon(****,****,false)"; // No passwords in the logs
        this.logECCOClient.info( logMsg );
        }
      // keepConnectionUp is carried inside the logon message. This class does not act on it.
      this.theSessionLogon = new LogonMessage( merchant, password, keepConnectionUp, this.sessionLoggingID );
      // Try to open connection and send logon
      return( sendLogon());
      }     // End logon

    /**
     * Logon to the ECCO Server.  The ECCO Server verifies
     *  logon credentials against the server's user list.
     *  If the credentials are valid, a success code is returned
     *  and the client is ready to make server requests.
     *  
     * @param merchant A string specifying the merchant account to which this logon
     *        message applies.
     * @param password A password for server logon.
     * @param sessionData A string to be logged for server side log
     *        statements to help track session relationships.
     * @return An error code.  If the logon succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message (see <code>getStatusMessage</code>).
     *  For a description of possible errors see ECCOClient in the developer guide.
     */
    public int logon( String merchant, String password, String sessionData )
      {
      // Set up the logon message
      if( this.propertiesECCO == null )
         return ECCOStatusCodes.MISSING_ECCO_PROPERTIES;  // No properties file
      if( this.logECCOClient.isInfoLoggingOn())
        {
        String logMsg = "logon(****,****,processSource)"; // No passwords in the logs
        this.logECCOClient.info( logMsg );
        }
      // sessionData travels to the server for its logs. It is separate from sessionLoggingID,
      // which is used only in client-side logs.
      this.theSessionLogon = new LogonMessage( merchant, password, sessionData, this.sessionLoggingID );
      // Try to open connection and send logon
      return( sendLogon());
      }     // End logon - processSource param

    // Logon to ECCO server, pass client param.string
    /**
     * Logon to the ECCO Server.  The ECCO Server verifies
     *  logon credentials against the server's user list.
     *  If the credentials are valid, a success code is returned
     *  and the client is ready to make server requests.
     *  
     * @param merchant A string specifying the merchant account to which this logon
     *        message applies.
     * @param password A password for server logon.
     * @param sessionData A string to be logged for server side log
     *        statements to help track session relationships.
     * @param keepConnectionUp If true, the client intends to 
     *        keep the connection to the server open after the
     *        next transaction is returned.  Setting this to
     *        true avoids the need to perform another logon when
     *        sending the next transaction.
     * @return An error code.  If the logon succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message (see <code>getStatusMessage</code>).
     *  For a description of possible errors see ECCOClient in the developer guide.
     */
    public int logon( 
           String merchant, 
           String password, 
           String sessionData, 
           boolean keepConnectionUp )
      {
      // Set up the logon message
      if( this.propertiesECCO == null )
        return ECCOStatusCodes.MISSING_ECCO_PROPERTIES;  // No properties file
      if( this.logECCOClient.isInfoLoggingOn())
        {
        String logMsg;
        if( keepConnectionUp )
          logMsg = "logon(****,****,processSource,true)"; // No passwords in the logs
        else
          logMsg = "logon(****,****,processSource,false)"; // No passwords in the logs
        this.logECCOClient.info( logMsg );
        }
      this.theSessionLogon = new LogonMessage( merchant, password, sessionData, keepConnectionUp, this.sessionLoggingID );
      // Try to open connection and send logon
      return( sendLogon());
      }     // End logon

    /**
     * Change password.  Supplies the old password and a new
     *  password to be changed on the server.
     *  After a successful change password, a new call must be made
     *  to logon, using the new password value. 
     * @param oldPassword The current password for the resource id
     *        specified during logon.
     * @param newPassword The new password to be assigned.
     * @return An error code.  If the change succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message (see <code>getStatusMessage</code>).
     *  For a description of the error codes see ECCOClient in the developer guide.
     */
		public int changePassword( String oldPassword, String newPassword )
			{
			// No logon check is made here. sendToServer returns 1006 if logon was never called.
			if( this.propertiesECCO == null )
        return ECCOStatusCodes.MISSING_ECCO_PROPERTIES;  // No properties file
      if( this.logECCOClient.isInfoLoggingOn())
        {
        String logMsg = "changePassword(****,****)";
        this.logECCOClient.info( logMsg );
        }
      // The current connection is used. If a previous failure dropped it, a logon with the stored
      // credentials runs first.
      return( sendToServer( new ChangePasswordMessage( oldPassword, newPassword, this.sessionLoggingID )));
			}

    // Certify the client with the merchant's access credential
    public static synchronized int certifyECCO( char[] merchantID, char[] clientID, char[] password, String sessionData )
      {
      // This is synchronized on the class, so parallel calls cannot both build a certification
      // connection at once.
      return( certify( merchantID, clientID, password, sessionData ));
      }     // End certifyECCO

    public static synchronized int certifyECCO( char[] merchantID, char[] clientID, char[] password )
      {
      // A single space stands in for the session data when none is given, the same default the
      // constructors use.
      return( certify( merchantID, clientID, password, " " ));
    }     // End certifyECCO

    static synchronized int certify( char[] merchantID, char[] clientID, char[] password, String sessionData )
      {
      int certifyFlag = 0;

      // This depends on the static properties. At least one client must have been constructed with
      // a file that loaded, or this returns 1013.
      if(( staticPropertiesECCO == null ))
        return 1013;  // No properties file
      try
        {
        // The Connection is built only to validate the credentials. It is not kept.
        new Connection( staticPropertiesECCO, merchantID, clientID, password, sessionData );
        // The flag is set only on success, so a failed certification is tried again on the next
        // logon.
        ECCOClient.calledCertify = true;
        return( certifyFlag );
        }
      catch( InvalidParameterException e )
        {
        // An invalid parameter during certification means the credentials were rejected, and 50 is
        // returned.
        return( 50 );  // Invalid certification
        }
      catch( EccoException e )
        {
        return( 1007 );
        }
      }   // end Certify

    // Request a unique transaction id from the server
    public int requestUniqueId( MonetaryTransactionData dataIn )
      {
      String logMsg = "requestUniqueId";
      this.logECCOClient.info( logMsg );
      // No properties check is made here. sendToServer performs it before anything is sent.
      UniqueTransactionIdMessage uniqueIdRequest = new UniqueTransactionIdMessage( dataIn, this.sessionLoggingID );
      return( sendToServer( uniqueIdRequest ));
      }     // End requestUniqueId

    public int requestAuthorization( MonetaryTransactionData dataIn )
      {
      String logMsg = "requestAuthorization";
      this.logECCOClient.info( logMsg );
      // Set server command and pass request to server
      dataIn.setTransactionType( "Authorize" );
      return( sendToServer( new MonetaryTransactionMessage( dataIn, this.sessionLoggingID )));
      }     // End requestAuthorization

    public int requestMarkForCapture( MonetaryTransactionData dataIn )
      {
      String logMsg = "requestMarkForCapture";
      this.logECCOClient.info( logMsg );
      // Set server command and pass request to server
      dataIn.setTransactionType( "Mark For Capture" );
      return( sendToServer( new MonetaryTransactionMessage( dataIn, this.sessionLoggingID )));
      }     // End requestMarkForCapture

    public int requestUpdateUserData( MonetaryTransactionData dataIn )
      {
      String logMsg = "requestUpdateUserData";
      this.logECCOClient.info( logMsg );
      // Set server command and pass request to server
      dataIn.setTransactionType( "UpdateUserData" );
      return( sendToServer( new MonetaryTransactionMessage( dataIn, this.sessionLoggingID )));
      }     // End requestUpdateUserData

    public int requestCreateToken( CardholderData dataIn, boolean doAddressValidation )
      {
      String logMsg = "requestGetToken";
      this.logECCOClient.info( logMsg );
      // The log text says GetToken while the method is named for creating. The command sent to the
      // server is "GetToken".
      return( sendCDMRequest( dataIn, "GetToken", doAddressValidation ));
     }     // End requestCreateToken

    public int requestGetCardholderData( CardholderData dataIn )
      {
      String logMsg = "requestGetCardholderData";
      this.logECCOClient.info( logMsg );
      // Address validation is always off for a read of cardholder data.
      return( sendCDMRequest( dataIn, "GetCardholderData", false ));
      }     // End requestGetCardholderData

    public int requestUpdateCardholderData( CardholderData dataIn, boolean doAddressValidation )
      {
      String logMsg = "requestUpdateCardholderData";
      this.logECCOClient.info( logMsg );
      return( sendCDMRequest( dataIn, "UpdateCardholderData", doAddressValidation ));
      }     // End requestUpdateCardholderData

    private int sendCDMRequest( CardholderData dataIn, String requestCommand, boolean doAddressValidation )
      {
      String logMsg = "requestGetCardholderData";
      this.logECCOClient.info( logMsg );
      // All three cardholder-data requests use this one path. Only the command string and the
      // address-validation flag differ.
      CDMMessage cdmRequest = new CDMMessage( dataIn, this.sessionLoggingID );
      cdmRequest.setRequest( requestCommand );
      cdmRequest.setAddressValidation( doAddressValidation );
      return( sendToServer( cdmRequest ));
      }     // End sendCDMRequest

    /**
     * Make a credit to a cardholder account.  The transaction type of the
     *  supplied data is set to Credit before it is sent to the server.
     *
     * @param dataIn A MonetaryTransactionData object containing credit detail data.
     * @return An error code.  If the credit succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message if <code>getStatusMessage</code> is called
     *  immediately after the failed transaction.
     *  For a description of possible errors see ECCOClient in the developer guide.
     */
		public int requestCredit( MonetaryTransactionData dataIn )
			{
			String logMsg = "requestCredit";
      this.logECCOClient.info( logMsg );
			// The caller's dataIn is changed to type "Credit" before the message is built from it.
			dataIn.setTransactionType( "Credit" );
			return( sendToServer( new MonetaryTransactionMessage( dataIn, this.sessionLoggingID )));
			}     // End requestCredit

    public int requestRecordOnly( MonetaryTransactionData dataIn )
      {
      String logMsg = "requestRecordOnly";
      this.logECCOClient.info( logMsg );
      // Set server command and pass request to server
      dataIn.setTransactionType( "Record Only" );
      return( sendToServer( new MonetaryTransactionMessage( dataIn, this.sessionLoggingID )));
      }   // End requestRecordOnly

    public int requestVoid( MonetaryTransactionData dataIn )
      {
      String logMsg = "requestVoid";
      this.logECCOClient.info( logMsg );
      // Set server command and pass request to server
      dataIn.setTransactionType( "Void" );
      return( sendToServer( new MonetaryTransactionMessage( dataIn, this.sessionLoggingID )));
      }     // End requestVoid

    /**
     * Allows the client to query the database for information on monetary transactions
     *  that meet search criteria specified in the TransactionSelection parameter.
     * @param dataIn The TransactionSelection object containing the filters to apply to the 
     *        server query.
     * @return An error code.  If the request succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message if <code>getStatusMessage</code> is called
     *  immediately after the failed transaction.
     *  For a description of possible errors see ECCOClient in the developer guide.
     */
		public int requestDirectory( TransactionSelection dataIn )
			{
			String logMsg = "requestDirectory";
      this.logECCOClient.info( logMsg );
			// Unlike the monetary requests, the selection object is sent unchanged.
			return( sendToServer( new TransactionDirectoryMessage( dataIn, this.sessionLoggingID )));
			}     // end requestDirectory

    //--------------------------------------------------------------------------------------------------------------
    protected int sendToServer( ECCOMessage request )
    // Send a request over the session connection, logging on again first if the connection was dropped.
    //--------------------------------------------------------------------------------------------------------------
      {
      // Check for properties file and a logon, push connection if necessary
      if( this.propertiesECCO == null )
        return( ECCOStatusCodes.MISSING_ECCO_PROPERTIES );  // No properties file
      // A missing logon message means logon was never called. No credentials exist to reconnect
      // with, so 1006 is returned.
      if( this.theSessionLogon == null )
        return( ECCOStatusCodes.NEVER_DID_LOGON );  // Never did logon
      // The connection can be null after logoff or after a dropped-connection code. The stored
      // credentials are used to log on again transparently.
      if( this.theServerConnection == null )
        {
        int rc = sendLogon();
        if( rc != 0 )
          return( rc );
        }
      // Set up the request to go over our connection
      request.setConnection( this.theServerConnection );
      request.setMessagesBundle( this.bundleECCOStatusMsgs );
      if( this.fakeReply )
        request.setFake();
      // Timeouts are reread from the properties for each request.
      request.setTimeoutPeriod( propertiesECCO );
      // Try to send the request to the ECCO Server
      int rc = request.sendToServer();
      // If rejected or could not connect, then off goes our connection
      if(( rc == ECCOStatusCodes.TIMEOUT )
         || ( rc == ECCOStatusCodes.ECCO_EXCEPTION )
         || ( rc == ECCOStatusCodes.NO_RESULTS ))
        logoff();
      // Need to copy so that the user can get the status values from the ECCOClient
      this.theECCOStatus = request.theECCOStatus;
      return( rc );
      }     // End sendToServer

    // Set the priority for the ECCOClient specific logger
    void setClientPriority( int priority )
      {
      if( this.logECCOClient != null )
        this.logECCOClient.setPriority( priority );
      }

    // Set the priority for the com.lanlatec tree of loggers
    public void setECCOPriority( int priority )
      {
      if( this.logComLanlatec != null )
        this.logComLanlatec.setPriority( priority );
      }

    /**
     * Provides advanced ECCO Client applications with the ability to obtain
     *  alternate ECCO server contexts for the purposes of managing paged
     *  response data from the server.
     *  @param  connectionID The ConnectionID property value of a ResultData
     *          object that was returned from a previous call to the server.
     * @return An error code.  If the request succeeded
     *  the return code is zero.  Non-zero return codes indicate
     *  an error occurred and a code from ECCOStatusCodes is provided that
     *  indicates the error.  A description of the error can
     *  be found in a status message if <code>getStatusMessage</code> is called
     *  immediately after the failed request.
     *  For a description of possible errors see ECCOClient in the developer guide.
     */
    public int connectToServerForPaging( String connectionID )
      {
      // The context is built from the connectionID before the current connection is closed. Its
      // serverPort chooses the port for the new connection.
      ECCOContext pagingContext = new ECCOContext( connectionID );
      if( this.logECCOClient.isInfoLoggingOn())
        {
        String logMsg = "setConnection(" + connectionID + ")";
        this.logECCOClient.info( logMsg );
        }
      // Open new connection to ECCO server and set this to being a paging connection
      if( this.theServerConnection != null )
        this.theServerConnection.close();  // Drop the current one
      // Open the connection on the paging port
      try 
        {
        // The paging connection takes the place of the session connection, so later requests go
        // over it.
        this.theServerConnection = new Connection( this.propertiesECCO, pagingContext.serverPort );
        this.theServerConnection.open();
        }
      catch( InvalidParameterException e ) 
        {
        String logMsg = "connectToServerForPaging * InvalidParameterException * " + e.getMessage();
        this.logECCOClient.error( logMsg );
        // The closed connection is dropped, so the next request logs on again.
        this.theServerConnection = null;
        return( ECCOStatusCodes.MISSING_SSL_CERTIFY ); 
        }
      catch ( EccoException e )
        {
        // The status is set here so getStatusMessage can report why the connection failed to open.
        this.theECCOStatus = new Status();
        this.theECCOStatus.code = String.valueOf( ECCOStatusCodes.ECCO_EXCEPTION );
        this.theECCOStatus.message = e.getMessage();
        String logMsg = "connectToServerForPaging * EccoException * " + e.getMessage();
        this.logECCOClient.error( logMsg );
        this.theServerConnection = null;
        return( ECCOStatusCodes.ECCO_EXCEPTION );
        }
      // The paging connection is open; the next request goes over it without a logon.
      return( 0 );
      }   // End connectToServerForPaging

    /**
     * The result is 0 when there is no properties file, no com.lanlatec.ecco.logonTimeout key, or a
     * value that is not an integer. For example, "30" gives 30 and "30s" gives 0.
     */
    public int getLogonTimeout()
      {
      // Look for timeout in ECCO properties file
      if( propertiesECCO == null )
        return 0;	// No properties file
      String strTimeout = propertiesECCO.getProperty( "com.lanlatec.ecco.logonTimeout" );
      if( strTimeout == null )
        return 0;
      // At least something was set in the properties file, so override if number
      int timeout;
      try 
        {
        timeout = ( Integer.parseInt( strTimeout ));
        }
      catch( NumberFormatException e )
        {
        // A value that is not a number is treated as unset, not passed on as an error.
        timeout = 0;
        }
      return( timeout );
      }   // End getLogonTimeout
  }   // End class ECCOClient

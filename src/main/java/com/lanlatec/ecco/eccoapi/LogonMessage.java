package com.lanlatec.ecco.eccoapi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**

<h2> Logon Message class </h2>
* The ECCO interface will require logging onto the ECCO Server to gain access
* to the system.
* <p>
* Access to the ECCO Server is granted using the user's Logon Id and Password.
* <p>
* This class is defined to implement the ECCO Logon message.
* <p>
*  @see Session
*
*/

class LogonMessage extends ECCOMessage
{
private String logonId;
private String password;
private String processSource;
private boolean automatic;
	
/**
 * constructor  
 * Class constructor.
 * @param logonId (String)
 * @param password (String)
 * @param sessionLoggingID (String) session logging ID from constructing Session
 */
LogonMessage( String logonId, String password, String sessionLoggingID )
{
    super ();
    
	this.logonId = logonId;
	this.password = password;
	
	/* Create the logging message   */

    logECCOMessage = new ECCOLog ( LogonMessage.class.getName (), 
	                               sessionLoggingID );

    // Logged without credentials; the other constructors write "****" in place of the id and
    // password.
    logECCOMessage.info ( "constructor");
    // Automatic mode is the default unless a constructor overrides it.
    this.automatic = true;    
}

/** Another acceptable contructor
 * @param logonId (String)
 * @param password (String)
 * @param automatic (true/false)
 * @param sessionLoggingID (String) session logging ID from constructing Session
 */
LogonMessage( String logonId, String password, boolean automatic, String sessionLoggingID )
{
    this ( logonId, password, sessionLoggingID );
	// Set after the delegated constructor, which always sets true, so this value takes effect.
	this.automatic = automatic;

	if ( automatic )
	   logECCOMessage.logMethodCallIfInfo ( "constructor", "****", "****", "true");
	
    else logECCOMessage.logMethodCallIfInfo ( "constructor", "****", "****", "false");

}
/**
 * constructor  
 * Class constructor.
 * @param logonId (String)
 * @param password (String)
 * @param processSource (String) processsource
 * @param sessionLoggingID (String) session logging ID from constructing Session
 */
LogonMessage( String logonId, String password, String processSource, String sessionLoggingID )
{
    this ( logonId, password, sessionLoggingID );
	this.processSource = processSource;
	logECCOMessage.logMethodCallIfInfo ( "constructor", "****", "****", processSource);
}

 
/**
 * Another acceptable contructor
 * @param logonId (String)
 * @param password (String)
 * @param processSource (String) process source
 * @param automatic (true/false)
 * @param sessionLoggingID (String) session logging ID from constructing Session
 */
LogonMessage( String logonId, String password, String processSource, boolean automatic, String sessionLoggingID)
{
    this ( logonId, password, sessionLoggingID );
	this.automatic = automatic;				
	this.processSource = processSource;

	if ( automatic )
	   logECCOMessage.logMethodCallIfInfo ( "constructor", "****", "****", processSource, "true");
        else logECCOMessage.logMethodCallIfInfo ( "constructor", "****", "****", processSource, "false");



}



/**
 * sendToServer - Sends Logon request to ECCO Server to secure access
 *
 * @return (int) Status code.
 */

protected int sendToServer() {
theECCOStatus = null;

// The timeout is given in seconds; 10 seconds are added and the sum is turned into milliseconds.
// For example "30" gives 40000. A non-numeric value throws NumberFormatException.
int currentTimeOut = ( Integer.parseInt ( theTimeoutPeriod ) + 10 ) * 1000;
// The request must be built first: in fake mode this also presets the reply that the send will
// return.
formTheXML ();
try
   {
   String replyBufferString = theServerConnection.send ( requestBuffer.toString (),
                                                   currentTimeOut );
   // parseTheXML points the shared reader at its handler, so the whole parse holds the class lock.
   synchronized ( ECCOCommon.class )
      {
      return ( parseTheXML ( replyBufferString ));
      }
   }
   
catch ( EccoException e )
   {
   // Status 1007 marks a send failure; the exception text becomes the status message.
   theECCOStatus = new Status ();
   theECCOStatus.code = String.valueOf ( ECCOStatusCodes.ECCO_EXCEPTION );
   theECCOStatus.message = e.getMessage ();
   String errorMessage = "sendToServer * EccoException * " + 
                          theECCOStatus.message;
   logECCOMessage.error ( errorMessage );
   return ( ECCOStatusCodes.ECCO_EXCEPTION );
   }

catch ( InterruptedIOException e )
   {
   return createStatusForInterrupedIO (e.getMessage ());
   }

}

/** 
 * formTheXML
 * Create the Logon XML message
 */
private void formTheXML() {
	// Each send rebuilds the request from scratch.
	requestBuffer = new StringBuffer( 1024 );
    requestBuffer.append ( "<ECCO>" );
    requestBuffer.append ( "<ProcessECCORequest>" );
    requestBuffer.append ( "<LogonRequest>" );

	// The Mode element tells the server whether the logon is automatic or manual.
	if ( automatic == true )
		requestBuffer.append ( "<Mode>Automatic</Mode>" ); 
	else requestBuffer.append ( "<Mode>Manual</Mode>" );

	requestBuffer.append ( "<LogonId>" );
	appendXmlText ( requestBuffer, logonId );
	requestBuffer.append ( "</LogonId>" );
	requestBuffer.append ( "<Password>" );
	appendXmlText ( requestBuffer, password );
	requestBuffer.append ( "</Password>" );
    // ProcessSource is optional and left out entirely when it was not supplied.
    if ( processSource != null )
       {
       requestBuffer.append ( "<ProcessSource>" );
       appendXmlText ( requestBuffer, processSource );
       requestBuffer.append ( "</ProcessSource>" );
       }              
	requestBuffer.append ( "</LogonRequest>" );
	requestBuffer.append ( "</ProcessECCORequest>" );
	requestBuffer.append ( "</ECCO>" );	

   /* Fake mode? */
   if ( fakeReply == true )
      buildFakeReply();
}


/** 
 * parseTheXML
 * Parse the Logon XML Reply.
 * @param replyString (String)
 * @return (int) Status code.

 */
private int parseTheXML(String replyString) {

    LogonSAX2Handler parserHandler = 
       new LogonSAX2Handler ( this );

    try
       {
  	   // Resets the shared factory's flags and points the shared reader at this message's handler.
  	   // Any failure here is reported as status 1002.
  	   ECCOCommon.parserFactory.setValidating( false );
	   ECCOCommon.parserFactory.setNamespaceAware( false );

	   ECCOCommon.reader.setContentHandler( parserHandler );
	   ECCOCommon.reader.setErrorHandler( parserHandler );

	   parserHandler.theParser = ECCOCommon.reader;
       }
    catch ( Exception e )
       {
       theECCOStatus = new Status ();
       theECCOStatus.message = e.getMessage ();
       theECCOStatus.code = String.valueOf ( ECCOStatusCodes.XERCES_MISSING );	   
       String errorMessage = "parseTheReplyXML * Exception * " + 
                             theECCOStatus.message;
       logECCOMessage.error ( errorMessage );
	   return ( ECCOStatusCodes.XERCES_MISSING );
       }

    // read/parse the replyString

    StringReader theStringReader = new StringReader ( replyString );
    InputSource replyInputSource = new InputSource ( theStringReader );

    try
       {
       // The reader is shared by all messages, so parsing is serialized on the ECCOCommon class.
       synchronized ( ECCOCommon.class )
          {
          ECCOCommon.reader.parse( replyInputSource );
          }
       }
    catch ( IOException e )
       {
       // Status 1001 marks a read error and status 1008 marks malformed XML.
       theECCOStatus = new Status ();
       theECCOStatus.code = String.valueOf ( ECCOStatusCodes.IO_EXCEPTION );
       theECCOStatus.message = e.getMessage ();
       String errorMessage = "parseTheXML * IOException * " + 
                          theECCOStatus.message;
       logECCOMessage.error ( errorMessage );
       return ( ECCOStatusCodes.IO_EXCEPTION );
       }

    catch ( SAXException e )
       {
       theECCOStatus = new Status ();
       theECCOStatus.code = String.valueOf ( ECCOStatusCodes.SAX_EXCEPTION );
       theECCOStatus.message = e.getMessage ();
       String errorMessage = "parseTheXML * SAXException * " + 
                             theECCOStatus.message;
       logECCOMessage.error ( errorMessage );
       return ( ECCOStatusCodes.SAX_EXCEPTION );
       }

	/* If the status is not filled in,
	 * then probably caused by missing all tags */	

   if ( theECCOStatus == null )
	   return ( createStatusWhenMissing () );
     
   // The code comes from the reply; a non-numeric code throws NumberFormatException.
   return Integer.parseInt ( theECCOStatus.code );

}

/**
 * Escapes the five XML special characters so that credentials containing them cannot change the
 * message structure.
 */
private static void appendXmlText ( StringBuffer sb, String text )
{
if ( text == null )
   {
   sb.append ( text );
   return;
   }
for ( int i = 0; i < text.length (); i++ )
   {
   char c = text.charAt ( i );
   switch ( c )
      {
      case '&': sb.append ( "&amp;" ); break;
      case '<': sb.append ( "&lt;" ); break;
      case '>': sb.append ( "&gt;" ); break;
      case '"': sb.append ( "&quot;" ); break;
      case '\'': sb.append ( "&apos;" ); break;
      default: sb.append ( c );
      }
   }
}

/**
 * Builds a canned success reply, status 0, which a fake connection returns in place of server
 * output.
 */
private void buildFakeReply ()
{
theServerConnection.replyBuffer = new StringBuffer ( 1024 );
theServerConnection.replyBuffer.append ( "<ECCO>\n");
theServerConnection.replyBuffer.append ( " <ProcessECCOReply>\n");
theServerConnection.replyBuffer.append ( " <LogonReply>\n");
theServerConnection.replyBuffer.append ( "<Status>\n");
theServerConnection.replyBuffer.append ( "<StatusCode>0</StatusCode>\n");
theServerConnection.replyBuffer.append ( "<StatusMessage>Success</StatusMessage>\n");
theServerConnection.replyBuffer.append ( "</Status>\n ");
theServerConnection.replyBuffer.append ( "</LogonReply>\n ");
theServerConnection.replyBuffer.append ( "</ProcessECCOReply>\n ");
theServerConnection.replyBuffer.append ( "</ECCO>\n");
}


}

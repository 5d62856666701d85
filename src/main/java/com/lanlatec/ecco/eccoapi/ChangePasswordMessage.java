/*
 * Sends a change-password request carrying two password values and turns the reply into a status
 * code. sendToServer builds the request XML, sends it with a timeout, and parses the reply while
 * holding the ECCOCommon class lock, because the SAX reader is shared. Send failures, parse
 * failures and I/O failures each map to their own code in ECCOStatusCodes. In fake-reply mode, a
 * canned success reply is placed on the connection.
 */
package com.lanlatec.ecco.eccoapi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class ChangePasswordMessage extends ECCOMessage
{
	private String password1, password2;
	
	
	ChangePasswordMessage (String password1, String password2, String sessionLoggingID)
	{													
		this.password1 = password1;
		this.password2 = password2;
		logECCOMessage = new ECCOLog(ChangePasswordMessage.class.getName(),sessionLoggingID);
		logECCOMessage.info("constructor");
	}

 
	protected int sendToServer ()
	{
		// Cleared so that parseTheXML can tell whether the reply carried a status.
		theECCOStatus = null;
		// The timeout is the configured seconds plus ten, in milliseconds: "30" gives (30 + 10) *
		// 1000 = 40000. A non-numeric value throws NumberFormatException out of this method.
		int msToWait = (Integer.parseInt(theTimeoutPeriod) +10) * 1000;
		// Must run before the send, because it fills requestBuffer and, in fake mode, the canned
		// reply.
		formTheXML();
		
		try
		{
			String reply = theServerConnection.send(requestBuffer.toString(), msToWait);
			// parseTheXML points the shared reader at its handler, so the whole parse holds the
			// class lock.
			synchronized (ECCOCommon.class)
			{
				return parseTheXML(reply);
			}
		}
		
		catch (EccoException e)
		{
			theECCOStatus = new Status();
			theECCOStatus.code = String.valueOf(ECCOStatusCodes.ECCO_EXCEPTION);
			theECCOStatus.message = e.getMessage();
			String messageLog = "sendToServer * EccoException * " + theECCOStatus.message;
			logECCOMessage.error(messageLog);
			return ECCOStatusCodes.ECCO_EXCEPTION;
		}
		catch (InterruptedIOException e)
		{
			// An interrupted read is reported through the base class's status helper instead of
			// the ECCO_EXCEPTION path.
			return createStatusForInterrupedIO(e.getMessage());
		}
	}

		
	private void formTheXML()
	{	
     	requestBuffer = new StringBuffer(1024);
      requestBuffer.append("<ECCO><ProcessECCORequest><ChangePasswordRequest>");		
									
      requestBuffer.append("<Password1>");
     	// Each password is escaped before insertion, so a value such as a<b becomes a&lt;b and
     	// cannot add elements.
     	requestBuffer.append (escapeXml(password1));
      requestBuffer.append ("</Password1>");	

      requestBuffer.append("<Password2>");
      requestBuffer.append (escapeXml(password2));
      requestBuffer.append ("</Password2>");
      requestBuffer.append ("</ChangePasswordRequest></ProcessECCORequest></ECCO>");
	
		if (fakeReply == true)
		{
			// The canned reply goes into the connection's replyBuffer, which a ClearConnection
			// returns from transmitMessage instead of using its socket.
			buildFakeReply();
		}
	}

	// Escapes XML markup characters so the value cannot alter the request structure
	private static String escapeXml (String value)
	{
		// Null passes through unchanged, and StringBuffer.append then writes the four characters
		// null into the request.
		if (value == null)
			return null;

		// The input length is only the starting capacity; the buffer grows when entities lengthen
		// the text, so "a&b" (3 chars) becomes "a&amp;b" (7).
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	private int parseTheXML (String xmlToParse)
  	{
		ChangePasswordSAX2Handler changePasswordSaxHandler = new ChangePasswordSAX2Handler (this);

		// The parser factory and reader are shared through ECCOCommon; sendToServer holds the
		// ECCOCommon class lock around this parse.
		ECCOCommon.parserFactory.setValidating (false);
		ECCOCommon.parserFactory.setNamespaceAware (false);

		// The same handler takes both content and error callbacks. Setting theParser lets nested
		// handlers swap themselves in and restore this one.
		ECCOCommon.reader.setContentHandler (changePasswordSaxHandler);
		ECCOCommon.reader.setErrorHandler (changePasswordSaxHandler);
		changePasswordSaxHandler.theParser = ECCOCommon.reader;


		StringReader stringReader = new StringReader(xmlToParse);
		InputSource inputSource = new InputSource(stringReader);

		try 
		{
			ECCOCommon.reader.parse(inputSource);
		}

		catch (IOException ioe) 
		{
			theECCOStatus = new Status();
			theECCOStatus.code = String.valueOf(ECCOStatusCodes.IO_EXCEPTION);
			theECCOStatus.message = ioe.getMessage();
			String messageLog = "parseTheXML * IOException * " + theECCOStatus.message;
			logECCOMessage.error(messageLog);
			return ECCOStatusCodes.IO_EXCEPTION;
		}

		catch (SAXException se)
		{															
			theECCOStatus = new Status();
			theECCOStatus.code = String.valueOf(ECCOStatusCodes.SAX_EXCEPTION);
			theECCOStatus.message = se.getMessage();
			String messageLog = "parseTheXML * SAXException * " + theECCOStatus.message;
			logECCOMessage.error(messageLog);
			return ECCOStatusCodes.SAX_EXCEPTION;
		}

		// With no parse error, the result is the code from the status set during parsing, so
		// StatusCode 0 gives 0. If the reply had no status, the base class builds one.
		if (theECCOStatus == null)
			return createStatusWhenMissing();			
		else
			return Integer.parseInt(theECCOStatus.code);
	}

	
	private void buildFakeReply()
	{
		// Replaces any earlier canned reply with a fixed success status of code 0.
		theServerConnection.replyBuffer = new StringBuffer(1024);
		
		theServerConnection.replyBuffer.append ("<ECCO>");
		theServerConnection.replyBuffer.append ("\n");

		theServerConnection.replyBuffer.append (" <ProcessECCOReply>");
		theServerConnection.replyBuffer.append ("\n");

		theServerConnection.replyBuffer.append (" <ChangePasswordReply>");																																		

		theServerConnection.replyBuffer.append ("\n");
		theServerConnection.replyBuffer.append ("<Status>");
		theServerConnection.replyBuffer.append ("\n");
		theServerConnection.replyBuffer.append ("<StatusCode>0</StatusCode>");
		theServerConnection.replyBuffer.append ("\n");
		theServerConnection.replyBuffer.append ("<StatusMessage>Success</StatusMessage>");
		theServerConnection.replyBuffer.append ("\n");
		theServerConnection.replyBuffer.append ("</Status>");	 

		theServerConnection.replyBuffer.append ("\n </ChangePasswordReply>");
		theServerConnection.replyBuffer.append ("\n </ProcessECCOReply>");
		theServerConnection.replyBuffer.append ("\n </ECCO>");
		theServerConnection.replyBuffer.append ("\n");
	}	  
}

package com.lanlatec.ecco.eccoapi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <B>ECCO Package Use Only</B> CDMMessage class contains constants and methods for the CDM API.
 */
class CDMMessage
      extends ECCOMessage
{

   /** Get Token request **/
   public static final String REQUEST_GET_TOKEN = "GetToken";

   /** Get Cardholder Data request **/
   public static final String REQUEST_GET_CARDHOLDER_DATA = "GetCardholderData";

   /** Update Cardholder Data request **/
   public static final String REQUEST_UPDATE_CARDHOLDER_DATA = "UpdateCardholderData";

   /** Requests Level III validation */
   public static final String PERFORM_LEVEL_III_VALIDATION = "Y";
   
	private CardholderData m_cardholderData;
	private String m_request;
	private String m_AddressValidation;

	private ECCOCommon m_common;

	/** CDMMessage constructor
	 * <B>ECCO Package Use Only</B>
	 *
	 */
	public CDMMessage(CardholderData cardholderData, String sessionLoggingID)
	{
		m_cardholderData = cardholderData;
		m_request = "";
      m_AddressValidation = "";

		// Initialize the logging
		logECCOMessage = new ECCOLog(CDMMessage.class.getName(), sessionLoggingID);

		logECCOMessage.info("constructor");

		m_common = new ECCOCommon();
	}


	/**
	*
	* <B>ECCO Package Use Only</B> 
	* <P>
	* This method forms the ecco generic message request in XML format
	* and sends it to the engine. The reply from the engine is expected
	* in XML format. The XML string is parsed and put to ECCOMessage
	* data structure.
	* <P>
	* @return
	* A status code that indicates whether
	* ECCO recorded or processed your request
	*
	*/
	protected int sendToServer()
	{
	  // Log a message for this operation
    logECCOMessage.info("sendToServer");

    // Timeout period in milliseconds, with 10 seconds added
    int localTimeoutPeriod = (Integer.parseInt(theTimeoutPeriod) + 10) * 1000;

    // The request buffer is rebuilt on every send, so repeated sends never accumulate old XML.
    formTheXML();

    try
    {
      // The server wait exceeds the requested timeout by 10 seconds; a TimeoutPeriod of "30" gives
      // 40000 ms. theTimeoutPeriod must parse as an integer, otherwise NumberFormatException
      // escapes this method.
      return parseTheReplyXML(theServerConnection.send(requestBuffer.toString(), localTimeoutPeriod));
    }

    catch (InterruptedIOException e)
    {
      // Interrupted IO, typically a timeout, is reported through its own status rather than code
      // 1007.
      return createStatusForInterrupedIO(e.getMessage());
    }

    catch (EccoException e)
    {
      theECCOStatus = new Status();
      theECCOStatus.message = e.getMessage();
      // 1007 marks a send failure; the status code is kept as a string to match parsed replies.
      theECCOStatus.code = String.valueOf(ECCOStatusCodes.ECCO_EXCEPTION);

      logECCOMessage.error("sendToServer * EccoException * " + theECCOStatus.message);

      return ECCOStatusCodes.ECCO_EXCEPTION;
    }
	}

	/**
	*
	* <B>ECCO Package Use Only</B> 
	* <P>
	*	This method is responsible for preparing the request
	* in XML.
	*
	**/

	private void formTheXML()
	{
		requestBuffer = new StringBuffer(1024);

		// (header)
		requestBuffer.append("<ECCO><ProcessECCORequest><CDMRequest>");

		// (common parameters)
		if(theTimeoutPeriod != null)
		{
			requestBuffer.append("<TimeoutPeriod>");
			requestBuffer.append(theTimeoutPeriod);
			requestBuffer.append("</TimeoutPeriod>");
		}

		// (transaction specific parameters)

			m_cardholderData.buildECCOMsgXML(requestBuffer);

			// Request type and AddressValidation are always sent, even when empty.
			requestBuffer.append("<CDMRequestType>");
			requestBuffer.append(m_request);
			requestBuffer.append("</CDMRequestType>");

			requestBuffer.append("<AddressValidation>");
			requestBuffer.append(m_AddressValidation);
			requestBuffer.append("</AddressValidation>");

		// (footer)
		requestBuffer.append("</CDMRequest></ProcessECCORequest></ECCO>");

		// In fake-reply mode the connection returns a locally built reply instead of sending anything.
		if (fakeReply)
			buildFakeReply();
	}

	/**
	 * <B>ECCO Package Use Only</B> builds a simulated reply that returns the cardholder data sent,
	 * with a fixed token for a Get Token request.
	 */
	private void buildFakeReply()
	{
		if (REQUEST_GET_TOKEN.equals(m_request))
			m_cardholderData.setToken("FAKETOKEN2001");
		theServerConnection.replyBuffer = new StringBuffer(1024);
		theServerConnection.replyBuffer.append("<ECCO><ProcessECCOReply><CDMReply>");
		theServerConnection.replyBuffer.append("<Status><StatusCode>0</StatusCode><StatusMessage>Success</StatusMessage></Status>");
		m_cardholderData.buildECCOMsgXML(theServerConnection.replyBuffer);
		theServerConnection.replyBuffer.append("</CDMReply></ProcessECCOReply></ECCO>");
	}

   /**
    * <B>ECCO Package Use Only</B> parses the reply Xml string.
    * Attaches the SAX2Handler and calls theParser.parse.
    *
    * @param eccResponse ECC response string to be parsed
    *
    */

   private synchronized int parseTheReplyXML(String eccResponse)
   {
      //
      // Create a new SAX2Handler.
      //

      CDMMessageSAX2Handler theSAX2Handler = new CDMMessageSAX2Handler(this);

      //
      // Set the SAX parsers options.
      //

      ECCOCommon.parserFactory.setValidating( false );
      // These settings affect only readers created later from the factory, not the shared reader
      // already in use.
      ECCOCommon.parserFactory.setNamespaceAware( false );

      // Reference to parser object
      theSAX2Handler.theParser = ECCOCommon.reader;

      StringReader reader = new StringReader(eccResponse);
      InputSource is = new InputSource(reader);

      try
      {
         // Locks on ECCOCommon because the reader is shared across all messages; the method's own
         // lock covers only this instance. The handler is attached under the same lock, so no
         // other message can replace it before parse runs.
         synchronized (ECCOCommon.class)
         {
            ECCOCommon.reader.setContentHandler(theSAX2Handler);
            ECCOCommon.reader.setErrorHandler(theSAX2Handler);
            ECCOCommon.reader.parse(is);
         }
      }

      catch (IOException e)
      {
         theECCOStatus = new Status();
         theECCOStatus.message = e.getMessage();
         theECCOStatus.code = String.valueOf(ECCOStatusCodes.IO_EXCEPTION);

         logECCOMessage.error("parseTheReplyXML * IOException * " + theECCOStatus.message);

         // 1001 marks an IO failure while reading the reply, 1008 a malformed reply.
         return ECCOStatusCodes.IO_EXCEPTION;
      }

      catch (SAXException e)
      {
         theECCOStatus = new Status();
         theECCOStatus.message = e.getMessage();
         theECCOStatus.code = String.valueOf(ECCOStatusCodes.SAX_EXCEPTION);

         logECCOMessage.error("parseTheReplyXML * SAXException * " + theECCOStatus.message);

         return ECCOStatusCodes.SAX_EXCEPTION;
      }

      // A reply without a Status element leaves the status null, which gets a separate default
      // status.
      if (theECCOStatus==null)
         return createStatusWhenMissing();
      else
         return Integer.parseInt(theECCOStatus.code);

   }

   /**
    *
    * <B>ECCO Package Use Only</B> 
    * <P>
    * @return	A CardholderData object that describes the CHD masked fields
    *
    */
    CardholderData getCardholderData() { return(m_cardholderData); }


   /**
    *
    * <B>ECCO Package Use Only</B> 
    * <P>
    * Sets the cardholder data
    *
    */
    void setCardholderData(CardholderData cardholderData){ m_cardholderData = cardholderData; }

   /**
    *
    * <B>ECCO Package Use Only</B> 
    * <P>
    * set the request for the transaction
    *
    */
   void setRequest(String request){ m_request = request; }

		/**
		*
		* <B>ECCO Package Use Only</B> 
		* <P>
		* Sets the validation for Level III
		* <P>
		* @param addressValidation
		* 	if true the transaction will perform level III validation
		*  
		*
		*/
		void setAddressValidation(boolean addressValidation)
		{
			if (addressValidation)
			{
				// Level III validation is requested by sending "Y"; false sends an empty element.
				m_AddressValidation = PERFORM_LEVEL_III_VALIDATION;
			}
			else
			{
				m_AddressValidation = "";
			}
		}

}

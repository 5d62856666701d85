package com.lanlatec.ecco.eccoapi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is used to handle the unique transaction ID requests. It can contain the
 * reply to such request, or a <code>Status</code>.
 *
 */

class UniqueTransactionIdMessage extends ECCOMessage {

  /**
   * Holds the request's merchant and OEP IDs; the handler writes the returned TransID into its
   * transaction.
   */
  MonetaryTransactionData theUserSetData;


  /**
   * Constructor method for the <code>UniqueTransactionIdMessage</code>.
   * Creates a <code>UniqueTransactionIdMessage</code> object.
   * @param theUserSetData MonetaryTransactionData Data to be stored (input)
   * @param sessionLoggingID String ID used for the object's logging
   */
  UniqueTransactionIdMessage(MonetaryTransactionData theUserSetData, String sessionLoggingID) {
    logECCOMessage = new ECCOLog(UniqueTransactionIdMessage.class.getName(),sessionLoggingID);
    logECCOMessage.info("constructor");

    this.theUserSetData = theUserSetData;
  }

  /**
   * This method takes the Java object, <code>MonetaryTransactionData</code>,
   * and translates it into an XML Unique ID Request, sends it to the ECCO Transaction server,
   * and receives the reply. It then passes the the reply to a SAX parser.
   * This method determines whether the Java <code>MonetaryTransactionData</code> object is
   * valid for an XML Unique ID request.
   * @return int SUCCESS if there is no ECCO-specific error.
   */
  @Override
  protected int sendToServer() {
    // The configured timeout is in seconds, with 10 added before converting to milliseconds; for
    // example "30" gives 40000 ms. A non-numeric value throws NumberFormatException.
    int timeout = (Integer.parseInt(theTimeoutPeriod) + 10) * 1000;

    logECCOMessage.info("sendToServer");

    Status checkValidity = new Status();

    int returnCode;
    // Stops before any XML is built or sent if the merchant and OEP are not valid, returning that
    // nonzero code with its status.
    if ((returnCode = theUserSetData.theTransaction.validateMerchantOep(checkValidity)) != 0) {
      theECCOStatus = checkValidity;
      fillStatusMsgFromStatusCode();
      return returnCode;
    }

    formTheXML();

    try {
      String replyString = theServerConnection.send(requestBuffer.toString(), timeout);
      // Parsing uses the shared reader in ECCOCommon, so it is done under a lock on that class.
      synchronized (ECCOCommon.class) {
        returnCode = parseTheXML(replyString);
      }
    } catch (InterruptedIOException e) {
      return createStatusForInterrupedIO(e.getMessage());
    } catch (EccoException e) {
      theECCOStatus = new Status();
      // Connection failures are reported to the caller as code 1007, with the exception message
      // kept in the status.
      theECCOStatus.code = String.valueOf(ECCOStatusCodes.ECCO_EXCEPTION);
      theECCOStatus.message = e.getMessage();
      String msgInfo = "sendToServer * EccoException * " + theECCOStatus.message;
      logECCOMessage.error(msgInfo);
      return ECCOStatusCodes.ECCO_EXCEPTION;
    }

    return returnCode;
  }

  /**
   * This method formats the XML GetUniqueTransIDRequest  */
  private void formTheXML() {
    requestBuffer = new StringBuffer(1024);
    requestBuffer.append("<ECCO><ProcessECCORequest><GetUniqueTransIDRequest>");
    requestBuffer.append("<MerchantID>");
    requestBuffer.append(this.theUserSetData.theTransaction.merchantId);
    requestBuffer.append("</MerchantID>");
    requestBuffer.append("<OEPID>");
    requestBuffer.append(this.theUserSetData.theTransaction.oepId);
    requestBuffer.append("</OEPID>");
    requestBuffer.append("</GetUniqueTransIDRequest></ProcessECCORequest></ECCO>");

    // When fakeReply is set, a canned reply is placed in the connection's reply buffer right after
    // the request is built.
    if (fakeReply) buildFakeReply();
  }

  /**
   * This method sets up the SAX2 parser, passes the XML reply from
   * the ECCO Transaction server to the parser, and handles SAX and IO exceptions by catching
   * the exceptions and placing the error information into a <code>Status</code> object.
   * @param theXMLString String XML reply string from the ECCO server (output)
   * @return int Status code. SUCCESS if there are no XML parsing or ECCO-specific errors.
   */
  private int parseTheXML(String theXMLString) {

    UniqueTransactionIdSAX2Handler theHandler = new UniqueTransactionIdSAX2Handler(this);

    //  Set up the parser
    ECCOCommon.parserFactory.setValidating(false);
    ECCOCommon.parserFactory.setNamespaceAware(false);

    // The handlers are set on the shared reader for each call; the lock around parse keeps another
    // message from swapping them in between.
    ECCOCommon.reader.setContentHandler(theHandler);
    ECCOCommon.reader.setErrorHandler(theHandler);

    theHandler.theParser = ECCOCommon.reader;

    // Parse the ECCO base XML string
    StringReader theStringReader = new StringReader(theXMLString);
    InputSource theInputSource = new InputSource(theStringReader);

    try
    {
      synchronized (ECCOCommon.class) {
        ECCOCommon.reader.parse(theInputSource);
      }
    }catch (IOException e){
      theECCOStatus = new Status();
      theECCOStatus.message = e.getMessage();
      theECCOStatus.code = String.valueOf(ECCOStatusCodes.IO_EXCEPTION);
      String msgInfo = "parseTheXML * IOException * " + theECCOStatus.message;
      logECCOMessage.error(msgInfo);
      // IO errors while parsing become code 1001, and SAX errors become code 1008.
      return ECCOStatusCodes.IO_EXCEPTION;
    }catch (SAXException e) {
      theECCOStatus = new Status();
      theECCOStatus.code = String.valueOf(ECCOStatusCodes.SAX_EXCEPTION);
      theECCOStatus.message = e.getMessage();
      String msgInfo = "parseTheXML * SAXException * " + theECCOStatus.message;
      logECCOMessage.error(msgInfo);
      return ECCOStatusCodes.SAX_EXCEPTION;
    }

    // A reply without a Status element leaves theECCOStatus null, which is handled separately.
    // Otherwise the status code string must be numeric.
    if (theECCOStatus == null) {
      return createStatusWhenMissing();
    } else {
      return Integer.parseInt(theECCOStatus.code);
    }
  }

 /*
  * This method is used for testing purposes and sets up a simulted ECCO Transaction server reply.
  */
  private void buildFakeReply() {
    // Replaces the connection's reply buffer with a successful reply that carries a fixed TransID.
    theServerConnection.replyBuffer = new StringBuffer(1024);
    theServerConnection.replyBuffer.append("<ECCO><ProcessECCOReply><GetUniqueTransIDReply>");
    theServerConnection.replyBuffer.append("<Status>");
    theServerConnection.replyBuffer.append("<StatusCode>0</StatusCode>");
    theServerConnection.replyBuffer.append("<StatusMessage>Success</StatusMessage>");
    theServerConnection.replyBuffer.append("</Status>");
    theServerConnection.replyBuffer.append("<TransID>MyUniqueID2001</TransID>");
    theServerConnection.replyBuffer.append("</GetUniqueTransIDReply></ProcessECCOReply></ECCO>");
  }

}

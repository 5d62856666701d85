package com.lanlatec.ecco.eccoapi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>The TransactionDirectoryMessage class supports ECCO TransactionDirectory Request-Reply message exchanges with
 * an ECCO Server. The request carries the criteria held by a TransactionSelection; the reply's row counts,
 * paging context and MonetaryTransaction rows are read back into that same TransactionSelection.<p>
 * When fakeReply is set, a reply is built locally from the request instead of coming from the server.<p>
 */
class TransactionDirectoryMessage extends ECCOMessage {

    /**
     * The TransactionSelection instance passed with constructor. It holds the criteria sent and
     * receives the rows of the reply.
     */
    TransactionSelection theSelection;

    /**
     * Shared helper used to write values as CDATA.
     */
    ECCOCommon theCommon;


    //-----------------------
    // Public Methods
    //-----------------------

    /**
     * Constructor
     * @param theSelection the selection criteria; must not be null.
     * @param sessionLoggingID session logging ID passed to the message log.
     */
    public TransactionDirectoryMessage(TransactionSelection theSelection, String sessionLoggingID) {
        // Requests go to the server unless fakeReply is set after construction.
        this.fakeReply = false;
        this.logECCOMessage = new ECCOLog(TransactionDirectoryMessage.class.getName(), sessionLoggingID);
        this.theSelection = theSelection;
        this.logECCOMessage.info("constructor");

        this.theCommon = new ECCOCommon();
    }

    // ---------------------------------------------------------------------
    // Protected Methods
    // ---------------------------------------------------------------------

    @Override
    protected int sendToServer() {
        final String mthsig = "sendToServer";
        int connectTimeout;
        int errCode;

        this.logECCOMessage.info(mthsig);
        // Seconds plus a ten second margin, in milliseconds, as for the other messages.
        connectTimeout = (Integer.parseInt(theTimeoutPeriod) + 10) * 1000;

        // Cleared so that a status left from an earlier request is not taken for this reply.
        // parseTheReplyXML treats null as a reply without a Status.
        this.theECCOStatus = null;

        // Builds requestBuffer before the send. When fakeReply is set, it also fills the
        // connection's reply buffer.
        formTheXML();

        try {
            errCode = parseTheReplyXML(this.theServerConnection.send(this.requestBuffer.toString(), connectTimeout));
        } catch (InterruptedIOException ioexc) {
            errCode = createStatusForInterrupedIO(ioexc.getMessage());
        } catch (EccoException ecv) {
            // The exception text becomes the status message, so getStatusMessage reports it.
            this.theECCOStatus = new Status();
            this.theECCOStatus.message = ecv.getMessage();
            this.theECCOStatus.code = String.valueOf(ECCOStatusCodes.ECCO_EXCEPTION);

            final String errText = mthsig + " * EccoException * " + this.theECCOStatus.message;
            this.logECCOMessage.error(errText);
            errCode = ECCOStatusCodes.ECCO_EXCEPTION;
        }

        return errCode;
    }

    /**
     * Writes every criterion the selection holds and has set, then the selection's paging context
     * when it holds one.
     */
    private void formTheXML() {
        // A new buffer for each request, so a repeated request carries none of the previous XML.
        this.requestBuffer = new StringBuffer(1024);
        this.requestBuffer.append("<ECCO><ProcessECCORequest><TransactionDirectoryRequest>");

        if (theTimeoutPeriod != null) {
            this.requestBuffer.append("<TimeoutPeriod>").append(theTimeoutPeriod).append("</TimeoutPeriod>");
        }
        if (theSelection.rowsRequested != null) {
            this.requestBuffer.append("<RowsRequested>").append(theSelection.rowsRequested).append("</RowsRequested>");
        }
        if (theSelection.theMerchants != null) {
            for (int i = 0; i < theSelection.theMerchants.size(); i++) {
                ((Merchant) theSelection.theMerchants.elementAt(i)).buildECCOMsgXML(this.requestBuffer);
            }
        }
        // The key is written if any one of its parts is set; unset parts are left out inside it.
        if ((theSelection.keyMerchant != null) || (theSelection.keyOep != null) || (theSelection.keyTransactionId != null)) {
            this.requestBuffer.append("<TransactionKey>");
            appendElement("MerchantID", theSelection.keyMerchant);
            appendElement("OEPID", theSelection.keyOep);
            appendElement("TransID", theSelection.keyTransactionId);
            this.requestBuffer.append("</TransactionKey>");
        }
        appendElement("AcctNumber", theSelection.accountNumber);
        appendElement("LastNameOrCompany", theSelection.lastNameOrCompany);
        appendElement("Telephone", theSelection.thePhone);
        appendElements("QueueName", theSelection.theQueueNames);
        appendElements("TransactionType", theSelection.theTransactionTypes);
        appendElements("PaymentType", theSelection.thePaymentTypes);
        appendElements("ClientUserName", theSelection.theClientUserNames);
        // 0 means no date option and writes nothing.
        if (theSelection.dateOption != 0) {
            this.requestBuffer.append("<DateOption>").append(theSelection.dateOption).append("</DateOption>");
        }
        // The date is wrapped, giving <BeginDate><Date>...</Date></BeginDate>.
        if (theSelection.theBeginDate != null) {
            this.requestBuffer.append("<BeginDate>");
            theSelection.theBeginDate.buildECCOMsgXML(this.requestBuffer);
            this.requestBuffer.append("</BeginDate>");
        }
        if (theSelection.theEndDate != null) {
            this.requestBuffer.append("<EndDate>");
            theSelection.theEndDate.buildECCOMsgXML(this.requestBuffer);
            this.requestBuffer.append("</EndDate>");
        }
        appendElement("UserData1", theSelection.userData1);
        appendElement("UserData2", theSelection.userData2);
        appendElement("UserData3", theSelection.userData3);
        appendElement("UserData4", theSelection.userData4);
        appendElement("UserData5", theSelection.userData5);
        appendElement("UserData6", theSelection.userData6);
        appendElement("UserData7", theSelection.userData7);
        appendElement("UserData8", theSelection.userData8);
        appendElement("UserData9", theSelection.userData9);
        appendElement("UserData10", theSelection.userData10);
        appendElement("Token", theSelection.m_token);
        // A context is held only after a reply that carried one. Sending the selection again
        // therefore continues from where the previous page stopped.
        if (theSelection.theContext != null) {
            theSelection.theContext.buildECCOMsgXML(this.requestBuffer);
        }

        this.requestBuffer.append("</TransactionDirectoryRequest></ProcessECCORequest></ECCO>");

        // Built after the request so it can copy the key values from the selection.
        if (this.fakeReply) {
            buildFakeReply();
        }
    }

    /**
     * Appends the element with its value as CDATA; a null value leaves the element out.
     */
    private void appendElement(String tag, String value) {
        // Only null is left out; an empty string still writes an empty element.
        if (value != null) {
            this.requestBuffer.append("<").append(tag).append(">");
            this.theCommon.appendCDATA(this.requestBuffer, value);
            this.requestBuffer.append("</").append(tag).append(">");
        }
    }

    /**
     * Appends one element for each value of the vector; a null vector leaves them all out.
     */
    private void appendElements(String tag, Vector values) {
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                // Every element must be a String, or the cast throws ClassCastException.
                appendElement(tag, (String) values.elementAt(i));
            }
        }
    }

    /**
     * The reply's rows and context replace those of the previous reply. The parser is the shared
     * one in ECCOCommon, so the parse is guarded by the class lock.
     */
    private synchronized int parseTheReplyXML(String aReply) {
        TransactionDirectorySAX2Handler saxHandler = new TransactionDirectorySAX2Handler(this);

        ECCOCommon.parserFactory.setValidating(false);
        ECCOCommon.parserFactory.setNamespaceAware(false);

        saxHandler.theParser = ECCOCommon.reader;

        // Reset before parsing, so a failed parse leaves no rows and no context from the previous
        // reply. A reply without a Context ends paging.
        this.theSelection.theMonetaryTransactionVector = new Vector();
        this.theSelection.theContext = null;

        StringReader readDataToParse = new StringReader(aReply);
        InputSource replyInputSource = new InputSource(readDataToParse);

        try {
            // The method's own lock covers only this instance. The lock on ECCOCommon.class
            // serializes every message's use of the shared reader.
            synchronized (ECCOCommon.class) {
                // The handlers are set inside the lock so that another thread cannot replace them
                // between setting and parsing.
                ECCOCommon.reader.setContentHandler(saxHandler);
                ECCOCommon.reader.setErrorHandler(saxHandler);
                ECCOCommon.reader.parse(replyInputSource);
            }
        } catch (IOException ioe) {
            this.theECCOStatus = new Status();
            this.theECCOStatus.message = ioe.getMessage();
            this.theECCOStatus.code = String.valueOf(ECCOStatusCodes.IO_EXCEPTION);

            final String errText = "parseTheReplyXML * IOException * " + this.theECCOStatus.message;
            this.logECCOMessage.error(errText);
            return ECCOStatusCodes.IO_EXCEPTION;
        } catch (SAXException se) {
            this.theECCOStatus = new Status();
            this.theECCOStatus.message = se.getMessage();
            this.theECCOStatus.code = String.valueOf(ECCOStatusCodes.SAX_EXCEPTION);

            final String errText = "parseTheReplyXML * SAXException * " + this.theECCOStatus.message;
            this.logECCOMessage.error(errText);
            return ECCOStatusCodes.SAX_EXCEPTION;
        }

        // The reply had no Status element.
        if (this.theECCOStatus == null) {
            return createStatusWhenMissing();
        }
        // The status code must be numeric text, or parseInt throws.
        return Integer.parseInt(this.theECCOStatus.code);
    }

    /**
     * Builds a server-style reply from the request: one row for the selected transaction key, or
     * none when no transaction id is selected.
     */
    private void buildFakeReply() {
        StringBuffer reply = new StringBuffer(1024);
        this.theServerConnection.replyBuffer = reply;
        // The reply holds one row when a transaction id is selected and none otherwise.
        String rows = (theSelection.keyTransactionId != null) ? "1" : "0";

        reply.append("<ECCO><ProcessECCOReply><TransactionDirectoryReply>");
        reply.append("<Status><StatusCode>0</StatusCode><StatusMessage>Success</StatusMessage></Status>");
        reply.append("<RowsFound>").append(rows).append("</RowsFound>");
        reply.append("<RowsReturned>").append(rows).append("</RowsReturned>");
        if (theSelection.keyTransactionId != null) {
            reply.append("<MonetaryTransaction><Transaction><TransID>");
            this.theCommon.appendCDATA(reply, theSelection.keyTransactionId);
            reply.append("</TransID><MerchantID>");
            this.theCommon.appendCDATA(reply, theSelection.keyMerchant);
            reply.append("</MerchantID><OEPID>");
            this.theCommon.appendCDATA(reply, theSelection.keyOep);
            reply.append("</OEPID><TransactionType>Authorize</TransactionType></Transaction></MonetaryTransaction>");
        }
        reply.append("</TransactionDirectoryReply></ProcessECCOReply></ECCO>");
    }

}

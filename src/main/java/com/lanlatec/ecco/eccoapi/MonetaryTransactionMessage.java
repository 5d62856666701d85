/*
 * Builds an XML monetary transaction request from a caller's MonetaryTransactionData, sends it
 * over the inherited server connection, and parses the XML reply back into the same data object.
 * sendToServer runs the steps in a fixed order: reset the reply state, validate, form the request
 * XML, send, then parse and return a status code. Parsing uses the reader shared through
 * ECCOCommon, which is locked on the class. The reply's MonetaryTransaction element is handed to a
 * MonetaryTransactionData object that installs its own handler. With fakeReply set, formTheXML
 * also writes a reply into the connection's reply buffer, derived from the request fields and the
 * account number.
 */
package com.lanlatec.ecco.eccoapi;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.StringReader;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>The MonetaryTransactionMessage class supports ECCO MonetaryTransaction Request-Reply message exchanges with an
 * ECCO Server. The general approach is to complete a MonetaryTransactionData object and use the MonetaryTransactionMessage
 * class to send and receive MonetaryTransactionData objects with the ECCO Server.<p>
 * When fakeReply is set, a reply is built locally from the request instead of coming from the server.<p>
 */
class MonetaryTransactionMessage extends ECCOMessage {

    /**
     * The MonetaryTransactionData instance passed with constructor. Should be complete and
     * not null to call the sendToServer() method.
     */
    MonetaryTransactionData theUserSetData;

    /**
     * Data parsed from the MonetaryTransaction element of the server reply.
     * Null if the reply carried none.
     */
    MonetaryTransactionData theReplyData;

    /**
     * Created in the constructor and passed to the customer and payment XML builders when a fake
     * reply is written.
     */
    ECCOCommon theCommon;

    /**
     * Status code chosen by supplyFakeCodeAndMessage for the locally built reply; compared by
     * identity with the literal "0" in buildFakeReply.
     */
    private String fakeStatusCode;

    /**
     * Set together with fakeStatusCode, and written into both Status elements of the fake reply.
     */
    private String fakeStatusMessage;


    //-----------------------
    // Public Methods 
    //-----------------------

    /**
     * Constructor
     * @param theData a MonetaryTransaction data object instance.  Data should be complete prior to calling sendToServer(). Must not be null.
     * @param sessionLoggingID session logging ID written in each line of the message log.
     */
    public MonetaryTransactionMessage(MonetaryTransactionData theData, String sessionLoggingID) {
        // Requests go to the server unless fakeReply is switched on after construction.
        this.fakeReply = false;
        // Each log line from this message carries the class name and the caller's session logging
        // ID.
        this.logECCOMessage = new ECCOLog(MonetaryTransactionMessage.class.getName(), sessionLoggingID);
        this.theUserSetData = theData;
        this.logECCOMessage.info("constructor");

        this.theCommon = new ECCOCommon();
    }

    // ---------------------------------------------------------------------
    // Protected Methods
    // ---------------------------------------------------------------------

    @Override
    protected int sendToServer() {
        // Returns 0 on success, the validation error code, a code from the reply's status, or an
        // exception code; in every failing case theECCOStatus describes the failure.
        final String mthsig = "sendToServer";
        // theTimeoutPeriod is in seconds, connectTimeout below requires millis
        int connectTimeout;
        int errCode;

        this.logECCOMessage.info(mthsig);
        // theTimeoutPeriod must parse as an integer here, before validation runs; ten seconds are
        // added to the server timeout, so "30" gives (30 + 10) * 1000 = 40000 ms.
        connectTimeout = (Integer.parseInt(theTimeoutPeriod) + 10) * 1000;

        // Clears results from any earlier call, so a failure on this call cannot leave an old
        // reply or status in place.
        this.theReplyData = null;
        this.theECCOStatus = null;
        this.theUserSetData.clearReplyOnlyFields();

        // Attempt validation before sending anything to server
        if ((errCode = validate()) != 0) {
            return errCode;
        }

        // Must run before the send, because it fills requestBuffer and, in fake mode, the
        // connection's reply buffer.
        formTheXML();

        try {
            // The reply string goes straight to the parser, and the parser's result becomes this
            // method's return value.
            errCode = parseTheReplyXML(this.theServerConnection.send(this.requestBuffer.toString(), connectTimeout));
        } catch (InterruptedIOException ioexc) {
            // An interrupted or timed-out read is turned into a status by the inherited
            // createStatusForInterrupedIO, whose code is returned.
            errCode = createStatusForInterrupedIO(ioexc.getMessage());
        } catch (EccoException ecv) {
            // Connection failures reported as EccoException get a fresh status carrying the
            // exception text and the ECCO_EXCEPTION code.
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
     * Rebuilds requestBuffer on every call, so a second send never appends to the first request.
     */
    private void formTheXML() {
        this.requestBuffer = new StringBuffer(1024);
        this.requestBuffer.append("<ECCO><ProcessECCORequest><SynchronousMonetaryTransactionRequest>");

        String s = null;

        // A null transactionId asks the server to assign one ("server assigned"); any non-null ID,
        // even an empty one, is sent as "unique".
        if (this.theUserSetData.theTransaction.transactionId == null) {
            s = "server assigned";
        } else {
            s = "unique";
        }

        this.requestBuffer.append("<TransactionNumberType>").append(s).append("</TransactionNumberType>");

        // The TimeoutPeriod element is omitted entirely when no timeout is set.
        if (theTimeoutPeriod != null) {
            this.requestBuffer.append("<TimeoutPeriod>");
            this.requestBuffer.append(theTimeoutPeriod);
            this.requestBuffer.append("</TimeoutPeriod>");
        }

        // The data object writes its own elements inside the open request wrapper, so it must come
        // before the closing tags below.
        this.theUserSetData.buildECCOMsgXML(this.requestBuffer);

        this.requestBuffer.append("</SynchronousMonetaryTransactionRequest></ProcessECCORequest></ECCO>");

        /* for testing, build internal reply if this.fakeReply is true
         */
        if (this.fakeReply) {
            // It runs after the request is complete, so the payment type that
            // supplyFakeCodeAndMessage sets on the payment object is not in the request text.
            buildFakeReply();
        }
    }

    /**
     * Synchronized on the instance because the handler writes theReplyData and theECCOStatus on
     * this object during the parse.
     */
    private synchronized int parseTheReplyXML(String aReply) {
        int errCode;
        // Tell the XML reader to use this handler.
        MonetaryTransactionMsgSAX2Handler saxHandler = new MonetaryTransactionMsgSAX2Handler(this);

        // These settings change the shared factory used by every message class, not only this
        // reader.
        ECCOCommon.parserFactory.setValidating(false);
        ECCOCommon.parserFactory.setNamespaceAware(false);

        // save a handle to the parser on the saxHandler
        saxHandler.theParser = ECCOCommon.reader;

        // Create an input source with the reply string and parse!
        StringReader readDataToParse = new StringReader(aReply);
        // The reply is parsed from memory; any IOException below comes from the reader, not the
        // network.
        InputSource replyInputSource = new InputSource(readDataToParse);

        try {
            // Parse the xml reply
            // must synchronize on the Class, not the object
            synchronized (ECCOCommon.class) {
                // keep external entities out of the reply
                try {
                    ECCOCommon.reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    ECCOCommon.reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException fe) {
                    // the reader does not support these features
                }
                // Both handlers are installed inside the class lock, because another message could
                // otherwise swap its own handler onto the same shared reader mid-parse.
                ECCOCommon.reader.setContentHandler(saxHandler);
                ECCOCommon.reader.setErrorHandler(saxHandler);
                // During the parse, the MonetaryTransaction start tag makes a new
                // MonetaryTransactionData replace the content handler, so its child elements fill
                // theReplyData.
                ECCOCommon.reader.parse(replyInputSource);
            }
        } catch (IOException ioe) {
            // I/O error
            this.theECCOStatus = new Status();
            // Returns at once, so no reply data is copied into the caller's object after a read
            // failure.
            this.theECCOStatus.message = ioe.getMessage();
            this.theECCOStatus.code = String.valueOf(ECCOStatusCodes.IO_EXCEPTION);

            final String errText = "parseTheReplyXML * IOException * " + this.theECCOStatus.message;
            this.logECCOMessage.error(errText);
            return ECCOStatusCodes.IO_EXCEPTION;
        } catch (SAXException se) {
            // xml parsing error
            this.theECCOStatus = new Status();
            // A malformed reply ends here with SAX_EXCEPTION, and the caller's data is left as it
            // was after clearReplyOnlyFields.
            this.theECCOStatus.message = se.getMessage();
            this.theECCOStatus.code = String.valueOf(ECCOStatusCodes.SAX_EXCEPTION);

            final String errText = "parseTheReplyXML * SAXException * " + this.theECCOStatus.message;
            this.logECCOMessage.error(errText);
            return ECCOStatusCodes.SAX_EXCEPTION;
        }

        // theECCOStatus is null here only if nothing set it during the parse, meaning the reply
        // carried no status.
        if (this.theECCOStatus == null) {
            errCode = createStatusWhenMissing();
        } else if ((this.theECCOStatus.code.equals("0")) && (this.theReplyData == null)) {
            this.theECCOStatus.code = String.valueOf(ECCOStatusCodes.UNKNOWN_REPLY);
            this.theECCOStatus.message = "Unknown reply";
            fillStatusMsgFromStatusCode();
            errCode = ECCOStatusCodes.UNKNOWN_REPLY;
        } else {
            // transaction object ptr may be null

            if (this.theReplyData == null) {
                // A status-only reply returns the server's code as an int, for example "65" gives
                // 65.
                errCode = Integer.parseInt(this.theECCOStatus.code);
            } else {
                errCode = Integer.parseInt(this.theECCOStatus.code);

                // Don't change status code 141, Pending Account Authorization.
                if (errCode != ECCOStatusCodes.NETWORK_TIMEOUT) {
                    // Reply values reach the caller through the same object passed to the
                    // constructor, via copyValueOf.
                    this.theUserSetData.copyValueOf(this.theReplyData);

                    /* get rid of '-' from Credit amt */
                    if ((this.theUserSetData.theTransaction.transactionType.equals("Credit"))
                            && (this.theUserSetData.theTransaction.amount.startsWith("-"))) {
                        // For a Credit, a reply amount of "-12.50" is stored as "12.50"; other
                        // transaction types keep the sign.
                        this.theUserSetData.theTransaction.amount = this.theUserSetData.theTransaction.amount.substring(1);
                    }
                }
            }
        }

        return errCode;
    }

    /**
     * Replaces the connection's reply buffer with a reply built from the request data. The status
     * must be decided first, because it is written twice and selects the Queue branch below.
     */
    private void buildFakeReply() {
        this.theServerConnection.replyBuffer = new StringBuffer(2048);

        // compile fake status code, status message
        supplyFakeCodeAndMessage();

        // compile fake reply from request
        this.theServerConnection.replyBuffer.append("<ECCO><ProcessECCOReply><MonetaryTransactionReply>");

        // Status at reply level; the same code and message are repeated inside Transaction further
        // down.
        this.theServerConnection.replyBuffer.append("<Status>");
        this.theServerConnection.replyBuffer.append("<StatusCode>").append(this.fakeStatusCode).append("</StatusCode>");
        this.theServerConnection.replyBuffer.append("<StatusMessage>").append(this.fakeStatusMessage).append("</StatusMessage>");
        this.theServerConnection.replyBuffer.append("</Status>");

        this.theServerConnection.replyBuffer.append("<MonetaryTransaction>");
        this.theServerConnection.replyBuffer.append("<Transaction>");

        // TransID, MerchantID, OEPID and Amount are appended without a null check, and
        // StringBuffer.append writes a null String as the four characters null.
        this.theServerConnection.replyBuffer.append("<TransID>").append(this.theUserSetData.theTransaction.transactionId).append("</TransID>");

        this.theServerConnection.replyBuffer.append("<MerchantID>").append(this.theUserSetData.theTransaction.merchantId).append("</MerchantID>");

        this.theServerConnection.replyBuffer.append("<OEPID>").append(this.theUserSetData.theTransaction.oepId).append("</OEPID>");

        this.theServerConnection.replyBuffer.append("<Amount>").append(this.theUserSetData.theTransaction.amount).append("</Amount>");

        // Optional fields are written only when non-null; an empty string still yields an empty
        // element.
        if (this.theUserSetData.theTransaction.salesTax != null) {
            this.theServerConnection.replyBuffer.append("<SalesTax>").append(this.theUserSetData.theTransaction.salesTax).append("</SalesTax>");
        }
        if (this.theUserSetData.theTransaction.userData1 != null) {
            this.theServerConnection.replyBuffer.append("<UserData1>").append(this.theUserSetData.theTransaction.userData1).append("</UserData1>");
        }

        if (this.theUserSetData.theTransaction.userData2 != null) {
            this.theServerConnection.replyBuffer.append("<UserData2>").append(this.theUserSetData.theTransaction.userData2).append("</UserData2>");
        }

        if (this.theUserSetData.theTransaction.userData3 != null) {
            this.theServerConnection.replyBuffer.append("<UserData3>").append(this.theUserSetData.theTransaction.userData3).append("</UserData3>");
        }

        if (this.theUserSetData.theTransaction.userData4 != null) {
            this.theServerConnection.replyBuffer.append("<UserData4>").append(this.theUserSetData.theTransaction.userData4).append("</UserData4>");
        }

        if (this.theUserSetData.theTransaction.userData5 != null) {
            this.theServerConnection.replyBuffer.append("<UserData5>").append(this.theUserSetData.theTransaction.userData5).append("</UserData5>");
        }

        if (this.theUserSetData.theTransaction.userData6 != null) {
            this.theServerConnection.replyBuffer.append("<UserData6>").append(this.theUserSetData.theTransaction.userData6).append("</UserData6>");
        }

        if (this.theUserSetData.theTransaction.userData7 != null) {
            this.theServerConnection.replyBuffer.append("<UserData7>").append(this.theUserSetData.theTransaction.userData7).append("</UserData7>");
        }

        if (this.theUserSetData.theTransaction.userData8 != null) {
            this.theServerConnection.replyBuffer.append("<UserData8>").append(this.theUserSetData.theTransaction.userData8).append("</UserData8>");
        }

        if (this.theUserSetData.theTransaction.userData9 != null) {
            this.theServerConnection.replyBuffer.append("<UserData9>").append(this.theUserSetData.theTransaction.userData9).append("</UserData9>");
        }
        if (this.theUserSetData.theTransaction.userData10 != null) {
            this.theServerConnection.replyBuffer.append("<UserData10>").append(this.theUserSetData.theTransaction.userData10).append("</UserData10>");
        }

        if (this.theUserSetData.theTransaction.notes != null) {
            this.theServerConnection.replyBuffer.append("<Notes>").append(this.theUserSetData.theTransaction.notes).append("</Notes>");
        }

        // Compares references, so this branch is taken only when fakeStatusCode holds the interned
        // literal "0", as supplyFakeCodeAndMessage sets it.
        if (this.fakeStatusCode == "0") {
            // Only the success path gets authorization, reference, verification, fraud and
            // processing-state elements, all fixed sample values.
            this.theServerConnection.replyBuffer.append("<Queue><QueueName>Input</QueueName><Date><Month>01</Month><Day>30</Day><Year>2002</Year></Date><Time><Hour>09</Hour><Minute>11</Minute><Second>30</Second></Time></Queue>");
            this.theServerConnection.replyBuffer.append("<Authorization><AuthCode>FAKE1234</AuthCode><Date><Month>03</Month><Day>30</Day><Year>2001</Year></Date></Authorization>");
            this.theServerConnection.replyBuffer.append("<ReferenceNumber>987654321</ReferenceNumber>");
            this.theServerConnection.replyBuffer.append("<AddressVerification>A</AddressVerification>");
            this.theServerConnection.replyBuffer.append("<FraudSecurityResponse>302</FraudSecurityResponse>");
            this.theServerConnection.replyBuffer.append("<ProcessingState>In Progress</ProcessingState>");
        } else {
            // Any non-zero fake code gets only a Queue element named Error, with no authorization
            // data.
            this.theServerConnection.replyBuffer.append("<Queue><QueueName>Error</QueueName><Date><Month>01</Month><Day>30</Day><Year>2002</Year></Date><Time><Hour>09</Hour><Minute>11</Minute><Second>30</Second></Time></Queue>");
        }

        // Written inside Transaction after the queue data, with the same values as the reply-level
        // Status.
        this.theServerConnection.replyBuffer.append("<Status>");
        this.theServerConnection.replyBuffer.append("<StatusCode>").append(this.fakeStatusCode).append("</StatusCode>");
        this.theServerConnection.replyBuffer.append("<StatusMessage>").append(this.fakeStatusMessage).append("</StatusMessage>");
        this.theServerConnection.replyBuffer.append("</Status>");

        // TransactionType is copied back, which the parser later uses in its Credit amount sign
        // handling.
        if (this.theUserSetData.theTransaction.transactionType != null) {
            this.theServerConnection.replyBuffer.append("<TransactionType>").append(this.theUserSetData.theTransaction.transactionType).append("</TransactionType>");
        }

        if (this.theUserSetData.theTransaction.eCI != null) {
            this.theServerConnection.replyBuffer.append("<ECI>").append(this.theUserSetData.theTransaction.eCI).append("</ECI>");
        }

        this.theServerConnection.replyBuffer.append("</Transaction>");

        // Customer is optional; payment XML is produced by the payment object itself, with
        // theCommon passed to it.
        if (this.theUserSetData.theCustomer != null) {
            this.theUserSetData.theCustomer.buildECCOMsgXML(this.theServerConnection.replyBuffer, theCommon);
        }

        this.theUserSetData.thePayment.buildECCOMsgXML(this.theServerConnection.replyBuffer, theCommon);

        // Closes every element opened above, so the parser receives a well-formed document.
        this.theServerConnection.replyBuffer.append("</MonetaryTransaction></MonetaryTransactionReply></ProcessECCOReply></ECCO>");

    }

    /**
     * Chooses the fake status from the account number and sets the payment type on the caller's
     * payment object as a side effect. For example, an account beginning with 4 that matches none
     * of the listed numbers yields "0" and "Success".
     */
    private void supplyFakeCodeAndMessage() {

        /* look for payment type first, if null, fail
         */
        if (this.theUserSetData.thePayment == null) {
            // A missing payment object fails with code "65" before the account number is read.
            this.fakeStatusCode = "65";
            this.fakeStatusMessage = "Invalid Account Number";
        } else {
            /* if no account number, again fail
             */
            String accountNbr = this.theUserSetData.thePayment.getAccountNumber();
            if (accountNbr == null) {
                this.fakeStatusCode = "65";
                this.fakeStatusMessage = "Invalid Account Number";
            } else {
                /* check some of the credit cards, if not, fake success
                 */

                switch (accountNbr.charAt(0)) {
                    // American Express
                    case '3': {
                        // A leading 3 always succeeds; no account numbers in this branch fail.
                        this.theUserSetData.thePayment.setPaymentType("American Express");
                        this.fakeStatusCode = "0";
                        this.fakeStatusMessage = "Success";
                        break;
                    }

                    // Visa - certain accts fail internal-test
                    case '4': {
                        this.theUserSetData.thePayment.setPaymentType("Visa");

                        if (accountNbr.equals("4212000098765437")) {
                            this.fakeStatusCode = "31";
                            this.fakeStatusMessage = "Declined";
                        } else if (accountNbr.equals("4301790000159206")) {
                            this.fakeStatusCode = "49";
                            this.fakeStatusMessage = "Credit Not Allowed";
                        } else if (accountNbr.equals("4085025996546567")) {
                            this.fakeStatusCode = "69";
                            this.fakeStatusMessage = "Invalid ZipCode";
                        } else if (accountNbr.equals("4777676110022860")) {
                            this.fakeStatusCode = "113";
                            this.fakeStatusMessage = "Expiration Date Missing";
                        } else {
                            this.fakeStatusCode = "0";
                            this.fakeStatusMessage = "Success";
                        }
                        break;
                    }

                    // Master Card - certain accounts fail some specific tests
                    case '5': {
                        this.theUserSetData.thePayment.setPaymentType("Master Card");

                        if (accountNbr.equals("5499750000000007")) {
                            this.fakeStatusCode = "30";
                            this.fakeStatusMessage = "Call Center";
                        } else if (accountNbr.equals("5334700378609508")) {
                            this.fakeStatusCode = "68";
                            this.fakeStatusMessage = "Invalid State";
                        } else if (accountNbr.equals("5490992902040454")) {
                            this.fakeStatusCode = "75";
                            this.fakeStatusMessage = "Invalid Expiration Date";
                        } else {
                            this.fakeStatusCode = "0";
                            this.fakeStatusMessage = "Success";
                        }

                        break;
                    }

                    // Discover
                    case '6': {
                        this.theUserSetData.thePayment.setPaymentType("Discover");
                        if (accountNbr.equals("6011000731519850")) {
                            this.fakeStatusCode = "37";
                            this.fakeStatusMessage = "Com Problem";
                        } else {
                            this.fakeStatusCode = "0";
                            this.fakeStatusMessage = "Success";
                        }
                        break;
                    }

                    // A leading character other than 3, 4, 5 or 6 sets no payment type and fails
                    // with "65".
                    default: {
                        this.fakeStatusCode = "65";
                        this.fakeStatusMessage = "Invalid Account Number";
                        break;
                    }
                }
            }
        }

    }

    /**
     * Validates the MonetaryTransaction instance for submission to the server.  Uses MonetaryTransactionData's validateForNewTransaction().
     * @return 0 if the data is ok to send to the server, otherwise the error code from validateForNewTransaction(),
     * in which case theECCOStatus holds the validation status.
     */
    private int validate() {
        int errCode;
        Status theValidateStatus = new Status();

        // The transaction type must be set, since it is compared without a null check.
        final String trantype = this.theUserSetData.theTransaction.transactionType;

        // using 'Mark for Capture' on existing transaction is valid
        if (trantype.equals("Mark For Capture")) {
            errCode = 0;
        } else {
            // ...otherwise do the standard test
            errCode = this.theUserSetData.validateForNewTransaction(theValidateStatus);
            if (errCode != 0) {
                this.theECCOStatus = theValidateStatus;
                fillStatusMsgFromStatusCode();
            }
        }

        return errCode;
    }

}

/*
 * Holds the fields a caller sets for one payment transaction and the reply fields read back
 * afterwards, checks them before sending, and writes them out as a Transaction XML element.
 * Setters store values, and the amount and sales tax lose any dollar sign and commas on the way
 * in. validateForNewTransaction then fills a Status and returns a nonzero code on the first
 * missing or malformed field, and buildECCOMsgXML appends the element to a caller's buffer.
 * setOwnHandler installs a TransactionSAX2Handler built around this object on a SAX reader, and
 * the getters log each read through the shared ECCOLog. transactionType is dereferenced by
 * clearReplyOnlyFields, validateForNewTransaction and buildECCOMsgXML, so it must be set before
 * any of them runs.
 */
package com.lanlatec.ecco.eccoapi;

import java.util.PropertyResourceBundle;

import org.xml.sax.XMLReader;

/** Handles all transaction level functions.
*   Allows the user to get any of the posible fields after tranaction is sent.
*   Allows user to store all attributes relevent to a transaction.
*/
class Transaction{
     // Send attrs
     String transactionId;
     /**
      * merchantId and oepId are written into the XML without a CDATA wrapper, unlike most other
      * string fields.
      */
     String merchantId;
     String oepId;
     String amount;
     String userData1;
     String userData2;
     String userData3;
     String userData4;
     String userData5;
     String userData6;
     String userData7;
     String userData8;
     String userData9;
     String userData10;
     String notes;
     String clientData;
	 
     /**
      * Reply-side objects, left null until filled; their getters return null, or -1 for the status
      * code, while unset.
      */
     Status theTransactionStatus;
     Queue theQueue;
     Authorization theAuthorization;
     ECCODate theCaptureDate;		
     /**
      * Sent in the XML only for a Void transaction, and kept by clearReplyOnlyFields when the type
      * is Void.
      */
     String referenceNumber;
     String addressVerification;
     String processingState;
     String transactionType;
     String source; 
     String eCI; 
     String salesTax;
     String fraudSecurityValue;
     
     //FraudSecurity Attrs
     int fraudSecurityResponse;
         
     /**
      * Assigned only by setOwnHandler; the handler receives this transaction in its constructor.
      */
     TransactionSAX2Handler eccoSAX2Handler;
     /**
      * Loaded the same way by both constructors.
      */
     PropertyResourceBundle theStatusMessagesBundle;
     /**
      * Created by both constructors and used by every getter and most setters; setPriority alone
      * checks it for null.
      */
     ECCOLog logTransaction;

     
     /** Construct a new transaction object.
     *   Creates a Transaction object to hold all relivant Transaction fields.
     */
     public Transaction(){
         // This constructor builds the log without a session logging ID or properties file name.
         logTransaction= new ECCOLog(Transaction.class.getName());
         this.theStatusMessagesBundle=(new ECCOStatusMessages()).getStatusMessagesBundle();
     }
     
     /** Construct a new transaction object.
     *   Creates a Transaction object to hold all relivant Transaction fields.
     *   Creates a log that marks its lines with the session logging ID.
     *   @param sessionLoggingID The session logging ID written in each log line.
     *   @param propertiesFile The name of the properties file to use. (optional). Will use "ECCO.properties" by default. 
     */
     public Transaction(String sessionLoggingID, String propertiesFile){
        // A null properties file falls back to "ECCO.properties"; sessionLoggingID is passed through
        // unchecked.
        if (propertiesFile==null){
            // The class name is the first argument in both branches; only the properties file name
            // differs.
            logTransaction= new ECCOLog(Transaction.class.getName(), sessionLoggingID, "ECCO.properties");     
        }else{
            logTransaction= new ECCOLog(Transaction.class.getName(), sessionLoggingID, propertiesFile);
        }
        logTransaction.info("constructor");
      
        // Loaded after the log exists, matching the order in the no-argument constructor.
        this.theStatusMessagesBundle=(new ECCOStatusMessages()).getStatusMessagesBundle();
     }
     
     /** Clear all the fields only set by the eccoAPI after a call to send
     */
     public void clearReplyOnlyFields(){
          // Resets the reply objects plus addressVerification and processingState, leaving every
          // field the caller set untouched, so the same object can be sent again.
          logTransaction.info("clearReplyOnlyAttributes");

          theAuthorization=null; 
          theCaptureDate=null;
          theQueue=null;
          processingState=null;

          addressVerification=null;
          // if this is a void transaction, do not clear the reference number
          // because we need it!
          if (!this.transactionType.equals("Void")){
            // Reached for every type except Void; a Void keeps its referenceNumber because
            // validateForNewTransaction requires it and buildECCOMsgXML sends it.
            referenceNumber=null;	
          }

          theTransactionStatus=null;
     }
     
     
     /** Clear all the attributes in this transaction.
     *   This is useful when reusing a transaction object.
     */
     public void clearAllFields(){
          // Resets every send and reply field; fraudSecurityResponse, an int, is not reset here
          // and keeps its last value, and the log, bundle and SAX handler stay as they are.
          logTransaction.info("clearAllFields");
     
          transactionId=null;
          merchantId=null;
          oepId=null;
          amount=null;
          userData1=null;
          userData2=null;
          userData3=null;
          userData4=null;
          userData5=null;
          userData6=null;
          userData7=null;
          userData8=null;
          userData9=null;
          userData10=null;
          notes=null;
          clientData=null;
          
          theTransactionStatus=null;
          theQueue=null;
          theAuthorization=null; 
          theCaptureDate=null;		
         referenceNumber=null;
         addressVerification=null;
         processingState=null;
         transactionType=null;
         source=null; 
         eCI=null; 
         fraudSecurityValue=null;
         salesTax=null;
     }
     
     /** Validates this transactions merchantId and oepId 
     *   @return A non-zero error code if an error is found, 0 otherwise.
     */
     int validateMerchantOep(Status theStatus){
           // Only null counts as missing, so an empty string passes; when both ids are null the
           // merchant code is returned because it is checked first.
           if (this.merchantId==null){ 
               theStatus.code=String.valueOf(ECCOStatusCodes.INVALID_MERCHANTID);
               theStatus.message="Invalid Merchant Id";
               return ECCOStatusCodes.INVALID_MERCHANTID;
           }

           // The OEP check runs only once merchantId is known to be non-null.
           if (this.oepId==null){ 
               theStatus.code=String.valueOf(ECCOStatusCodes.INVALID_OEP);
               theStatus.message="Invalid OEP";
               return ECCOStatusCodes.INVALID_OEP;
           }

           // Zero means both ids are present; theStatus is left untouched on this path.
           return 0;       
     }
         
    /** Validates that the attributes needed for this transaction are set.
    <UL>
    <LI> MerchantId, OEPId and TransactionId are set
    <LI> If the transaction is a void, the ReferenceNumber must be set
    <LI> If the transaction is not a void or mark for capture, the Amount must be set correctly
    <LI> If the transaction is not a void or mark for capture and the salestax is present, it must be in the format n.nn
    </UL>
    <BR>For an update transaction, only the merchantId and oepId and transactionId are checked.</BR>
    */
    int validateForNewTransaction(Status theStatus){
          // validate merchant id and OEP fields
          if (this.merchantId==null){ 
              // The checks stop at the first failure and fill theStatus with a code and message;
              // the same code is returned as an int.
              theStatus.code=String.valueOf(ECCOStatusCodes.INVALID_MERCHANTID);
              theStatus.message="Invalid Merchant Id";
              return ECCOStatusCodes.INVALID_MERCHANTID;
          }

          if (this.oepId==null){ 
              theStatus.code=String.valueOf(ECCOStatusCodes.INVALID_OEP);
              theStatus.message="Invalid OEP";
              return ECCOStatusCodes.INVALID_OEP;
          }

          // The transaction id is required for every transaction type, unlike validateMerchantOep,
          // which skips it.
          if (this.transactionId==null){ 
              theStatus.code=String.valueOf(ECCOStatusCodes.INVALID_TRANSACTIONID);
              theStatus.message="Invalid TransactionId";
              return ECCOStatusCodes.INVALID_TRANSACTIONID;
          }

          // The type is compared against exact, case-sensitive strings, so "void" falls through to
          // the amount checks in the final branch.
          if (this.transactionType.equals("UpdateUserData")) {
              // if the transaction type is "updateuserdata"
              // we will insist only that we have the merchantid
              // oepid and transactionid
              return 0;
          }
          else if (this.transactionType.equals("Void")){
              // we need to have the replyfield because we don't have the amount
              if (this.referenceNumber == null) {
                   // A Void carries no amount, so the referenceNumber is the only extra field
                   // required for it.
                   theStatus.code=String.valueOf(ECCOStatusCodes.REFERENCE_NUMBER_MISSING);
                   theStatus.message="Missing ReferenceNumber";
                   return ECCOStatusCodes.REFERENCE_NUMBER_MISSING;
              }
          }
          else if (this.transactionType.equals("Mark For Capture")){
              // nothing to do since we don't have an amount
          }
          else{
              // validate we have the amount
              // We do a quick validation. 
              // First we make sure it has a decimal point
              // place. Then we verify that there are exactly
              // two digits after the decimal place
              // if not we abort
             if (!validAmount(this.amount)){ 
              // Reached when amount is null, has no '.', lacks exactly two characters after the
              // first '.', or does not parse; for example "12.5" and "1,000.00" fail here unless
              // setAmount already removed the commas.
              theStatus.code=String.valueOf(ECCOStatusCodes.INVALID_AMOUNT);
              theStatus.message="Invalid Amount";
              return ECCOStatusCodes.INVALID_AMOUNT;
          }

      // is there a salestax field
     if (this.salesTax != null) {
         // since the sales tax is in the format n.nn, we'll still
         // use the something similar to the above process
         if (!validAmount(this.salesTax)) {
             // Sales tax is optional and is checked only on this final branch, so Void and Mark
             // For Capture never check it even when it is set.
             theStatus.code=String.valueOf(ECCOStatusCodes.INVALID_SALESTAX);
              theStatus.message="Sales tax not in format n.nn. The decimal point and the two digits after the decimal point are required. ";
              return ECCOStatusCodes.INVALID_SALESTAX;
         }
     }
      }

      // Zero means every check for this type passed.
      return 0;       
    }
        
    /** Checks that the amount is in the format n.nn, with exactly two digits
    *   after the decimal point, and that it parses as a number.
    */
      boolean validAmount(String theAmount) {
          // A null amount is rejected here, which is how validateForNewTransaction treats an unset
          // amount.
          if (theAmount==null){ 
            return false;
          }

          int indexDecimal=0;
          // indexOf returns the first '.', so a string with two points like "1..23" fails the
          // length test below.
          if ((indexDecimal=theAmount.indexOf('.'))==-1){
              return false;
          }

          // The first '.' must sit three characters from the end; "12.50" has length 5 and the
          // point at index 2, and 5 - 3 = 2 passes, while "12.5" gives 4 - 3 = 1 against index 2
          // and fails.
          if ((theAmount.length()-3) != indexDecimal) {
              return false;
          }
              
          try{
            // The Float is built only to see whether the text parses and is then discarded; ".50"
            // and "-3.00" both pass the earlier checks and parse, so both count as valid.
            new Float(theAmount);
          }catch (NumberFormatException e){
            return false;
          }   
            
          return true;
     }
     
     /**
      * copies the value of the transaction parameter to this transaction
      * object.
      */
     public void copyValueOf(Transaction theNewTransaction) {
         // Each field is assigned directly, so the Status, Queue, Authorization and ECCODate
         // objects end up shared by both transactions; the log, bundle and SAX handler of this
         // object are kept.
         this.transactionId=theNewTransaction.transactionId;
         this.merchantId=theNewTransaction.merchantId;
         this.oepId=theNewTransaction.oepId;
         this.amount=theNewTransaction.amount;
         this.userData1=theNewTransaction.userData1;
         this.userData2=theNewTransaction.userData2;
         this.userData3=theNewTransaction.userData3;
         this.userData4=theNewTransaction.userData4;
         this.userData5=theNewTransaction.userData5;
         this.userData6=theNewTransaction.userData6;
         this.userData7=theNewTransaction.userData7;
         this.userData8=theNewTransaction.userData8;
         this.userData9=theNewTransaction.userData9;
         this.userData10=theNewTransaction.userData10;
         this.notes=theNewTransaction.notes;
         this.clientData=theNewTransaction.clientData;
		 
         // The reply fields are copied along with the send fields, so the copy's getters report
         // the same reply data.
         this.theTransactionStatus=theNewTransaction.theTransactionStatus;        
         this.theQueue=theNewTransaction.theQueue;
         this.theAuthorization=theNewTransaction.theAuthorization;
         this.theCaptureDate=theNewTransaction.theCaptureDate;	
         this.referenceNumber=theNewTransaction.referenceNumber;
         this.addressVerification=theNewTransaction.addressVerification;
         this.processingState=theNewTransaction.processingState;
         this.transactionType=theNewTransaction.transactionType;
         this.source=theNewTransaction.source; 
         this.eCI=theNewTransaction.eCI; 
         this.fraudSecurityValue=theNewTransaction.fraudSecurityValue;
         this.fraudSecurityResponse=theNewTransaction.fraudSecurityResponse;
         this.salesTax=theNewTransaction.salesTax;
     }
     	
	public String getMerchantId()		     {
          // The check keeps the string concatenation from running when info logging is off.
          if (logTransaction.isInfoLoggingOn()){
              logTransaction.info("getMerchantId * " + merchantId);
          }
     	return merchantId;
     }

	
	public String getOEPId()		     {
          if (logTransaction.isInfoLoggingOn()){
              logTransaction.info("getOEPId * " + oepId);
          }
     	return oepId;
     }

	public String getAddressVerification()	         {
          if (logTransaction.isInfoLoggingOn()){
              logTransaction.info("getAddressVerification * " + addressVerification);
          }
     	return addressVerification;
     }
		
	public String getReferenceNumber()	         {
     		if (logTransaction.isInfoLoggingOn()){
              logTransaction.info("getReferenceNumber * " + referenceNumber);
          }
     	return referenceNumber;
     }
     
	public String getAmount()		     {
          if (logTransaction.isInfoLoggingOn()){
              logTransaction.info("getAmount * " + amount);
          }
     	return amount;
     }

	/**
	 * Returns null, not an empty string, when no queue has been set.
	 */
	public String getQueueString() {
     	if (this.theQueue!=null){
               logTransaction.logIfInfo("getQueueString* ", theQueue.toString());
     		return this.theQueue.toString();
          }else{
               logTransaction.info("getQueueString * null");
     		return null;
          }		
     }
    
         public String getQueueName(){
             // Both the queue and its queueName must be non-null before getQueueName is called;
             // otherwise null is returned.
             if (this.theQueue!=null && this.theQueue.queueName!=null){
                  logTransaction.logIfInfo("getQueueName* ", theQueue.getQueueName());
                  return this.theQueue.getQueueName();                 
             }else{
                 logTransaction.info("getQueueName * null");
                 return null;
             }
         }
	
     public String getQueueDateTime(){
             // The combined date and time is returned only when the queue, its date and its time
             // are all non-null.
             if (this.theQueue!=null && this.theQueue.queueDate!=null && 
                        this.theQueue.queueTime!=null){
                 logTransaction.logIfInfo("getQueueDate* ", theQueue.getQueueDateTime());
                 return this.theQueue.getQueueDateTime();
             }else{
                 logTransaction.info("getQueueDate * null");
                 return null;
             }
         }
     
	public String getAuthorizationString()	         {
     	// toString of the whole Authorization, as opposed to getAuthorizationCode, which returns
     	// only its code part.
     	if (this.theAuthorization!=null){
                  logTransaction.logIfInfo("getAuthorizationString * ", theAuthorization.toString());
     		return this.theAuthorization.toString();
          }else{
               logTransaction.info("getAuthorizationString * null");
     		return null;
          }
     }
     
	public String getAuthorizationCode(){
     	if (this.theAuthorization!=null){
                  logTransaction.logIfInfo("getAuthorizationCode* ", theAuthorization.getAuthCode());
     		return this.theAuthorization.getAuthCode();
          }else{
               logTransaction.info("getAuthorizationCode * null");
     		return null;
          }
     }
	
     public String getAuthorizationDate(){
         if (this.theAuthorization!=null) {
              logTransaction.logIfInfo("getAuthorizationDate* ", theAuthorization.getAuthDate());
             return this.theAuthorization.getAuthDate();
         }else{
             logTransaction.info("getAuthorizationDate * null");
             return null;
         }
     }
             
	public String getCaptureDate() {
          // The ECCODate is returned as its toString text rather than as the object.
          if (theCaptureDate != null) {
               logTransaction.logIfInfo("getCaptureDate* ", theCaptureDate.toString());
              return this.theCaptureDate.toString();
          }else{
               logTransaction.info("getCaptureDate * null");
              return null;
          }
     }	

	public String getProcessingState()		 {
          // The value goes to logIfInfo as a separate argument, unlike the earlier getters that
          // build the message themselves.
          logTransaction.logIfInfo("getProcessingState* ", processingState);
     	return processingState;
     }

	public String getSource()		{
           logTransaction.logIfInfo("getSource * ", source);
     	return source;		
     }
		
	public String getTransactionId()		 {		
           logTransaction.logIfInfo("getTransactionId * ", transactionId);
     	return transactionId;
     }
		
     public String getTransactionType()		{
          logTransaction.logIfInfo("getTransactionType * ", transactionType);
          return this.transactionType;
     }
     
     public String getTransactionStatusString() {
          if (this.theTransactionStatus!=null){
              logTransaction.logIfInfo("getTransactionStatusString * ", theTransactionStatus.toString());
             return this.theTransactionStatus.toString();
          }else{
              logTransaction.info("getTransactionStatusString * null");
             return null;
          }
     }
          
	public int getTransactionStatusCode()	         {
     		if (this.theTransactionStatus!=null){
                  logTransaction.logIfInfo("getTransactionStatusCode * ", theTransactionStatus.getStatusCode());
     			// The status code is held as a string, so Integer.parseInt throws
     			// NumberFormatException if it is not numeric; with no status at all, -1 is
     			// returned instead.
     			return Integer.parseInt(this.theTransactionStatus.getStatusCode());
               }else{
                    logTransaction.info("getTransactionStatusCode * null");
     			return -1;
               }
     }
     
	public String getTransactionStatusMessage(){
          if (this.theTransactionStatus!=null){
              logTransaction.logIfInfo("getTransactionStatusMessage * ", theTransactionStatus.getStatusMessage());
             // Null is returned when no Status object exists, so callers must tell a null message
             // apart from an empty one.
             return this.theTransactionStatus.getStatusMessage();}
          else{
              logTransaction.info("getTransactionStatusMessage * null");
             return null;
          }
     }
		
	public String getUserData1()		 {
          logTransaction.logIfInfo("getUserData1 * ", userData1);
     	return userData1;
     }
		
	public String getUserData2()		 {
          logTransaction.logIfInfo("getUserData2 * ", userData2);
     	return userData2;	
     }
		
	public String getUserData3()		 {
          logTransaction.logIfInfo("getUserData3 * ", userData3);
     	return userData3;	
     }

	public String getUserData4()		 {
          logTransaction.logIfInfo("getUserData4 * ", userData4);
     	return userData4;	
     }
	
	public String getUserData5()		 {
          logTransaction.logIfInfo("getUserData5 * ", userData5);
     	return userData5;	
     }
		
	public String getUserData6()		 {
          logTransaction.logIfInfo("getUserData6 * ", userData6);
     	return userData6;	
     }
		
	public String getUserData7()		 {
          logTransaction.logIfInfo("getUserData7 * ", userData7);
     	return userData7;	
     }

	public String getUserData8()		 {
          logTransaction.logIfInfo("getUserData8 * ", userData8);
     	return userData8;	
     }
	
	public String getUserData9()		 {
          logTransaction.logIfInfo("getUserData9 * ", userData9);
     	return userData9;	
     }
	
	public String getUserData10()		 {
          logTransaction.logIfInfo("getUserData10 * ", userData10);
     	return userData10;	
     }
	
	public String getNotes()		 {
          logTransaction.logIfInfo("getNotes * ", notes);
     	return notes;	
     }
     
     
     public String getECI() {
           logTransaction.logIfInfo("getECI * ", eCI);
          return this.eCI;
     }
     
     public String getSalesTax() {
          logTransaction.logIfInfo("getSalesTax * ", salesTax);
          return this.salesTax;
     }

     public int getFraudSecurityResponse() { 
          // The int is turned into a string only to be logged; it reads 0 until something assigns
          // it.
          logTransaction.logIfInfo("getFraudSecurityResponse * ", String.valueOf(this.fraudSecurityResponse));
          return this.fraudSecurityResponse;          
     }

	void buildECCOMsgXML(StringBuffer inBuffer, ECCOCommon theECCOCommon)	 {
          
        // Elements are written in a fixed order: TransID, MerchantID, OEPID, Amount, optional
        // fields, ReferenceNumber, TransactionType, ECI, FraudSecurityValue.
        inBuffer.append("<Transaction>");
        
        //TransNum
        if (this.transactionId!=null){ 
            // TransID is omitted entirely when the transaction id is null, instead of being
            // written empty.
            inBuffer.append("<TransID>");
            theECCOCommon.appendCDATA(inBuffer, this.transactionId);
            inBuffer.append("</TransID>");
        }
        
        //MerchantId
        inBuffer.append("<MerchantID>");
        // StringBuffer writes a null reference as the text null, so this element is always present
        // even when merchantId is unset.
        inBuffer.append(this.merchantId);
        inBuffer.append("</MerchantID>");
        //End MerchantID
        
        //OepId
        inBuffer.append("<OEPID>");
        inBuffer.append(this.oepId);
        inBuffer.append("</OEPID>");
        //End OepId

        //Amount
        inBuffer.append("<Amount>");
        // The Amount element is always written, with its CDATA opened by hand here so the sign can
        // sit inside it.
        inBuffer.append("<![CDATA[");
        
        if (this.transactionType.equals("Credit")){
        	// A Credit amount gets a leading minus; amount "12.50" gives
        	// <Amount><![CDATA[-12.50]]></Amount>. No other type is negated.
        	inBuffer.append("-");
        }
        
        inBuffer.append(this.amount);
        inBuffer.append("]]>");
        inBuffer.append("</Amount>");
        //append salesTax
        if (this.salesTax != null) {
            // Sales tax, the user data fields, notes and client data are each written only when
            // non-null, wrapped by appendCDATA.
            inBuffer.append("<SalesTax>");
            theECCOCommon.appendCDATA(inBuffer, this.salesTax);
            inBuffer.append("</SalesTax>");
        }
         
         //append userdata1, if not null
         if (this.userData1!=null){               
               inBuffer.append("<UserData1>");
               theECCOCommon.appendCDATA(inBuffer, this.userData1);
               inBuffer.append("</UserData1>");
         }
         
         //append userdata2, if not null
          if (this.userData2!=null){               
               inBuffer.append("<UserData2>");
               theECCOCommon.appendCDATA(inBuffer, this.userData2);
               inBuffer.append("</UserData2>");
          }

          if (this.userData3!=null){               
               inBuffer.append("<UserData3>");
               theECCOCommon.appendCDATA(inBuffer, this.userData3);
               inBuffer.append("</UserData3>");
          }

          if (this.userData4!=null){               
               inBuffer.append("<UserData4>");
               theECCOCommon.appendCDATA(inBuffer, this.userData4);
               inBuffer.append("</UserData4>");
          }

          if (this.userData5!=null){               
               inBuffer.append("<UserData5>");
               theECCOCommon.appendCDATA(inBuffer, this.userData5);
               inBuffer.append("</UserData5>");
          }

          if (this.userData6!=null){               
               inBuffer.append("<UserData6>");
               theECCOCommon.appendCDATA(inBuffer, this.userData6);
               inBuffer.append("</UserData6>");
          }

          if (this.userData7!=null){               
               inBuffer.append("<UserData7>");
               theECCOCommon.appendCDATA(inBuffer, this.userData7);
               inBuffer.append("</UserData7>");
          }

          if (this.userData8!=null){               
               inBuffer.append("<UserData8>");
               theECCOCommon.appendCDATA(inBuffer, this.userData8);
               inBuffer.append("</UserData8>");
          }

          if (this.userData9!=null){               
               inBuffer.append("<UserData9>");
               theECCOCommon.appendCDATA(inBuffer, this.userData9);
               inBuffer.append("</UserData9>");
          }

          if (this.userData10!=null){               
               inBuffer.append("<UserData10>");
               theECCOCommon.appendCDATA(inBuffer, this.userData10);
               inBuffer.append("</UserData10>");
         }
         
         if (this.notes!=null){
               inBuffer.append("<Notes>");
               theECCOCommon.appendCDATA(inBuffer, this.notes);
               inBuffer.append("</Notes>");
         }
         
         if (this.clientData!=null){
               inBuffer.append("<ClientData>");
               theECCOCommon.appendCDATA(inBuffer, this.clientData);
               inBuffer.append("</ClientData>");
         }	
         
         if (this.transactionType.equals("Void")) {
             // The reference number goes out only for a Void; for other types it is held but never
             // sent.
             if (this.referenceNumber !=null){
               inBuffer.append("<ReferenceNumber>");
               theECCOCommon.appendCDATA(inBuffer, this.referenceNumber);
               inBuffer.append("</ReferenceNumber>");
             }
         }
       
         inBuffer.append("<TransactionType>");
         // The type is appended raw, with no CDATA, and matches the strings compared in the
         // validation methods.
         inBuffer.append(this.transactionType);
         inBuffer.append("</TransactionType>");
         
         inBuffer.append("<ECI>");
         if (this.eCI!= null) {
         theECCOCommon.appendCDATA(inBuffer, this.eCI);
         }else{
            // A missing ECI is sent as the literal 0, so the ECI element is always present.
            inBuffer.append("0");
         }
         inBuffer.append("</ECI>");
         
         if (this.fraudSecurityValue!= null) {
              // Omitted entirely when fraudSecurityValue is null.
              inBuffer.append("<FraudSecurityValue>");
             theECCOCommon.appendCDATA(inBuffer, this.fraudSecurityValue);
             inBuffer.append("</FraudSecurityValue>");
         }

         inBuffer.append("</Transaction>");
         
     }

    /** Sets the log level for this entire transaction. All
    *   calls to its log will use this level.
    */           
    public void setPriority(int setLevel){        
        // Both constructors create the log, so this null check only matters if logTransaction was
        // cleared elsewhere.
        if (logTransaction != null){
            logTransaction.setPriority(setLevel);
        }
    }
   
	public void setTransactionId(String s) {
  logTransaction.logMethodCallIfInfo("setTransactionId", s);
    	 // Stored exactly as given; validateForNewTransaction treats only null as missing.
    	 this.transactionId=s;		
     }
	protected void setTransactionType(String s){
		// Unlike the public setters this one does not log, and being protected it leaves the type
		// to this package and subclasses.
		this.transactionType= s;
	};

	
	public void setMerchantId(String s) {
          logTransaction.logMethodCallIfInfo("setMerchantId", s);
     	this.merchantId=s;
     }

	public void setOEPId(String s) {
          logTransaction.logMethodCallIfInfo("setOEPId", s);
     	this.oepId=s;
     }		
     
	public void setAmount(String s) {
          logTransaction.logMethodCallIfInfo("setAmount", s);
     	// removeNumberFormatting calls trim on its argument, so s must be non-null; " $1,234.50 "
     	// is stored as "1234.50".
     	this.amount=removeNumberFormatting(s);		
     }
         
	public void setUserData1(String s) {
         logTransaction.logMethodCallIfInfo("setUserData1", s);
     	// A null argument is ignored and the old value kept, so only clearAllFields resets these
     	// fields.
     	if (s!= null){
               // new String makes a separate String holding the same characters.
               this.userData1=new String(s);		
          }
     }
	public void setUserData2(String s) {
         logTransaction.logMethodCallIfInfo("setUserData2", s);
     	if (s!= null){
               this.userData2=new String(s);		
          }
     }
		
	public void setUserData3(String s) {
         logTransaction.logMethodCallIfInfo("setUserData3", s);
     	if (s!= null){
               this.userData3=new String(s);		
          }
     }	

	public void setUserData4(String s) {
         logTransaction.logMethodCallIfInfo("setUserData4", s);
     	if (s!= null){
                  this.userData4=new String(s);		
          }
     }	
	
	public void setUserData5(String s) {
    logTransaction.logMethodCallIfInfo("setUserData5", s);
     	if (s!= null){
                  this.userData5=new String(s);		
          }
     }	
	
	public void setUserData6(String s) {
    logTransaction.logMethodCallIfInfo("setUserData6", s);
     	if (s!= null){
                  this.userData6=new String(s);		
          }
     }	
		 
	public void setUserData7(String s) {
    logTransaction.logMethodCallIfInfo("setUserData7", s);
     	if (s!= null){
                  this.userData7=new String(s);		
          }
     }	

	public void setUserData8(String s) {
    logTransaction.logMethodCallIfInfo("setUserData8", s);
     	if (s!= null){
                  this.userData8=new String(s);		
          }
     }	
		
	public void setUserData9(String s) {
    logTransaction.logMethodCallIfInfo("setUserData9", s);
     	if (s!= null){
                  this.userData9=new String(s);		
          }
     }	

	public void setUserData10(String s) {
    logTransaction.logMethodCallIfInfo("setUserData10", s);
     	if (s!= null){
                  this.userData10=new String(s);		
          }
     }	

    public void setNotes(String s) {
    logTransaction.logMethodCallIfInfo("setNotes", s);
     	if (s!= null){
                  this.notes=new String(s);		
          }
     }	   

     public void setReferenceNumber(String s) {
         logTransaction.logMethodCallIfInfo("setReferenceNumber", s);
     	if (s!= null){
                  // A null argument leaves the existing reference number in place, which matters
                  // for a Void being resent.
                  this.referenceNumber=new String(s);		
          }
     }	
    
    public void setECI(String s) {
    	 // Null is accepted and makes buildECCOMsgXML write 0 for ECI; unlike most setters this
    	 // one does not log.
    	 this.eCI = s;
     }  
    
    public void setSalesTax(String s) {
    	 logTransaction.logMethodCallIfInfo("setSalesTax", s);
    	 // Formatted like the amount, so "$0.75" becomes "0.75"; s must be non-null for the trim.
    	 this.salesTax = removeNumberFormatting(s);
     }  
    
	 public void setFraudSecurityValue(String s){
    	 // Stored without logging or formatting; null drops the element from the XML.
    	 this.fraudSecurityValue=s;
     }
    
	boolean setOwnHandler(XMLReader theParser) {
        try{
            // The new handler is assigned before the parser is touched, so when theParser is null
            // this field is already replaced even though the method returns false.
            this.eccoSAX2Handler = new TransactionSAX2Handler(this);
            
            // Save the SAXparsers' current ContentHandler.
            this.eccoSAX2Handler.theSavedHandler=theParser.getContentHandler();	
              
            // Set the handler for the XMLReader.
            theParser.setContentHandler(eccoSAX2Handler);	
            // The parser reference is stored on the handler only after it has been installed on
            // the reader.
            this.eccoSAX2Handler.theParser=theParser;       
        }catch(NullPointerException e){
            // A null theParser throws at getContentHandler, and that is reported here as false.
            return false;
        }
        
        return true;                     
     }

    /**
    trims the string, removes a leading dollar sign and removes all commas.
    */
    protected String removeNumberFormatting(String theString){
           // Trimming comes first so a dollar sign after leading spaces, as in "  $5.00", is still
           // seen as leading.
           String returnString=theString.trim();
           if (returnString.startsWith("$")){
               // Only one leading dollar sign is removed; a sign after a minus, as in "-$5.00",
               // stays in place.
               returnString=returnString.substring(1, returnString.length());
           }

           int index=0; 
           // Each pass drops the first remaining comma, so "1,234,567.00" becomes "1234567.00"
           // after two passes; the loop ends when indexOf returns -1.
           while ((index=returnString.indexOf(','))!= -1){            
                returnString=returnString.substring(0, index) +
                      returnString.substring(index+1, returnString.length());
           }

           return returnString;
    }
 
}

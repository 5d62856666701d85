package com.lanlatec.ecco.eccoapi;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the processing associated with a <code>TransactionSelection</code> object.
 * The <code>TransactionSelection</code> class provides objects which specify the requests to select
 * <code>MonetaryTransactionData</code> objects.  The <code>setSelection</code> methods allow the selection
 * limits to be set.  The methods whose names are prefaced with *setSelection* set the criteria information that
 * can be used to retrieve a transaction(s).  The setSelection* criteria are combined, i.e. if select by
 * PaymentType is set, and the select by TransactionType is set, the select is by PaymentType and TransactionType.

 * <p> Calling a method on a
 * <code>TransactionSelection</code> object that has not been defined throws a <code>NullPointerException</code>.</p>
 * <p>
 * Usage example:
 * <code><code>TransactionSelection theTransactionSelection = null;
   <br>&nbsp;&nbsp;&nbsp; theTransactionSelection new <code>TransactionSelection();</code>
   <BR>&nbsp;&nbsp;&nbsp; theTransactionSelection.setNumberRowsRequested(10);
 *
 */

public class TransactionSelection {
  /**
   * Row count sent to the server; stays null until setNumberRowsRequested is called.
   */
  Integer rowsRequested;

  /**
   * Merchant and OEP pairs added by setSelectionMerchantOEP; each call appends, so a query can
   * cover several pairs.
   */
  Vector theMerchants;
  String keyTransactionId;
  String keyMerchant;
  String keyOep;

  String accountNumber;               //=setSelectionAccountNumber()
  String lastNameOrCompany;           //=setSelectionLastNameOrCompanyName()
  String thePhone;                    //=setSelectionTelephone()
  Vector theQueueNames;               //=setSelectionQueueName()
  Vector theTransactionTypes;         //=setSelectionTransactionType()
  Vector thePaymentTypes;             //=setSelectionPaymentType()
  Vector theClientUserNames;          //=setSelectionClientUserName()
  /**
   * 0 means no date option has been chosen; setSelectionDateOption only accepts 1 to 5, and
   * setting either date forces 5.
   */
  int dateOption;                     //=setSelectionDateOption();
  ECCODate theBeginDate;              //=setSelectionBeginDate()
  ECCODate theEndDate;                //=setSelectionEndDate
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


  ECCOLog logTransactionSelection;
  ECCOContext theContext;

  /**
   * Both row counts stay null until a reply fills them, so their getters throw
   * NullPointerException if called before a query.
   */
  Integer rowsReturned;
  Integer rowsFound;

  /**
   * Cursor over theMonetaryTransactionVector; it is only created by resetIndex, so
   * getNextTransaction returns null until resetIndex is called.
   */
  Enumeration enumerateTransactions;
  Vector   theMonetaryTransactionVector;

  String sessionLoggingID;

  String m_token;

  /**
   * Logging ID is a single space here, while the other constructor takes an ID and a properties
   * file.
   */
  public TransactionSelection() {
    logTransactionSelection = new ECCOLog(TransactionSelection.class.getName());
    sessionLoggingID=" ";
    dateOption = 0;
  }

  /**
   * Constructor method for the transaction selection class.  Creates a Java
   * TransactionSelection object.
   * @param sessionLoggingID String ID that will be used for object's logging.
   * @param thePropertiesFile The properties file name, or null to use default properties file
   */
  public TransactionSelection(String sessionLoggingID,String thePropertiesFile) {
    // A null properties file falls back to ECCO.properties.
    if (thePropertiesFile == null) {
      logTransactionSelection = new ECCOLog(TransactionSelection.class.getName(),sessionLoggingID, "ECCO.properties");
    } else {
      logTransactionSelection = new ECCOLog(TransactionSelection.class.getName(),sessionLoggingID, thePropertiesFile);
    }
    logTransactionSelection.info("constructor");
    this.sessionLoggingID = sessionLoggingID;
    dateOption = 0;
  }

  /****************************************************************************/
  /**
   * This method clears all attributes of the <code>TransactionSelection</code> object
   * to null.  This is the method to call
   * if the <code>TransactionSelection</code> object is to be reused in
   * a subsequent query.
   * <p>
   * Usage example:
   * <pre>
   * theTransactionSelection.clearAllEntries();
   * </pre>
   */
  public void clearAllEntries() {
    logTransactionSelection.info("clearAllEntries");

    // Merchant, OEP and token are cleared here and not in clearAllEntriesExceptMerchant, so a
    // same-merchant reuse keeps them.
    theMerchants = null;
    keyMerchant = null;
    keyOep = null;
    m_token = null;

    clearAllEntriesExceptMerchant();
  }

  /**
   * This method clears all attributes of the <code>TransactionSelection</code> object
   * to null, except the merchant, OEP and token selections.  This is the method to call
   * if the <code>TransactionSelection</code> object is to be reused in
   * a subsequent query for the same merchant.
   * <p>
   * Usage example:
   * <pre>
   * theTransactionSelection.clearAllEntriesExceptMerchant();
   * </pre>
   */
  public void clearAllEntriesExceptMerchant() {
    logTransactionSelection.info("clearAllEntriesExceptMerchant");

    // theMerchants and rowsRequested are not reset here, so the merchant selection and the row
    // count carry into the next query.
    keyTransactionId = null;
    accountNumber   		= null;
    lastNameOrCompany   	= null;
    thePhone            	= null;
    theQueueNames       	= null;
    theTransactionTypes 	= null;
    thePaymentTypes     	= null;
    theClientUserNames  	= null;
    dateOption = 0;
    userData1 = null;
    userData2 = null;
    userData3 = null;
    userData4 = null;
    userData5 = null;
    userData6 = null;
    userData7 = null;
    userData8 = null;
    userData9 = null;
    userData10 = null;
    theBeginDate = null;
    theEndDate = null;
  }

  /* QueryResultMessage Methods************************************************/
  /**
   * This method retrieves the number of rows requested (returned
   * by the ECCO Transaction server) from a <code>TransactionSelection</code> object.
   * @return int
   */
  public int getNumberRowsReturned() {

    // The info check only guards building the message; rowsReturned is still unboxed below and
    // throws NullPointerException if no reply has set it.
    if (logTransactionSelection.isInfoLoggingOn())
      logTransactionSelection.logIfInfo("getNumberRowsReturned * ",rowsReturned.toString());

    return rowsReturned.intValue();
  }

  /**
   * This method retrieves the number of rows found (within the server
   * environment, not only those returned
   * by the ECCO Transaction server) from a <code>TransactionSelection</code> object.
   * @return int the number of rows found.
   */
  public int getNumberRowsFound() {
    // No null check on rowsFound, so this throws NullPointerException before a reply has been
    // parsed.
    logTransactionSelection.logIfInfo("getNumberRowsFound * ", rowsFound.toString());
    return rowsFound.intValue();
  }

  /**
   * Restarts iteration from the first result; throws NullPointerException if no result vector has
   * been set.
   */
  public void resetIndex() {
    logTransactionSelection.info("resetIndex");
    enumerateTransactions = theMonetaryTransactionVector.elements();
  }

  /**
   * Returns each result in turn, then null once the cursor is exhausted or was never created.
   */
  public MonetaryTransactionData getNextTransaction() {
    if ((enumerateTransactions != null) && (enumerateTransactions.hasMoreElements())) {

      MonetaryTransactionData theGottenUserSetData;
      theGottenUserSetData = (MonetaryTransactionData)enumerateTransactions.nextElement();
      // Credit amounts are returned without a leading minus sign; for example "-12.50" becomes
      // "12.50". The change is written into the stored object, so later reads of it see the
      // unsigned amount too.
      if (theGottenUserSetData.theTransaction.transactionType.equals("Credit")) {
        if (theGottenUserSetData.theTransaction.amount.startsWith("-")) {
          theGottenUserSetData.theTransaction.amount = theGottenUserSetData.theTransaction.amount.substring(1);
        }
      }
      if (logTransactionSelection.isInfoLoggingOn())
        logTransactionSelection.logIfInfo("getNextTransaction * ", theGottenUserSetData.getTransactionId());
      return theGottenUserSetData;
    } else {
      logTransactionSelection.info("getNextTransaction * null");
    }
    return null;
  }

  /**
   * Returns null both when there are no results and when the index is out of range; unlike
   * getNextTransaction, credit amounts are not changed.
   */
  public MonetaryTransactionData getTransactionAtIndex(int index) {
    MonetaryTransactionData theGottenUserSetData;
    if (theMonetaryTransactionVector != null)
    {
      try {
        if (logTransactionSelection.isInfoLoggingOn()) {
          // Both branches read the same element; this one also logs its transaction ID.
          theGottenUserSetData = (MonetaryTransactionData)theMonetaryTransactionVector.elementAt(index);
          logTransactionSelection.logIfInfo("getNextTransaction * ", theGottenUserSetData.getTransactionId());
          return theGottenUserSetData;
        }
        return (MonetaryTransactionData)theMonetaryTransactionVector.elementAt(index);
      } catch (ArrayIndexOutOfBoundsException e) {
        logTransactionSelection.error("getTransactionAtIndex * ArrayOutOfBoundsException");
      }

    } else {
      logTransactionSelection.info("getTransactionAtIndex * null");
    }
    return null;
  }


  /**
   * This method sets the number rows to be requested from the ECCO Transaction
   * server for EACH type of query request.
   * @param rowCount int
   */
  public void setNumberRowsRequested(int rowCount) {
    if (logTransactionSelection.isInfoLoggingOn())
      logTransactionSelection.logMethodCallIfInfo("setNumberRowsRequested",String.valueOf(rowCount));
    rowsRequested = new Integer(rowCount);
  }

  /****************************************************************************/
  /* SetSelectionTransactionKey Methods ***************************************/
  /****************************************************************************/
 /**
  * This method sets the transaction key selection values for each <CODE>TransactionSelection</CODE>
  * object.  This value holds the merchant, oepId, and transactionId of where a transaction can be
  * located.  If passed values are null, there will be no affect on the present stored value
  * @param merchantID String ID of the Merchant
  * @param oepId Sring ID of the OEP associated with a Merchant
  * @param theTransactionId String Unique transaction ID
  */
  public void setSelectionTransactionKey(String merchantID, String oepId, String theTransactionId) {
    // Null arguments leave the matching stored key as it was, so this call can update one part of
    // the key without clearing the others.
    logTransactionSelection.logMethodCallIfInfo("setSelectionTransactionKey",merchantID, oepId, theTransactionId);
    if (merchantID != null) {
      keyMerchant = new String(merchantID);
    }
    if (oepId != null) {
      keyOep = new String(oepId);
    }
    if (theTransactionId != null) {
      keyTransactionId = new String(theTransactionId);
    }
  }

  public void setSelectionTransactionKeyMerchant(String merchantID) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionTransactionKeyMerchant", merchantID);
    if (merchantID != null) {
      keyMerchant = new String(merchantID);
    }
  }

  public void setSelectionTransactionKeyOep(String oepId) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionTransactionKeyOep", oepId);
    if (oepId != null) {
      keyOep = new String(oepId);
    }
  }

  public void setSelectionTransactionKeyTransactionId(String theTransactionId) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionTransactionKeyTransactionId", theTransactionId);
    if (theTransactionId != null) {
      keyTransactionId = new String(theTransactionId);
    }
  }



  /**
   * This method sets the Merchant Profile Id and OEP Profile Id for which transactions are
   * to be reported.
   * @param merchantId String Merchant Profile Id.
   * @param oepId String OEP Profile Id.
   */


  public void setSelectionMerchantOEP(String merchantId, String oepId) {
    // Each call appends a new pair even if the same pair was already added; only clearAllEntries
    // removes them.
    logTransactionSelection.logMethodCallIfInfo("setSelectionMerchantWithOep",merchantId, oepId);
    if (theMerchants == null) {
      theMerchants = new Vector(3, 3);
    }
    Merchant theMerchant = new Merchant();
    theMerchant.setMerchantId(merchantId);
    OEP theOEP = new OEP();
    theOEP.setOEPId(oepId);
    theMerchant.setOEP(theOEP);
    theMerchants.addElement(theMerchant);
  }

  /****************************************************************************/
  /* SetSelectionLastNameOrCompanyName Methods ********************************/
  /****************************************************************************/
 /**
  * This method sets the last name selection values for each <CODE>TransactionSelection</CODE>
  * object.  This is used to select transactions for the last name
  * @param lastNameOrCompany String last name or company to be selected
  */
  public void setSelectionLastNameOrCompanyName(String lastNameOrCompany) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionLastNameOrCompanyName",lastNameOrCompany);
    this.lastNameOrCompany = lastNameOrCompany;
  }

  /****************************************************************************/
  /* SetSelectionAccountNumber Methods ****************************************/
  /****************************************************************************/
 /**
  * This method sets the account number selection values for each <CODE>TransactionSelection</CODE>
  * object.
  * @param accountNumber String to be used to select on
  */
  public void setSelectionAccountNumber(String accountNumber) {
    // The account number itself is never logged; only the masked text is written.
    logTransactionSelection.info("setSelectionAccountNumber(****)");
    this.accountNumber = accountNumber;
  }

  /****************************************************************************/
  /* SetSelectionTelephone Methods *******************************************/
  /****************************************************************************/

  public void setSelectionTelephone(String thePhoneNumber) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionTelephone",thePhoneNumber);
    thePhone = thePhoneNumber;
  }

  /****************************************************************************/
  /* SetSelectionDateOption Methods ****************************************/
  /****************************************************************************/

  /**
   * This method sets a range of the dates to be used for queries.
   * @param thePeriod int  Range of dates, from 1 to 5; 5 = use the begin and end date
   * information. Other values are ignored.
   */
  public void setSelectionDateOption(int thePeriod) {
    if (logTransactionSelection.isInfoLoggingOn()) {
        String msgInfo = "setSelectionDateOption("+String.valueOf(thePeriod)+")";
        logTransactionSelection.info(msgInfo);
    }
    // Values outside 1 to 5 are ignored, so the previous option stays in effect.
    if ((thePeriod >= 1) && (thePeriod <= 5)) {
      dateOption = thePeriod;
    }
  }

  /****************************************************************************/
  /* SetSelectionBeginDate Methods ********************************************/
  /****************************************************************************/
 /**
  * This method sets the beginning date over which the inquiry is run
  * @param year String value for the beginning year.
  * @param month String value for the beginning month.
  * @param day String value for the beginning day.
  */

  public void setSelectionBeginDate(String year, String month, String day) {
      logTransactionSelection.logMethodCallIfInfo("setSelectionBeginDate", year, month, day);
        theBeginDate = new ECCODate(year, month, day);
  // Setting a begin date switches the option to 5, replacing any period chosen earlier; calling
  // setSelectionDateOption afterwards can change it again.
  dateOption = 5;
  }

  /****************************************************************************/
  /* SetSelectionEndDate Methods **********************************************/
  /****************************************************************************/
 /**
  * This method sets the ending date over which the inquiry is run
  * @param year String value for the ending year.
  * @param month String value for the ending month.
  * @param day String value for the ending day.
  */
  public void setSelectionEndDate(String year, String month, String day) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionEndDate", year, month, day);

    theEndDate = new ECCODate(year, month, day);
    // As with the begin date, this forces the explicit begin and end date option.
    dateOption = 5;
  }

  /****************************************************************************/
  /* SetSelectionQueueName Methods ********************************************/
  /****************************************************************************/

  public void setSelectionQueueName(String[] queueNames) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionQueueName", queueNames);

    if (theQueueNames == null) {
      theQueueNames = new Vector(3, 3);
    }
    // Appends to names already selected; a null array throws NullPointerException after the vector
    // has been created.
    for (int i = 0; i < queueNames.length; i++) {
      theQueueNames.addElement(queueNames[i]);
    }
  }

  public void setSelectionQueueName(String queueName) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionQueueName",queueName);

    if (theQueueNames == null) {
      theQueueNames = new Vector(3, 3);
    }
    theQueueNames.addElement(queueName);
  }

  /****************************************************************************/
  /* SetSelectionPaymentType Methods ********************************************/
  /****************************************************************************/

  public void setSelectionPaymentType(String paymentType) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionPaymentType", paymentType);

    if (thePaymentTypes == null) {
      thePaymentTypes = new Vector(3, 3);
    }
    thePaymentTypes.addElement(paymentType);
  }

  public void setSelectionPaymentType(String[] paymentTypes) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionPaymentType", paymentTypes);

    if (thePaymentTypes == null) {
      thePaymentTypes = new Vector(3, 3);
    }
    // Types add to earlier selections instead of replacing them.
    for (int i = 0; i < paymentTypes.length; i++) {
      thePaymentTypes.addElement(paymentTypes[i]);
    }
  }


  /****************************************************************************/
  /* SetSelectionTransactionType Methods ********************************************/
  /****************************************************************************/
  public void setSelectionTransactionType(String transactionType) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionTransactionType", transactionType);

    if (theTransactionTypes == null) {
      theTransactionTypes = new Vector(3, 3);
    }
    theTransactionTypes.addElement(transactionType);
  }

  public void setSelectionTransactionType(String[] transactionTypes) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionTransactionType", transactionTypes);

    if (theTransactionTypes == null) {
      theTransactionTypes = new Vector(3, 3);
    }
    // Types add to earlier selections; duplicates are kept.
    for (int i = 0; i < transactionTypes.length; i++) {
      theTransactionTypes.addElement(transactionTypes[i]);
    }
  }

  /**
  * This method sets the UseData field to be selected on
  * @param userData1 String for the userData1
  */
  public void setSelectionUserData1(String userData1) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData1", userData1);

    this.userData1 = userData1;
  }
  public void setSelectionUserData2(String userData2) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData2", userData2);

    this.userData2 = userData2;
  }
  public void setSelectionUserData3(String userData3) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData3", userData3);

    this.userData3 = userData3;
  }
  public void setSelectionUserData4(String userData4) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData4", userData4);

    this.userData4 = userData4;
  }
  public void setSelectionUserData5(String userData5) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData5", userData5);

    this.userData5 = userData5;
  }
  public void setSelectionUserData6(String userData6) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData6", userData6);

    this.userData6 = userData6;
  }
  public void setSelectionUserData7(String userData7) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData7", userData7);

    this.userData7 = userData7;
  }
  public void setSelectionUserData8(String userData8) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData8", userData8);

    this.userData8 = userData8;
  }
  public void setSelectionUserData9(String userData9) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData9", userData9);

    this.userData9 = userData9;
  }
  public void setSelectionUserData10(String userData10) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionUserData10", userData10);

    this.userData10 = userData10;
  }
  /****************************************************************************/
  /* SetSelectionClientUserName Methods ***************************************/
  /****************************************************************************/

  public void setSelectionClientUserName(String[] clientUserNames) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionClientUserName", clientUserNames);

    if (theClientUserNames == null) {
      theClientUserNames = new Vector(3, 3);
    }
    // Appends to any names already set; clearAllEntriesExceptMerchant does not reset this list.
    for (int i = 0; i < clientUserNames.length; i++) {
      theClientUserNames.addElement(clientUserNames[i]);
    }
  }

  public void setSelectionClientUserName(String clientUserName) {
    logTransactionSelection.logMethodCallIfInfo("setSelectionClientUserName", clientUserName);

    if (theClientUserNames == null) {
      theClientUserNames = new Vector(3, 3);
    }

    theClientUserNames.addElement(clientUserName);
  }

  /****************************************************************************/
  /* SetSelectionToken ********************************************************/
  /****************************************************************************/
  /**
     * This method sets the token selection value for each <CODE>TransactionSelection</CODE>
     * object.
     * @param theToken String to be used to select on
     */
  public void setSelectionToken(String theToken) {
    // Not logged, unlike the other setters.
    m_token = theToken;
  }
}

package com.lanlatec.ecco.eccoapi;

/**
 * ECCOCodes provides an easy-access list of values useful in ECCO API applications.  You may gain faster access by
 *  statically importing ECCOCodes in your client application.  For example, <code>import static com.lanlatec.ecco.eccoapi.ECCOCodes.*;</code>
 *  will allow you to reference ECCOCodes constants without reference to the ECCOCodes class.
 */
public class ECCOCodes
	{
  /** The transaction reached the queue for authorized transactions.
   */
	public static final String QUEUE_AUTHORIZED = "Authorized";
  /** The transaction reached the queue for captured transactions.
   */
	public static final String QUEUE_CAPTURED = "Captured";
  /** The transaction reached the queue for credit problem transactions.
   */
	public static final String QUEUE_CREDIT_PROBLEM = "Credit Problem";
  /** The transaction reached the queue for declined transactions.
   */
	public static final String QUEUE_DECLINED = "Declined";
  /** The transaction reached the queue for error transactions.
   */
	public static final String QUEUE_ERROR = "Error";
  /** The transaction reached the queue for held transactions.
   */
	public static final String QUEUE_HELD = "Held";
  /** The transaction reached the queue for input transactions.  Transactions in this queue have not yet been processed.
   */
	public static final String QUEUE_INPUT = "Input";
  /** The transaction reached the queue for marked for capture transactions.
   */
	public static final String QUEUE_MARKED_FOR_CAPTURE = "MarkedForCapture";
  /** The transaction reached the queue for unknown disposition transactions.
   */
	public static final String QUEUE_UNKNOWN_DISPOSITION = "Unknown Disposition";
  /** The transaction reached the queue for voided transactions.
   */
	public static final String QUEUE_VOIDED = "Voided";
  /** The transaction reached the queue for recorded only transactions.
   */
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
  /** Record Only transaction type. */
  public static final String TRAN_RECORD_ONLY = "Record Only";
  /** Sale transaction type. */
  public static final String TRAN_SALE = "Sale";
  /** Update User Data transaction type. */
  public static final String TRAN_UPDATE_USER_DATA = "UpdateUserData";
  /** Check transaction occurred using a corporate account. */
  public static final String CHECK_DESIGNATOR_CORPORATE = "Corporate";
  /** Check transaction occurred using a consumer account. */
  public static final String CHECK_DESIGNATOR_CONSUMER = "Consumer";
  /** Date argument used to get all archived transactions for the current day. */
  public static final int DATE_OP_TODAY = 1;
  /** Date argument used to get all archived transactions for the previous day. */
  public static final int DATE_OP_YESTERDAY = 2;
  /** Date argument used to get all archived transactions for the current calendar week. */
  public static final int DATE_OP_THISWEEK = 3;
  /** Date argument used to get all archived transactions for the previous calendar week. */
  public static final int DATE_OP_LASTWEEK = 4;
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
  }

/*
 * Gives each API status a fixed int code, so callers can compare a Status against these names
 * instead of bare numbers. Codes up to 353 follow the server's own numbering. The block from 1001
 * up is for conditions the API detects itself, such as a timeout, an empty reply or a missing
 * status element.
 */
package com.lanlatec.ecco.eccoapi;

/**
 * ECCOStatusCodes contains the status codes used throughout the ECCOAPI.
 */
public class ECCOStatusCodes {
    /**
     * Each code is also the suffix of its message key in the status messages bundle, for example
     * "com.lanlatec.error.31" for DECLINED. Status.code holds these values as decimal strings.
     * Renumbering a constant changes which message is found.
     */
    public static final int SUCCESS = 0;
    /**
     * The numbers have gaps, for example 33 then 36, so a code can't be worked out by an offset
     * and must be looked up by name. These are compile-time constants that javac copies into every
     * class that uses them, so changing a value means recompiling those classes.
     */
    public static final int SERVER_DUPLICATE = 3;
    public static final int PREVIOUSLY_DECLINED = 4;
    public static final int INVALID_MERCHANTID = 5;
    public static final int MERCHANT_CLOSED = 7;
    public static final int SECURITY_ERROR = 9;
    public static final int DATABASE_ERROR = 12;
    public static final int CREDIT_PROBLEM = 20;
    public static final int CALLCENTER = 30;
    public static final int DECLINED = 31;
    public static final int NETWORK_DUPLICATE = 32;
    public static final int NETWORK_PROBLEM_RETRY = 33;
    public static final int NO_TRANSACTION_FOUND = 36;
    public static final int COM_PROBLEM = 37;
    public static final int INVALID_NETWORK_REPLY = 38;
    public static final int AUTH_NOT_CAPTURED = 39;
    public static final int DECLINED_CALLCENTER = 41;
    public static final int CREDIT_NOTALLOWED = 49;
    public static final int SYS_CONFIG_ERR = 50;
    public static final int OVER_MAX_TXN_AMOUNT = 51;
    public static final int INVALID_AMOUNT = 61;
    public static final int INVALID_AUTHORIZATION_CODE = 62;
    public static final int INVALID_ACCOUNT_NUMBER = 64;
    public static final int INVALID_TRACK_DATA = 65;
    public static final int INVALID_ADDRESS = 66;
    public static final int INVALID_CITY = 67;
    public static final int INVALID_STATE = 68;
    public static final int INVALID_ZIPCODE = 69;
    public static final int INVALID_TELEPHONE_NUMBER = 70;
    public static final int INVALID_CLIENT_DATA = 72;
    public static final int INVALID_EXPIRATION_DATE = 75;
    public static final int INVALID_OEP = 89;
    public static final int INVALID_TRANSACTION_TYPE = 90;
    public static final int INVALID_TRANSACTIONID = 91;
    public static final int INVALID_ABA_ROUTING_NUMBER = 95;
    public static final int INVALID_ADPAY_TRANSACTION_TYPE = 96;
    public static final int INVALID_ADPAY_PAYMENT_DESIGNATOR = 97;
    public static final int NO_SERVER_CONNECTION = 98;
    public static final int INVALID_CARD_TYPE = 99;
    public static final int INVALID_PAYMENT_TYPE = 101;
    public static final int ABA_ROUTING_NUMBER_MISSING = 103;
    public static final int ABA_ROUTING_NUMBER_NOT_ALLOWED = 104;
    public static final int ADPAY_PAYMENT_DESIGNATOR_MISSING = 105;
    public static final int ADPAY_PAYMENT_DESIGNATOR_NOT_ALLOWED = 106;
    public static final int ADDRESS_MISSING = 107;
    public static final int AMOUNT_MISSING = 109;
    public static final int AMOUNT_NOT_ALLOWED = 110;
    public static final int EXPIRATION_DATE_MISSING = 113;
    public static final int EXPIRATION_DATE_NOT_ALLOWED = 114;
    public static final int AUTHORIZATION_CODE_MISSING = 115;
    public static final int AUTHORIZATION_CODE_NOT_ALLOWED = 116;
    public static final int REFERENCE_NUMBER_MISSING = 125;
    public static final int CONFIGURATION_ERROR = 131;
    public static final int INVALID_USER = 132;
    public static final int INVALID_PASSWORD = 133;
    public static final int ALREADY_ACKNOWLEDGED = 134;
    public static final int ALREADY_LOGGED_ON = 136;
    public static final int NETWORK_TIMEOUT = 141;
    public static final int WRONG_QUEUE = 261;
    public static final int NOT_IN_AUTHORIZATION_QUEUE = 291;
    public static final int AMOUNT_CHANGED = 292;
    public static final int ECCO_OVERTAX = 310;
    public static final int ECCO_DECLINED_FSV = 311;
    public static final int ECCO_INVALID_FSV_FORMAT = 312;
    public static final int ECCO_CARD_SWIPE_NOT_LICENSED = 322;
    public static final int INVALID_ORDER_TYPE = 334;
    public static final int INVALID_TOKEN = 347;
    public static final int INVALID_CDM_REQUEST = 348;
    public static final int CARDHOLDER_DATA_ALREADY_EXISTS = 352;
    public static final int TOKEN_NOT_ALLOWED = 353;

//Following are additional codes defined only for use in ECCOAPI
    public static final int IO_EXCEPTION = 1001;
    public static final int XERCES_MISSING = 1002;
    public static final int BAD_XML = 1003;
    /**
     * ECCOSAX2Handler sets this when a reply holds an UnknownReply element. The text comes from
     * key "com.lanlatec.error.1004", with a built-in sentence used when the bundle has no such
     * key.
     */
    public static final int UNKNOWN_REPLY = 1004;
    /**
     * createStatusWhenMissing returns this code when the server reply carries no status.
     */
    public static final int STATUS_MISSING = 1005;
    public static final int NEVER_DID_LOGON = 1006;
    public static final int ECCO_EXCEPTION = 1007;
    public static final int SAX_EXCEPTION = 1008;
    public static final int MISSING_PAYMENT = 1009;
    /**
     * createStatusForInterrupedIO picks this for any InterruptedIOException whose message is not
     * the end-of-stream text, such as a read that outlasts the socket timeout set by
     * setConnectionTimeout.
     */
    public static final int TIMEOUT = 1010;
    public static final int FILE_NOT_FOUND_EXCEPTION = 1011;
    public static final int TRANSACTION_NOT_FOUND = 1012;
    public static final int MISSING_ECCO_PROPERTIES = 1013;
    public static final int ECCO_JNI_EXCEPTION = 1014;
    public static final int MISSING_SSL_CERTIFY = 1015;
    public static final int INVALID_SALESTAX = 1016;
    /**
     * Chosen when the exception text equals, ignoring case, the end-of-stream message thrown by
     * getECCOMessage when a read returns -1 before the expected characters have arrived.
     */
    public static final int NO_RESULTS = 1017;
    public static final int ACCOUNT_TOKEN_MISSING = 1018;
}

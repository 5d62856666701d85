package com.lanlatec.ecco.eccoapi;

import java.util.PropertyResourceBundle;

import org.xml.sax.XMLReader;

/**
	This class is a wrapper for one Transaction object, together with
	the payment, customer and token data that belong to it.
*/
public class MonetaryTransactionData
{
	Payment					thePayment;
	Customer					theCustomer;
	private String				m_token;
	Transaction				theTransaction;
	MonetaryTransSAX2Handler		eccoSAX2Handler;
	PropertyResourceBundle	theStatusMessagesBundle;
	ECCOLog					logMonetaryTransactionData;
	String					sessionLoggingID;
	ECCOCommon				theCommon;
	
/**
	Instantiates an object for a new 'empty' MonetaryTransactionData object.
*/ 
	public MonetaryTransactionData()
	{
		logMonetaryTransactionData = new ECCOLog(MonetaryTransactionData.class.getName());
		theStatusMessagesBundle = new ECCOStatusMessages().getStatusMessagesBundle() ;
		theTransaction = new Transaction() ;
		theCommon = new ECCOCommon() ;
		// A null sessionLoggingID means no session logging ID is set.
		sessionLoggingID = null ;
		
		thePayment = new Payment() ;
		theCustomer = new Customer() ;
	}


/**
	Instantiates an object for a new 'empty' MonetaryTransactionData object.
	If no properties file is given, "ECCO.properties" is used for logging.
*/ 
	public MonetaryTransactionData( String sessionLogging, String propertiesFile )
	{
		// A null propertiesFile means "ECCO.properties" is used for the log. The null is still
		// passed on to the Transaction constructor below.
		if ( propertiesFile == null )
		{
			this.logMonetaryTransactionData = new ECCOLog(MonetaryTransactionData.class.getName(), sessionLogging, "ECCO.properties" ) ;
		}
		else
		{
			this.logMonetaryTransactionData = new ECCOLog(MonetaryTransactionData.class.getName(), sessionLogging, propertiesFile ) ;
		}
		this.logMonetaryTransactionData.info( "constructor" ) ;
		
		theTransaction = new Transaction(sessionLogging, propertiesFile) ;
		this.sessionLoggingID = sessionLogging ;
		theCommon = new ECCOCommon() ;
		theStatusMessagesBundle = (new ECCOStatusMessages()).getStatusMessagesBundle() ;
	}

/**
	Make sure that all of the fields in this object which are for
	reply (response) messages only, are cleared out.
*/
	public void clearReplyOnlyFields()
	{
		this.logMonetaryTransactionData.info( "clearReplyOnlyAttributes" ) ;

		theTransaction.clearReplyOnlyFields() ;
	}

/**
	Make sure that all of the fields in this object which contain
	cardholder data, are cleared out.
*/
	public void clearCardholderData()
	{
		thePayment = null ;
		theCustomer = null ;
	}


/**
	Clear out the token field.
*/
	public void clearToken()
	{
		this.m_token = null ;
	}

/**
	Empty out all of the fields in this object: the token, the
	cardholder data and the transaction fields.
*/
	public void clearAllFields()
	{
		this.logMonetaryTransactionData.info( "clearAllFields" ) ;
		clearToken() ;
		clearCardholderData() ;

		// Clear out the transaction object
		theTransaction.clearAllFields() ;
	}

	
/**
	This method will see if the data for a new transaction is
	valid.
	The status parameter should be a freshly-created status object.
	
	@param status is the Status of the validation.
	@return 0 when no error occurs and nonzero when a problem occurrs.
*/
	int validateForNewTransaction( Status status )
	{
		int			errorNumber ;
		
		
		getTransactionType() ;
	
		// If both the token and the payment are missing, then an error
		// status will be set.
		if ( this.m_token == null )
		{
			if ( this.thePayment == null )
			{
				status.code = String.valueOf( ECCOStatusCodes.MISSING_PAYMENT ) ;
				status.message = "All payment information is missing" ;
				return( ECCOStatusCodes.MISSING_PAYMENT ) ;
			}
		}

		// Without a token, the payment data has to be validated.
		if ( this.m_token == null )
		{
			// The record-only flag has to be set before validate is called, because validate runs
			// with that flag. transactionType must be non-null by this point, or equals throws.
			if ( this.theTransaction.transactionType.equals( "Record Only" ) )
			{
				this.thePayment.setRecordOnly( true ) ;
			}
			else
			{
				this.thePayment.setRecordOnly( false ) ;
			}
			// Payment validation runs even for Void, Mark For Capture and UpdateUserData when
			// there is no token, because the early return below comes after it.
			errorNumber = this.thePayment.validate( status ) ;
			if ( errorNumber != 0 )
			{
				return( errorNumber ) ;
			}
		}

		// No additional checks needed when the transaction type is
		// Void, Mark For Capture or UpdateUserData.
		if ( (this.theTransaction.transactionType.equals( "Void" ))	||
		     (this.theTransaction.transactionType.equals( "Mark For Capture" ))	||
		     (this.theTransaction.transactionType.equals( "UpdateUserData" )) )
		{
			return( 0 ) ;
		}

		// Check the transaction.
		errorNumber = theTransaction.validateForNewTransaction( status ) ;
		if ( errorNumber != 0 )
		{
			return( errorNumber ) ;
		}

		return( 0 ) ;
	}


	/**
	 * Payment and customer are copied into new objects, so later setters on this object do not
	 * change the source. A null payment or customer in the source makes the field here null as
	 * well. The token string reference is shared.
	 */
	public void copyValueOf( MonetaryTransactionData monetaryTransactionData )
	{
		// The transaction object is not replaced; its fields are copied into the existing one.
		theTransaction.copyValueOf( monetaryTransactionData.theTransaction ) ;
		if ( monetaryTransactionData.thePayment != null )
		{
			thePayment = new Payment() ;
			thePayment.copyValueOf( monetaryTransactionData.thePayment ) ;
		}
		else
		{
			thePayment = null ;
		}
		if ( monetaryTransactionData.theCustomer != null )
		{
			theCustomer = new Customer() ;
			theCustomer.copyValueOf( monetaryTransactionData.theCustomer ) ;
		}
		else
		{
			theCustomer = null ;
		}
		this.m_token = monetaryTransactionData.m_token ;
	}

/**
	Gets the merchant id.
*/
	public String getMerchantId()
	{
		return( theTransaction.getMerchantId() ) ;
	}
	
/**
	Gets the OEP id.
*/
	public String getOEPId()
	{
		return( theTransaction.getOEPId()) ;
	}
	
/**
	Gets the address verification.
*/
	public String getAddressVerification()
	{
		return( theTransaction.getAddressVerification()) ;
	}
	
/**
	Gets the reference number.
	@return String the reference number.
*/
	public String getReferenceNumber()
	{
		return( theTransaction.getReferenceNumber() ) ;
	}


/**
	Retrieves the Amount as a String.
*/ 
	public String getAmount()
	{
		return( theTransaction.getAmount()) ;
	}


/**
	Retrieves the AccountNumber as a String.
*/ 
	public String getAccountNumber()
	{
		this.logMonetaryTransactionData.info( "getAccountNumber" ) ;
		if ( thePayment == null )
		{
			return( null ) ;
		}
		else
		{
			return( thePayment.getAccountNumber() ) ;
		}
	}


/**
	Retrieves the PaymentDesignator
	@return String the payment designator 
*/ 
	public String getPaymentDesignator()
	{
		this.logMonetaryTransactionData.info( "getPaymentDesignator" ) ;
		if ( thePayment == null )
		{
			return( null ) ;
		}
		else
		{
			return( thePayment.getPaymentDesignator() ) ;
		}
	}


/**
	Retrieves the ABANumber as a String.
*/ 
	public String getABANumber()
	{
		this.logMonetaryTransactionData.info( "getABANumber" ) ;
		if ( thePayment == null )
		{
			return( null ) ;
		}
		else
		{
			return( thePayment.getABANumber()) ;
		}
	}


/**
	Retrieve the expiration month.
	@return the expiration month as a string.
*/
	public String getExpirationMonth()
	{
		this.logMonetaryTransactionData.info( "getExpirationMonth" ) ;
		if ( thePayment == null )
		{
			return( null ) ;
		}
		else
		{
			return( thePayment.getExpirationMonth()) ;
		}
	}


/**
	Retrieve the expiration year.
	@return the expiration year as a string.
*/
	public String getExpirationYear()
	{
		this.logMonetaryTransactionData.info( "getExpirationYear" ) ;
		if ( thePayment == null )
		{
			return( null ) ;
		}
		else
		{
			return( thePayment.getExpirationYear()) ;
		}
	}


/**
	Gets the payment type.
	@return String the payment type, or null if there is no payment data.
*/
	public String getPaymentType()
	{
		if ( thePayment == null )
		{
			return( null ) ;
		}
		else
		{
			return( thePayment.getPaymentType() ) ;
		}
	}


/**
	Gets the state or province.
	@return String the state or province.
*/
	public String getStateOrProvince()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theAddress != null )
			{
				logMonetaryTransactionData.logIfInfo( "getStateOrProvince * ", 
					theCustomer.theAddress.getStateOrProvince() ) ;
				return( theCustomer.theAddress.getStateOrProvince() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getStateOrProvince * null" ) ;
		return( null ) ;
	}


/**
	Gets the city.
	@return String the city.
*/
	public String getCity()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theAddress != null )
			{
				logMonetaryTransactionData.logIfInfo( "getCity * ", 
					theCustomer.theAddress.getCity() ) ;
				return( theCustomer.theAddress.getCity() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getCity * null" ) ;
		return( null ) ;
	}


/**
	Gets the first part of the street address (see getAddressLine2()). 
	@return String the street address, part 1.
*/
	public String getAddressLine1()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theAddress != null )
			{
				logMonetaryTransactionData.logIfInfo( "getAddressLine1 * ", 
					theCustomer.theAddress.getAddressLine1() ) ;
				return( theCustomer.theAddress.getAddressLine1() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getAddressLine1 * null" ) ;
		return( null ) ;
	}
	
	
/**
	Gets the second part of the street address (see getAddressLine1()).
*/
	public String getAddressLine2()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theAddress != null )
			{
				logMonetaryTransactionData.logIfInfo( "getAddressLine2 * ", 
					theCustomer.theAddress.getAddressLine2() ) ;
				return( theCustomer.theAddress.getAddressLine2() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getAddressLine2 * null" ) ;
		return( null ) ;
	}
	
	
/**
	Gets the Zip Code.
	@return the zip code.
*/
	public String getZipCode()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theAddress != null )
			{
				logMonetaryTransactionData.logIfInfo( "getZipCode * ", 
					theCustomer.theAddress.getZipCode() ) ;
				return( theCustomer.theAddress.getZipCode() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getZipCode * null" ) ;
		return( null ) ;
	}


/**
	Gets the telephone number.
*/
	public String getTelephoneNumber()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.phone != null )
			{
				logMonetaryTransactionData.logIfInfo( "getTelephoneNumber * ", 
					theCustomer.phone ) ;
				return( theCustomer.phone ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getTelephoneNumber * null" ) ;
		return( null ) ;
	}
	
	
/**
	Gets the name as a string.  No formatting is done.
*/
	public String getName()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theName != null )
			{
				logMonetaryTransactionData.logIfInfo( "getName * ", 
					theCustomer.theName.toString() ) ;
				return( theCustomer.theName.toString() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getName * null" ) ;
		return( null ) ;
	}


/**
	Gets the FirstName.
	@return the first name
*/
	public String getFirstName()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theName != null )
			{
				logMonetaryTransactionData.logIfInfo( "getFirstName * ", 
					theCustomer.theName.getFirstName() ) ;
				return( theCustomer.theName.getFirstName() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getFirstName * null" ) ;
		return( null ) ;
	}


/**
	Gets the MiddleInitial.
*/
	public String getMiddleInitial()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theName != null )
			{
				logMonetaryTransactionData.logIfInfo( "getMiddleInitial * ", 
					theCustomer.theName.getMiddleInitial() ) ;
				return( theCustomer.theName.getMiddleInitial() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getMiddleInitial * null" ) ;
		return( null ) ;
	}


/**
	Gets the LastName or company name.
	@return the company name or last name of the cardholder
*/
	public String getLastNameOrCompanyName()
	{
		if ( theCustomer != null )
		{
			if ( theCustomer.theName != null )
			{
				logMonetaryTransactionData.logIfInfo( "getLastName * ", 
					theCustomer.theName.getLastName() ) ;
				return( theCustomer.theName.getLastName() ) ;
			}
		}
		this.logMonetaryTransactionData.info( "getLastName * null" ) ;
		return( null ) ;
	}


/**
	Gets the queue string.
	@return String the queue string.
*/
	public String getQueueString()
	{
		return( theTransaction.getQueueString() ) ;
	}


/**
	Gets the queue name.
*/
	public String getQueueName()
	{
		return( theTransaction.getQueueName() ) ;
	}

/**
	Gets the queue date and time.
*/
	public String getQueueDateTime()
	{
		return( theTransaction.getQueueDateTime() ) ;
	}
	

/**
	Gets the authorization string.
	@return String the authorization string.
*/
	public String getAuthorizationString()
	{
		return( theTransaction.getAuthorizationString() ) ;
	}


/**
	Gets the authorization code.
	@return String the authorization code.
*/
	public String getAuthorizationCode()
	{
		return( theTransaction.getAuthorizationCode() ) ;
	}


/**
	Gets the authorization date.
	@return String the date the transaction was authorized.
*/
	public String getAuthorizationDate()
	{
		return( theTransaction.getAuthorizationDate() ) ;
	}


/**
	Gets the capture date.
*/
	public String getCaptureDate()
	{
		return( theTransaction.getCaptureDate() ) ;
	}


/**
	Gets the processing state.
*/
	public String getProcessingState()
	{
		return( theTransaction.getProcessingState() ) ;
	}


/**
	Expiration date
*/
	public String getExpirationDate()
	{
		if ( thePayment != null )
		{
			logMonetaryTransactionData.logIfInfo( "getExpirationDate* ", 
				thePayment.getExpirationDate() ) ;
			return( thePayment.getExpirationDate() ) ;
		}
		
		this.logMonetaryTransactionData.info( "getExpirationDate * null" ) ;
		return( null ) ;
	}


/**
	Gets the source.
	@return String the source.
*/
	public String getSource()
	{
		return( theTransaction.getSource()) ;
	}
	
	
/**
	Gets the transaction id.
	@return String the transaction id.
*/
	public String getTransactionId()
	{
		return( theTransaction.getTransactionId() ) ;
	}


/**
	Gets the transaction type.
	@return String the transaction type.
*/
	public String getTransactionType()
	{
		return( theTransaction.getTransactionType() ) ;
	}


/**
	TransactionStatusString
*/
	public String getTransactionStatusString()
	{
		return( theTransaction.getTransactionStatusString() ) ;
	}


/**
	TransactionStatusCode
*/
	public int getTransactionStatusCode()
	{
		return( theTransaction.getTransactionStatusCode() ) ;
	}


/**
	TransactionStatusMessage
*/
	public String getTransactionStatusMessage()
	{
		return( theTransaction.getTransactionStatusMessage() ) ;
	}


/**
	UserData1
*/
	public String getUserData1()
	{
		return( theTransaction.getUserData1() ) ;
	}
	

/**
	UserData2
*/
	public String getUserData2()
	{
		return( theTransaction.getUserData2() ) ;
	}


/**
	UserData3
*/
	public String getUserData3()
	{
		return( theTransaction.getUserData3() ) ;
	}


/**
	UserData4
*/
	public String getUserData4()
	{
		return( theTransaction.getUserData4() ) ;
	}


/**
	UserData5
*/
	public String getUserData5()
	{
		return( theTransaction.getUserData5() ) ;
	}


/**
	UserData6
*/
	public String getUserData6()
	{
		return( theTransaction.getUserData6() ) ;
	}


/**
	UserData7
*/
	public String getUserData7()
	{
		return( theTransaction.getUserData7() ) ;
	}


/**
	UserData8
*/
	public String getUserData8()
	{
		return( theTransaction.getUserData8() ) ;
	}


/**
	UserData9
*/
	public String getUserData9()
	{
		return( theTransaction.getUserData9() ) ;
	}


/**
	UserData10
*/
	public String getUserData10()
	{
		return( theTransaction.getUserData10() ) ;
	}


/**
	Gets the user notes.
	@return String the user notes.
*/
	public String getNotes()
	{
		return( theTransaction.getNotes() ) ;
	}

/**
	Gets the Electronic Commerce Indicator.
	@return String the ECI.
*/

	public String getECI()
	{
		return( theTransaction.getECI()) ;
	}


/**
	Sales Tax
*/ 
	public String getSalesTax()
	{
		return( theTransaction.getSalesTax()) ;
	}


/**
	Fraud Security Response
*/ 
	public int getFraudSecurityResponse()
	{
		return( theTransaction.getFraudSecurityResponse()) ;
	}


/**
	Builds an ECCOMsg request/reply using XML.
	@param xmlString is the string buffer to store the XML string.
*/
	void buildECCOMsgXML( StringBuffer xmlString )
	{
		xmlString.append( "<MonetaryTransactionData>" ) ;
		theTransaction.buildECCOMsgXML( xmlString, this.theCommon ) ;
		if ( theCustomer != null )
		{
			theCustomer.buildECCOMsgXML( xmlString, this.theCommon ) ;
		}
		if ( thePayment != null )
		{
			thePayment.buildECCOMsgXML( xmlString, this.theCommon ) ;
		}
		if ( this.m_token != null )
		{
			xmlString.append( "<Token>" ) ;
			this.theCommon.appendCDATA( xmlString, this.m_token ) ;
			xmlString.append( "</Token>" ) ;
		}
		xmlString.append( "</MonetaryTransactionData>" ) ;
	}


/**
	Sets the Priority as an integer.
*/
	public void setPriority( int priority )
	{
		theTransaction.setPriority( priority ) ;
	}


/**
	Sets the TransactionId.
*/
	public void setTransactionId( String transactionId )
	{
		theTransaction.setTransactionId( transactionId ) ;
	}


/**
	Sets the TransactionType.
*/
	protected void setTransactionType( String transactionType )
	{
		theTransaction.setTransactionType( transactionType ) ;
	}


/**
	Sets the Merchant Id String.
*/
	public void setMerchantId( String merchantId )
	{
		theTransaction.setMerchantId( merchantId ) ;
	}


/**
	Sets the OEP Id.
*/
	public void setOEPId( String oepId )
	{
		theTransaction.setOEPId( oepId ) ;
	}


/**
	Sets the Amount for the Transaction.
*/
	public void setAmount( String amount )
	{
		theTransaction.setAmount( amount ) ;
	}


/**
	Sets the payment data as a "Credit Card" payment.
	@param accountNumber is the credit card number
	@param expirationMonth is the 1-12 month, passed in as a
	string such as "07"
	@param expirationYear is the year, passed in as a string
*/
	public void setCreditCard( String accountNumber, String expirationMonth, String expirationYear )
	{
		// The account number is logged as "****" so the card number never reaches the log; the
		// expiry is logged as given.
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setCreditCard", "****", expirationMonth, expirationYear ) ;
		thePayment = new Payment() ;
		thePayment.setAccountNumber( accountNumber ) ;
		thePayment.setExpirationDate( expirationMonth, expirationYear ) ;
		thePayment.setPaymentType( "Credit Card" ) ;
	}


/**
	Sets the payment data with the given payment type.
	@param accountNumber is the credit card number
	@param expirationMonth is the 1-12 month, such as 07 for July
	@param expirationYear is the year, passed in as a string
	@param paymentType is the payment type
*/
	public void setCreditCard( String accountNumber, String expirationMonth, String expirationYear, String paymentType )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setCreditCard", "****", expirationMonth, expirationYear, paymentType ) ;
		thePayment = new Payment() ;
		thePayment.setAccountNumber( accountNumber ) ;
		thePayment.setExpirationDate( expirationMonth, expirationYear ) ;
		thePayment.setPaymentType( paymentType ) ;
	}


/**
	Sets direct debit account information.
*/ 
	public void setDirectDebit( String accountNumber, String abaNumber, String paymentDesignator )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setDirectDebit", "****", "****", paymentDesignator ) ;
		thePayment = new Payment() ;
		thePayment.setAccountNumber( accountNumber ) ;
		thePayment.setABANumber( abaNumber ) ;
		thePayment.setPaymentDesignator( paymentDesignator ) ;
		thePayment.setPaymentType( "Direct Debit" ) ;
	}


/**
	Sets check draft account information.
*/ 
	public void setCheckDraft( String accountNumber, String abaNumber, String paymentDesignator )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setCheckDraft", "****", "****", paymentDesignator ) ;
		thePayment = new Payment() ;
		thePayment.setAccountNumber( accountNumber ) ;
		thePayment.setABANumber( abaNumber ) ;
		thePayment.setPaymentDesignator( paymentDesignator ) ;
		thePayment.setPaymentType( "Check Draft" ) ;
	}
	
	
/**
	Sets the payment type when building a transaction.
	@param paymentType is a string such as "Credit Card."
*/
	public void setPaymentType( String paymentType )
	{
		if ( thePayment == null )
		{
			thePayment = new Payment() ;
		}
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setPaymentType", paymentType ) ;
		thePayment.setPaymentType( paymentType ) ;
	}


/**
	Sets the AccountNumber as a string.
	@param accountNumber is the credit card number
*/ 
	public void setAccountNumber( String accountNumber )
	{
		if ( thePayment == null )
		{
			thePayment = new Payment() ;
		}
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setAccountNumber", "****" ) ;
		thePayment.setAccountNumber( accountNumber ) ;
	}


/**
	Sets the ExpirationDate.
	@param expirationMonth is the 1-12 month, passed in as a
	string such as "07"
	@param expirationYear is the year, passed in as a string
*/
	public void setExpirationDate( String expirationMonth, String expirationYear )
	{
		if ( thePayment == null )
		{
			thePayment = new Payment() ;
		}
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setExpirationDate", expirationMonth, expirationYear ) ;
		thePayment.setExpirationDate( expirationMonth, expirationYear ) ;
	}
	
	
/**
	Sets the expiration month.
	@param expirationMonth is the 1-12 month, passed in as a
	string such as "07"
*/
	public void setExpirationMonth( String expirationMonth )
	{
		if ( thePayment == null )
		{
			thePayment = new Payment() ;
		}
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setExpirationMonth", expirationMonth ) ;
		thePayment.setExpirationMonth( expirationMonth ) ;
	}
	
	
/**
	Sets the expiration year.
	@param expirationYear is the year, passed in as a string
*/
	public void setExpirationYear( String expirationYear )
	{
		if ( thePayment == null )
		{
			thePayment = new Payment() ;
		}
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setExpirationYear", expirationYear ) ;
		thePayment.setExpirationYear( expirationYear ) ;
	}
	
	
/**
	Sets the ABA number.
	@param abaNumber
*/ 
	public void setABANumber( String abaNumber )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setABANumber", "****" ) ;
		if ( thePayment == null )
		{
			thePayment = new Payment() ;
		}
		thePayment.setABANumber( abaNumber ) ;
	}
	
	
/**
	Sets the payment designator.
	@param paymentDesignator
*/ 
	public void setPaymentDesignator( String paymentDesignator )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setPaymentDesignator", paymentDesignator ) ;
		if ( thePayment == null )
		{
			thePayment = new Payment() ;
		}
		thePayment.setPaymentDesignator( paymentDesignator ) ;
	}
	
	
/**
	Sets the Name fields.
*/
	public void setName( String firstName, String middleInitial, String lastName )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setName", firstName, middleInitial, lastName ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theName == null )
		{
			theCustomer.theName = new Name() ;
		}
		
		theCustomer.theName.setFirstName( firstName ) ;
		theCustomer.theName.setMiddleInitial( middleInitial ) ;
		theCustomer.theName.setLastName( lastName ) ;
	}


/**
	Sets the Name fields.
*/
	public void setName( String firstName, String lastName )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setName", firstName, lastName ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theName == null )
		{
			theCustomer.theName = new Name() ;
		}
		
		theCustomer.theName.setFirstName( firstName ) ;
		theCustomer.theName.setLastName( lastName ) ;
	}

	
/**
	Sets the Last Name or Company Name field.
*/
	public void setName( String lastName )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setName", lastName ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theName == null )
		{
			theCustomer.theName = new Name() ;
		}
		
		theCustomer.theName.setLastName( lastName ) ;
	}

	
/**
	Sets the City, State and Zip Code fields.
*/
	public void setAddress( String city, String stateOrProvince, String zipCode )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setAddress", city, stateOrProvince, zipCode ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theAddress == null )
		{
			theCustomer.theAddress = new Address() ;
		}
		
		theCustomer.theAddress.setCity( city ) ;
		theCustomer.theAddress.setStateOrProvince( stateOrProvince ) ;
		theCustomer.theAddress.setZipCode( zipCode ) ;
	}

/**
	Sets the AddressLine1, City, State and Zip Code fields.
*/
	public void setAddress( String addressLine1, String city, String stateOrProvince, String zipCode )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setAddress", addressLine1, city, stateOrProvince, zipCode ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theAddress == null )
		{
			theCustomer.theAddress = new Address() ;
		}
		
		theCustomer.theAddress.setAddressLine1( addressLine1 ) ;
		theCustomer.theAddress.setCity( city ) ;
		theCustomer.theAddress.setStateOrProvince( stateOrProvince ) ;
		theCustomer.theAddress.setZipCode( zipCode ) ;
	}

/**
	Sets the first line of a street address.
*/
	public void setAddressLine1( String addressLine1 )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setAddressLine1", addressLine1 ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theAddress == null )
		{
			theCustomer.theAddress = new Address() ;
		}
		
		theCustomer.theAddress.setAddressLine1( addressLine1 ) ;
	}


/**
	Sets the second line of a street address.
*/
	public void setAddressLine2( String addressLine2 )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setAddressLine2", addressLine2 ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theAddress == null )
		{
			theCustomer.theAddress = new Address() ;
		}
		
		theCustomer.theAddress.setAddressLine2( addressLine2 ) ;
	}


/**
	Sets the city.
*/
	public void setCity( String city )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setCity", city ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theAddress == null )
		{
			theCustomer.theAddress = new Address() ;
		}
		
		theCustomer.theAddress.setCity( city ) ;
	}


/**
	Sets the zip code.
*/
	public void setZipCode( String zipCode )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setZipCode", zipCode ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theAddress == null )
		{
			theCustomer.theAddress = new Address() ;
		}
		
		theCustomer.theAddress.setZipCode( zipCode ) ;
	}


/**
	Sets the state or province.
*/
	public void setStateOrProvince( String stateOrProvince )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setStateOrProvince", stateOrProvince ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		if ( theCustomer.theAddress == null )
		{
			theCustomer.theAddress = new Address() ;
		}
		
		theCustomer.theAddress.setStateOrProvince( stateOrProvince ) ;
	}


/**
	Sets the telephone number.
*/
	public void setTelephone( String phone )
	{
		this.logMonetaryTransactionData.logMethodCallIfInfo( "setTelephone", phone ) ;
		if ( theCustomer == null )
		{
			theCustomer = new Customer() ;
		}
		theCustomer.phone = phone ;
	}


/**
	Sets the user data1 field.
*/
	public void setUserData1( String data )
	{
		theTransaction.setUserData1( data ) ;
	}


/**
	Sets the user data2 field.
*/
	public void setUserData2( String data )
	{
		theTransaction.setUserData2( data ) ;
	}


/**
	Sets the user data3 field.
*/
	public void setUserData3( String data )
	{
		theTransaction.setUserData3( data ) ;
	}


/**
	Sets the user data4 field.
*/
	public void setUserData4( String data )
	{
		theTransaction.setUserData4( data ) ;
	}


/**
	Sets the user data5 field.
*/
	public void setUserData5( String data )
	{
		theTransaction.setUserData5( data ) ;
	}


/**
	Sets the user data6 field.
*/
	public void setUserData6( String data )
	{
		theTransaction.setUserData6( data ) ;
	}


/**
	Sets the user data7 field.
*/
	public void setUserData7( String data )
	{
		theTransaction.setUserData7( data ) ;
	}


/**
	Sets the user data8 field.
*/
	public void setUserData8( String data )
	{
		theTransaction.setUserData8( data ) ;
	}


/**
	Sets the user data9 field.
*/
	public void setUserData9( String data )
	{
		theTransaction.setUserData9( data ) ;
	}


/**
	Sets the user data10 field.
*/
	public void setUserData10( String data )
	{
		theTransaction.setUserData10( data ) ;
	}


/**
	Sets the Notes.
*/
	public void setNotes( String notes )
	{
		theTransaction.setNotes( notes ) ;
	}

/**
	Sets the Reference Number.
*/
	public void setReferenceNumber( String referenceNumber )
	{
		theTransaction.setReferenceNumber( referenceNumber ) ;
	}
	
	
/**
	Sets the Electronic Commerce Indicator
	@param eci
*/
	public void setECI( String eci )
	{
		theTransaction.setECI( eci ) ;
	}

	
/**
	Sets the Sales Tax amount.
	@param salesTax the sales tax amount.
*/
	public void setSalesTax( String salesTax )
	{
		theTransaction.setSalesTax( salesTax ) ;
	}
	

/**
	Sets the fraud security value.
	@param fraudSecurityValue the caller-specified fraud security
	value.
*/
	public void setFraudSecurityValue( String fraudSecurityValue )
	{
		theTransaction.setFraudSecurityValue( fraudSecurityValue ) ;
	}

/**
 * Sets the transaction token.
 * 
 * @param token
 *            The transaction token
 */
	public void setToken( String token )
	{
		this.m_token = token ;
	}


/**
 * Gets the transaction token.
 */
	public String getToken()
	{
		return( m_token ) ;
	}

	/**
	 * Makes this object's handler the parser's content handler, so the elements that follow are
	 * read into this object. It returns false only if a NullPointerException is raised, for
	 * example when theParser is null; the parser is then left as it was.
	 */
	boolean setOwnHandler( XMLReader theParser )
	{
		try
		{
			// Install a handler for this object, keeping the parser's current handler in it.
			this.eccoSAX2Handler = new MonetaryTransSAX2Handler( this ) ;
			// The current handler has to be read before setContentHandler is called. Done the
			// other way round, the saved handler would be the new handler itself, and there would
			// be no earlier handler to go back to.
			this.eccoSAX2Handler.theSavedHandler = theParser.getContentHandler() ;
			theParser.setContentHandler( this.eccoSAX2Handler ) ;
			this.eccoSAX2Handler.theParser = theParser ;
			return( true ) ;
		}
		catch( NullPointerException exception )
		{
			return( false ) ;
		}
	}
}

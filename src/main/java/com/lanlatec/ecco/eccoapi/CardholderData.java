/*
 * Holds one cardholder's payment details, customer name and address, and a token, and moves them
 * between callers, request XML and reply XML. Most setters build Payment, Customer, Name and
 * Address objects on demand, so they can be called in any order. The getters return null when the
 * part they read is missing. buildECCOMsgXML writes the held parts into a CardholderData element.
 * setOwnHandler swaps this object's SAX handler into a running parse, so the reply's
 * CardholderData element fills this object and the parser is then handed back.
 */
package com.lanlatec.ecco.eccoapi;

import java.util.PropertyResourceBundle;

import org.xml.sax.XMLReader;

/**
 * This class contains a cardholder's name, address and payment data.
 *
 */
public class CardholderData
{
    private Payment      m_payment;
    private Customer     m_customer;
    /**
     * Sent as the Token element. It starts as an empty string from the no-argument constructor and
     * as null from the two-argument one, and a null token leaves the element out of the XML.
     */
    private String       m_token;
    /**
     * Set by setOwnHandler to the handler that fills this object during the last parse that used
     * it.
     */
    CardholderDataSAX2Handler m_handler;
    PropertyResourceBundle m_statusMessagesBundle; 
    ECCOLog m_log;
    /**
     * Stays null when the no-argument constructor is used.
     */
    String m_sessionLoggingID;
    /**
     * Passed into the Payment and Customer XML builders and used to write the token as CDATA.
     */
    ECCOCommon m_common;
    /**
     * This function is used to clear the Payment and Customer fields. It does not affect the token  
     */
    public void clearCardholderData()
    {
        // Uses fresh empty objects rather than null, so after clearing, the getters and
        // buildECCOMsgXML still see a Payment and a Customer.
        m_payment = new Payment();
        m_customer = new Customer();
    }


    /**
     * This function is used to clear the token  
     */
    public void clearToken()
    {
        // Empty rather than null, so buildECCOMsgXML still writes Token tags.
        m_token = "";
    }


	/**
	 * This function is used to clear all the fields, including the token
	 */
    public void clearAllFields()
    {
		m_log.info("clearAllFields");
        clearCardholderData();
        clearToken();
    }


    /**
     * This function is used to copy the values from another CardholderData object to this one
     * 
     * @param theOtherCHData the other CardholderData object
     */
    public void copyValueOf (CardholderData theOtherCHData)
    {
        // Builds new Payment and Customer objects and fills them through their own copyValueOf
        // instead of sharing the other object's instances. A part that is null there becomes null
        // here, and a null argument throws NullPointerException.
        if (theOtherCHData.getPayment() != null)
        {
            m_payment = new Payment();
            m_payment.copyValueOf(theOtherCHData.getPayment());
        }
        else
        {
            m_payment = null;
        }

        if (theOtherCHData.getCustomer() != null)
        {
            m_customer = new Customer();
            m_customer.copyValueOf(theOtherCHData.getCustomer());
        }
        else
        {
            m_customer = null;
        }

        // The token is taken as is, including null.
        m_token = theOtherCHData.getToken();
    }
    

   /**
    * Uses ECCOLog's default setup with no session ID, and starts with an empty payment, customer
    * and token.
    */
   public CardholderData() {
	  m_log = new ECCOLog(CardholderData.class.getName());
	  m_statusMessagesBundle = (new ECCOStatusMessages()).getStatusMessagesBundle();
      m_payment = new Payment();
      m_customer = new Customer();
      m_token = "";
      m_common = new ECCOCommon();
      m_sessionLoggingID = null;
   }

   /**
    * This constructor creates the object without any values
    * 
    * @param sessionLoggingID a user defined string that can be used to identify the current customer's session
    */
   public CardholderData(String sessionLoggingID, String loggingPropertiesPath) {
	     // A null properties path falls back to ECCO.properties. The token is not set here, so it
	     // stays null until setToken or copyValueOf assigns it.
	     if(loggingPropertiesPath == null)
		   loggingPropertiesPath = "ECCO.properties"; 
	  m_log = new ECCOLog(CardholderData.class.getName(), sessionLoggingID,loggingPropertiesPath);
      m_payment = new Payment();
      m_customer = new Customer();
	   m_log.info("constructor");
     m_sessionLoggingID = sessionLoggingID;
      m_common = new ECCOCommon();
	  m_statusMessagesBundle = (new ECCOStatusMessages()).getStatusMessagesBundle();
   }

   /**
    * The payment getters return null when no Payment is held, which happens only after
    * setPayment(null) or after copying from an object without one. Only the method name is logged
    * here, not the account number.
    */
   public String getAccountNumber()
   {
	   m_log.info("getAccountNumber");
      if(m_payment==null)
         return null;
      else
         return m_payment.getAccountNumber();
   }


   public String getPaymentDesignator()
   {			
		m_log.info("getPaymentDesignator");
      if(m_payment==null)
         return null;
      else
         return m_payment.getPaymentDesignator();
   }


   public String getABANumber()
   {				
		m_log.info("getABANumber");
      if(m_payment==null)
         return null;
      else
         return m_payment.getABANumber();
   }


   public String getExpirationMonth()
   {				
		m_log.info("getExpirationMonth");
      if(m_payment==null)
         return null;
      else
         return m_payment.getExpirationMonth();
   }


   public String getExpirationYear()
   {					
		m_log.info("getExpirationYear");
      if(m_payment==null)
         return null;
      else
         return m_payment.getExpirationYear();
   }


   public String getPaymentType()
   {			
      if(m_payment==null)
         return null;
      else
         return m_payment.getPaymentType();
   }


   /**
    * The customer getters return null when the Customer, or the Address or Name inside it, is
    * missing. Otherwise they pass the value to logIfInfo and return it, so unlike the masked
    * account and ABA numbers in the setters, these values are not masked.
    */
   public String getStateOrProvince()
   {
      if(m_customer==null || m_customer.theAddress==null)
      {
			m_log.info("getStateOrProvince * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getStateOrProvince * ",m_customer.theAddress.getStateOrProvince());	
         return m_customer.theAddress.getStateOrProvince();
		 }
   }


   public String getCity()
   {
      if(m_customer==null || m_customer.theAddress==null)
      {
			m_log.info("getCity * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getCity * ",m_customer.theAddress.getCity());	
         return m_customer.theAddress.getCity();
		 }
   }


   public String getAddressLine1()
   {
      if(m_customer==null || m_customer.theAddress==null)
      {
		    m_log.info("getAddressLine1 * null");
         return null;
      }
      else
		 {
		    m_log.logIfInfo("getAddressLine1 * ",m_customer.theAddress.getAddressLine1());	
         return m_customer.theAddress.getAddressLine1();
		 }
   }


   public String getAddressLine2()
   {
      if(m_customer==null || m_customer.theAddress==null)
      {
		    m_log.info("getAddressLine2 * null");
         return null;
      }
      else
		 {
			 m_log.logIfInfo("getAddressLine2 * ",m_customer.theAddress.getAddressLine2());	
         return m_customer.theAddress.getAddressLine2();
		 }
   }


   public String getZipCode()
   {
      if(m_customer==null || m_customer.theAddress==null)
      {
			m_log.info("getZipCode * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getZipCode * ",m_customer.theAddress.getZipCode());	
         return m_customer.theAddress.getZipCode();
		 }
   }


   public String getTelephoneNumber()
   {
      if(m_customer==null || m_customer.phone==null)
      {
			m_log.info("getTelephoneNumber * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getTelephoneNumber * ",m_customer.phone);	
         return m_customer.phone;
		 }
   }


   /**
    * The full name is whatever Name.toString produces from its parts.
    */
   public String getName()
   {
      if(m_customer==null || m_customer.theName==null)
      {
			m_log.info("getName * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getName * ",m_customer.theName.toString());	
         return m_customer.theName.toString();
		 }
   }


   public String getFirstName()
   {
      if(m_customer==null || m_customer.theName==null)
      {
			m_log.info("getFirstName * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getFirstName * ",m_customer.theName.getFirstName());	
         return m_customer.theName.getFirstName();
		 }
   }


   public String getMiddleInitial()
   {
      if(m_customer==null || m_customer.theName==null)
      {
			m_log.info("getMiddleInitial * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getMiddleInitial * ",m_customer.theName.getMiddleInitial());	
         return m_customer.theName.getMiddleInitial();
		 }
   }


   /**
    * Reads Name's last name, although the log text says getLastName.
    */
   public String getLastNameOrCompanyName()
   {
      if(m_customer==null || m_customer.theName==null)
      {
			m_log.info("getLastName * null");
         return null;
      }
      else
		 {
			m_log.logIfInfo("getLastName * ",m_customer.theName.getLastName());	
         return m_customer.theName.getLastName();
		 }
   }


   public String getExpirationDate()
   {			
      if(m_payment==null)
      {
			m_log.info("getExpirationDate * null");
         return null;
      }
      else 
		{
			m_log.logIfInfo("getExpirationDate* ",m_payment.getExpirationDate());
         return m_payment.getExpirationDate();
		}
   }


   /*
     This function is called by the EccoMessage classes to build their portion of the request XML file
   */
   void buildECCOMsgXML (StringBuffer cardholderDataXML)
   {
      // Writes Payment, then Customer, then Token inside one CardholderData element, skipping any
      // part that is null. The shared m_common is passed down so the nested builders use the same
      // helper object.
      cardholderDataXML.append ("<CardholderData>");

      if (m_payment != null)
         m_payment.buildECCOMsgXML (cardholderDataXML, m_common);
      if (m_customer != null)
         m_customer.buildECCOMsgXML (cardholderDataXML, m_common);

      // An empty token still produces Token tags; only null leaves them out.
      if (m_token != null)
      {
        cardholderDataXML.append ("<Token>");
        // The token goes inside CDATA, so markup characters in it stay text.
        m_common.appendCDATA (cardholderDataXML, m_token);
        cardholderDataXML.append ("</Token>");
      }

      cardholderDataXML.append ("</CardholderData>");

   }


 
   //Setup a credit card
   public void setCreditCard (String accountNumber, String expirationMonth, String expirationYear)
   {
		// The account number is logged only as ****.
		m_log.logMethodCallIfInfo("setCreditCard","****",expirationMonth,expirationYear);
      // A whole new Payment replaces the old one, so an ABA number or payment designator from an
      // earlier direct debit is dropped. The type is fixed to Credit Card.
      m_payment = new Payment();
      m_payment.setAccountNumber(accountNumber);
      m_payment.setExpirationDate(expirationMonth, expirationYear);
      m_payment.setPaymentType ("Credit Card");
   }

   /**
    * Same as the three-argument form, but stores the caller's creditCardType as the payment type
    * instead of Credit Card.
    */
   public void setCreditCard (String accountNumber, String expirationMonth, String expirationYear, String creditCardType)
   {
		m_log.logMethodCallIfInfo("setCreditCard","****",expirationMonth,expirationYear,creditCardType);
      m_payment = new Payment();
      m_payment.setAccountNumber(accountNumber);
      m_payment.setExpirationDate(expirationMonth, expirationYear);
      m_payment.setPaymentType (creditCardType);
   }

   //Setup a Direct Debit
   public void setDirectDebit (String accountNumber, String abaNumber, String paymentDesignator)
   {
		// Both the account and ABA numbers are masked in the log.
		m_log.logMethodCallIfInfo("setDirectDebit","****","****",paymentDesignator);
      // Replaces the whole Payment, so any earlier expiration date is dropped. The type is Direct
      // Debit.
      m_payment = new Payment();
      m_payment.setAccountNumber(accountNumber);
      m_payment.setABANumber (abaNumber);
      m_payment.setPaymentDesignator(paymentDesignator);
      m_payment.setPaymentType ("Direct Debit");       
   }


   //Setup an ACH check draft type
   public void setCheckDraft (String accountNumber, String abaNumber, String paymentDesignator)
   {
		m_log.logMethodCallIfInfo("setCheckDraft","****","****",paymentDesignator);
      // Same steps as setDirectDebit; only the type differs, here Check Draft.
      m_payment = new Payment();
      m_payment.setAccountNumber(accountNumber);
      m_payment.setABANumber (abaNumber);
      m_payment.setPaymentDesignator(paymentDesignator);
      m_payment.setPaymentType ("Check Draft"); 
   }


   /**
    * The single-field payment setters create a Payment only when none exists, then change just one
    * field and keep the rest of the existing payment. setCreditCard, setDirectDebit and
    * setCheckDraft instead replace the whole Payment.
    */
   public void setPaymentType (String paymentType)
   {
      if (m_payment == null)
         m_payment = new Payment();

			m_log.logMethodCallIfInfo("setPaymentType",paymentType);
      m_payment.setPaymentType (paymentType);
   }

   public void setAccountNumber (String accountNumber)
   {
      if (m_payment == null)
         m_payment = new Payment();

			m_log.logMethodCallIfInfo("setAccountNumber","****");
      m_payment.setAccountNumber(accountNumber);
   }

   public void setExpirationDate (String expirationMonth, String expirationYear)
   {
      if (m_payment == null)
         m_payment = new Payment();

			m_log.logMethodCallIfInfo("setExpirationDate",expirationMonth,expirationYear);
      m_payment.setExpirationDate(expirationMonth, expirationYear);
   }

   public void setExpirationMonth (String expirationMonth)
   {
      if (m_payment == null)
         m_payment = new Payment();

			m_log.logMethodCallIfInfo("setExpirationMonth",expirationMonth);
      m_payment.setExpirationMonth(expirationMonth);
   }

   public void setExpirationYear (String expirationYear)
   {
      if (m_payment == null)
         m_payment = new Payment();

			m_log.logMethodCallIfInfo("setExpirationYear",expirationYear);
      m_payment.setExpirationYear(expirationYear);
   }

   /**
    * Logging comes before the null check here; the order has no effect on the result.
    */
   public void setABANumber (String abaNumber)
   {						
		m_log.logMethodCallIfInfo("setABANumber","****");
      if (m_payment == null)
         m_payment = new Payment();

      m_payment.setABANumber (abaNumber);
   }

   public void setPaymentDesignator (String paymentDesignator)
   {				
		m_log.logMethodCallIfInfo("setPaymentDesignator",paymentDesignator);
      if (m_payment == null)
         m_payment = new Payment();
		
      m_payment.setPaymentDesignator(paymentDesignator);
   }

   /**
    * Creates Customer and Name on demand and overwrites all three name parts, even with null.
    */
   public void setName (String firstName, String middleInitial, String lastName)
   {
		m_log.logMethodCallIfInfo("setName",firstName,middleInitial,lastName);
      if (m_customer == null)
         m_customer = new Customer();		

      if (m_customer.theName == null)
         m_customer.theName = new Name();

      m_customer.theName.setFirstName(firstName);
      m_customer.theName.setMiddleInitial(middleInitial);
      m_customer.theName.setLastName(lastName);
   }

   /**
    * Leaves any earlier middle initial in place.
    */
   public void setName (String firstName, String lastName)
   {
		m_log.logMethodCallIfInfo("setName",firstName,lastName);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theName == null)
         m_customer.theName = new Name();

      m_customer.theName.setFirstName(firstName);
      m_customer.theName.setLastName(lastName);
   }

   /**
    * Sets only the last name, leaving first name and middle initial as they were.
    */
   public void setName (String lastName)
   {
		m_log.logMethodCallIfInfo("setName",lastName);
      if (m_customer == null)
         m_customer = new Customer();

      if (m_customer.theName == null)
         m_customer.theName = new Name();	  
	  
      m_customer.theName.setLastName(lastName);
   }

   public void setAddress (String city, String stateOrProvince, String zipCode)
   {
		m_log.logMethodCallIfInfo("setAddress",city,stateOrProvince,zipCode);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theAddress == null)
         m_customer.theAddress = new Address();
		
      m_customer.theAddress.setCity(city);
      m_customer.theAddress.setStateOrProvince(stateOrProvince);
      m_customer.theAddress.setZipCode(zipCode);
   }

   public void setAddress (String addressLine1, String city, String stateOrProvince, String zipCode)
   {
		m_log.logMethodCallIfInfo("setAddress",addressLine1,city,stateOrProvince,zipCode);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theAddress == null)
         m_customer.theAddress = new Address();
		
      m_customer.theAddress.setAddressLine1(addressLine1);
      m_customer.theAddress.setCity(city);
      m_customer.theAddress.setStateOrProvince(stateOrProvince);
      m_customer.theAddress.setZipCode(zipCode);
   }

   public void setAddressLine1 (String addressLine1)
   {
		m_log.logMethodCallIfInfo("setAddressLine1",addressLine1);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theAddress == null)
         m_customer.theAddress = new Address();
		
      m_customer.theAddress.setAddressLine1(addressLine1);
   }

   public void setAddressLine2 (String addressLine2)
   {
		m_log.logMethodCallIfInfo("setAddressLine2",addressLine2);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theAddress == null)
         m_customer.theAddress = new Address();
		
      m_customer.theAddress.setAddressLine2(addressLine2);
   }

   public void setCity (String city)
   {
		m_log.logMethodCallIfInfo("setCity",city);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theAddress == null)
         m_customer.theAddress = new Address();

      m_customer.theAddress.setCity(city);
   }

   public void setZipCode (String zipCode)
   {
		m_log.logMethodCallIfInfo("setZipCode",zipCode);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theAddress == null)
         m_customer.theAddress = new Address();
		
      m_customer.theAddress.setZipCode(zipCode);
   }

   public void setStateOrProvince(String stateOrProvince)
   {
		m_log.logMethodCallIfInfo("setStateOrProvince",stateOrProvince);
      if (m_customer == null)
         m_customer = new Customer();
		
      if (m_customer.theAddress == null)
         m_customer.theAddress = new Address();
		
      m_customer.theAddress.setStateOrProvince(stateOrProvince);
   }

   /**
    * The phone is a field on Customer itself, so no Address is created.
    */
   public void setTelephone(String phone)
   {
		m_log.logMethodCallIfInfo("setTelephone",phone);
      if (m_customer == null)
         m_customer = new Customer();
		
      m_customer.phone = phone;
   }


   /**
    * Stores the token as given; null makes buildECCOMsgXML omit the Token element.
    */
   public void setToken (String token)
   {
      m_token = token;
   }

   public String getToken ()
   {
      return m_token;
   }

   /**
    * Returns the held object, not a copy, so changes made to it change this cardholder data.
    */
   public Payment getPayment()
   {
      return m_payment;
   }


   /**
    * Null is accepted; the payment getters then return null and buildECCOMsgXML skips the Payment
    * element.
    */
   public void setPayment (Payment payment)
   {
      m_payment = payment;
   }


   public Customer getCustomer()
   {
      return m_customer;
   }


   /**
    * Null is accepted, with the same effect on the customer getters and the XML.
    */
   public void setCustomer (Customer customer)
   {
      m_customer = customer;
   }


	/**
	 * This function is used to swap the calling instance's theContentHandler with the one created in this class. This should be done before parsing starts
	 * @param theParser the instance of XMLReader (parser) doing the parsing
	 * @return false for failure, e.g. theContentHandler is null, etc., true if successful
	 */
  boolean setOwnHandler (XMLReader theParser)
  {
	  boolean retVal;
	  
	  try
	  {					 
		  // Creates a new handler on each call, bound to this object.
		  m_handler = new CardholderDataSAX2Handler (this);
		  // The parser's current handler is saved before the swap so the new handler can restore
		  // it when the CardholderData element ends. Saving after the swap would save the new
		  // handler itself.
		  m_handler.theSavedHandler = theParser.getContentHandler();
		  theParser.setContentHandler (m_handler);
      // The handler needs the parser so it can pass it on to the Payment and Customer handlers and
      // later restore the saved handler.
      m_handler.theParser = theParser;   
		  
		  retVal = true;
	  }
	  catch (NullPointerException theNullException)
	  {
		  // A null parser fails at getContentHandler and ends up here, with the parser's handler
		  // unchanged.
		  retVal = false;
	  }
	  
	  return retVal;
  }

}

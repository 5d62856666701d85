/*
 * Holds one payment's account, ABA number, designator, type, card track and expiration fields,
 * writes them as a Payment XML element and is filled back from a SAX stream. The no-argument
 * constructor starts every string field as empty and creates an ExpirationDate with an empty month
 * and year. Setters leave a field unchanged when given null. validate checks the fields in a fixed
 * order and reports the first failure both in the Status and as the returned code, with 0 meaning
 * every check passed. setOwnHandler swaps in a PaymentSAX2Handler that fills this object until the
 * closing Payment tag, then puts the parser's earlier handler back.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/** Place the representation for a Payment in a class.
 ****/
class Payment
   {
   /** Record only flag; skips the expiration date check. **/
   private boolean isRecordOnly = false;

   /** Place the message in the provided StringBuffer.
    *  @param msgBuffer Message buffer for this payment.
    *  @param theECCOCommon The ECCOCommon used to write CDATA sections.
    ****/
   void buildECCOMsgXML (StringBuffer msgBuffer,
                         ECCOCommon   theECCOCommon)
      {
      msgBuffer.append("<Payment>");
      // Only null skips an element, and the constructor sets every string to empty rather than
      // null, so a fresh Payment still writes an AcctNumber element.
      if (account != null)
         {
         msgBuffer.append("<AcctNumber>");
         theECCOCommon.appendCDATA(msgBuffer,account);
         msgBuffer.append("</AcctNumber>");
         }
      // The ExpirationDate writes its own element; the constructor creates one, so it is null only
      // after setExpirationDate is given null.
      if (theExpirationDate != null)
         theExpirationDate.buildECCOMsgXML(msgBuffer,theECCOCommon);
      if (abaNumber != null)
         {
         msgBuffer.append("<ABANumber>");
         theECCOCommon.appendCDATA(msgBuffer,abaNumber);
         msgBuffer.append("</ABANumber>");
         }
      // Unlike the other fields, an empty designator is also left out. The stored word becomes a
      // code: Corporate is written as 279, and any other non-empty text, such as Consumer, is
      // written as 278; PaymentSAX2Handler maps these codes back.
      if (paymentDesignator != null && paymentDesignator.length() > 0)
         {
         msgBuffer.append("<PaymentDesignator>");
         if (paymentDesignator.equals("Corporate"))
            msgBuffer.append("279");
         else
            msgBuffer.append("278");
         msgBuffer.append("</PaymentDesignator>");
         }
      // PaymentType is written even when empty: a null type or Credit Card gives an empty element,
      // and any other type goes in as plain text rather than CDATA.
      msgBuffer.append("<PaymentType>");
      // Credit card needs <PaymentType></PaymentType>
      if (paymentType != null && !paymentType.equals("Credit Card"))
         msgBuffer.append(paymentType);
      msgBuffer.append("</PaymentType>");
      if (track1 != null)
         {
         msgBuffer.append("<Track1>");
         theECCOCommon.appendCDATA(msgBuffer,track1);
         msgBuffer.append("</Track1>");
         }
      if (track2 != null)
         {
         msgBuffer.append("<Track2>");
         theECCOCommon.appendCDATA(msgBuffer,track2);
         msgBuffer.append("</Track2>");
         }
      msgBuffer.append("</Payment>");
      }
   /** Create an instance of Payment.
    ****/
   public Payment ()
      {
      // Every string field starts empty rather than null, so the null checks in validate and
      // buildECCOMsgXML pass on a fresh Payment.
      theExpirationDate = new ExpirationDate();
      theExpirationDate.setDate("",""); 
      account = "";
      paymentType = "";
      abaNumber = "";
      paymentDesignator = "";
      track1 = "";
      track2 = "";
      }
   /** Set the record only flag.
    *  @param theRecordOnly Set the record only flag. 
    ****/
   void setRecordOnly (boolean theRecordOnly)
      {
      // Record-only also forces the type to Credit Card, which buildECCOMsgXML writes as an empty
      // PaymentType; turning the flag off leaves the type as it is.
      isRecordOnly = theRecordOnly;
      if(isRecordOnly)
         paymentType = "Credit Card";
      }
   /** Copy the information from passed parameter to this instance.
    ****/
   public void copyValueOf(Payment thePayment)
      {
      // The expiration is copied as month and year text into this object's own ExpirationDate
      // rather than sharing the other object. If either part is null, the date here is left
      // unchanged. The record-only flag is not copied.
      account = thePayment.account;
      if(thePayment.theExpirationDate != null)
         setExpirationDate(thePayment.getExpirationMonth(),thePayment.getExpirationYear());
      paymentType = thePayment.paymentType;
      abaNumber = thePayment.abaNumber;
      paymentDesignator = thePayment.paymentDesignator;
      track1 = thePayment.track1;
      track2 = thePayment.track2;
      }
   /**
    * Checks stop at the first failure, in this order: the type, then the account, then the ABA
    * number and designator for Direct Debit or Check Draft. For every other type the expiration
    * date is checked next, unless the payment is record only. Each failure sets the Status code to
    * the decimal text of the constant it returns.
    */
   int validate (Status theErrorStatus)
      {
      if (paymentType == null)
         {
         theErrorStatus.setCode(String.valueOf(ECCOStatusCodes.INVALID_PAYMENT_TYPE));
         theErrorStatus.setMessage("Invalid payment type");
         return(ECCOStatusCodes.INVALID_PAYMENT_TYPE);
         }

      if (account == null)
         {
         theErrorStatus.setCode(String.valueOf(ECCOStatusCodes.INVALID_ACCOUNT_NUMBER));
         theErrorStatus.setMessage("Invalid account number");
         return(ECCOStatusCodes.INVALID_ACCOUNT_NUMBER);
         }
      if (paymentType.equals("Direct Debit") || paymentType.equals("Check Draft"))
         {
         if (abaNumber == null)
            {
            theErrorStatus.setCode(String.valueOf(ECCOStatusCodes.ABA_ROUTING_NUMBER_MISSING));
            theErrorStatus.setMessage("ABA routing number missing");
            return(ECCOStatusCodes.ABA_ROUTING_NUMBER_MISSING);
            }

         if (paymentDesignator == null)
            {
            theErrorStatus.setCode(String.valueOf(ECCOStatusCodes.ADPAY_PAYMENT_DESIGNATOR_MISSING));
            theErrorStatus.setMessage("Payment designator missing");
            return(ECCOStatusCodes.ADPAY_PAYMENT_DESIGNATOR_MISSING);
            }
         }
      else if(isRecordOnly)
         {
         // Record-only payments skip the expiration checks entirely.
         ;
         }
      else if (theExpirationDate == null || theExpirationDate.year == null || theExpirationDate.month == null)
         {
         theErrorStatus.setCode(String.valueOf(ECCOStatusCodes.EXPIRATION_DATE_MISSING));
         theErrorStatus.setMessage("Expiration Date missing");
         return(ECCOStatusCodes.EXPIRATION_DATE_MISSING);
         }
      else
         {
         // Only the year's length is checked: "27" passes, while "2027" or "7" fails; the month's
         // value is not checked here.
         if (theExpirationDate.year.length() != 2)
            {
            theErrorStatus.setCode(String.valueOf(ECCOStatusCodes.INVALID_EXPIRATION_DATE));
            theErrorStatus.setMessage("Invalid Expiration Date");
            return (ECCOStatusCodes.INVALID_EXPIRATION_DATE);
            }
         }
      return (0);
      }
   public String getAccountNumber ()
      {
      return(account);
      }
   public String getPaymentType ()
      {
      return(paymentType);
      }
   public String getABANumber ()
      {
      return(abaNumber);
      }
   public String getPaymentDesignator ()
      {
      return(paymentDesignator);
      }
   public void setAccountNumber (String theAccountNumber)
      {
      // A null argument keeps the previous value; otherwise a new String with the same text is
      // stored.
      if (theAccountNumber != null)
         account = new String(theAccountNumber);
      }
   public void setPaymentType (String thePaymentType)

      {
      if (thePaymentType != null)
         paymentType = new String(thePaymentType);
      }
   public void setPaymentDesignator (String thePaymentDesignator)
      {
      if (thePaymentDesignator != null)
         paymentDesignator = new String(thePaymentDesignator);
      }
   public void setABANumber (String theABANumber)
      {
      if (theABANumber != null)
         abaNumber = new String(theABANumber);
      }
   public void setExpirationDate (String theMonth, String theYear)
      {
      // The ExpirationDate is created on demand, but it is set only when both parts are given, so
      // a null month or year leaves the current date unchanged.
      if(theExpirationDate == null)
         theExpirationDate = new ExpirationDate();
      if(theMonth != null && theYear != null)
         theExpirationDate.setDate (theMonth, theYear);
      }
   public void setExpirationDate (ExpirationDate theED)
      {
      // The given object itself is stored, so later changes to it show here. Null is accepted,
      // after which the expiration getters return null.
      theExpirationDate = theED;
      }
   /**
    * Either part can be set alone; the other part keeps its current value.
    */
   public void setExpirationMonth (String theMonth)
      {
      if(theExpirationDate == null)
         theExpirationDate = new ExpirationDate ();
      if(theMonth != null)
         theExpirationDate.setMonth(theMonth);
      }
   public void setExpirationYear (String theYear)
      {
      if(theExpirationDate == null)
         theExpirationDate = new ExpirationDate ();
      if(theYear != null)
         theExpirationDate.setYear(theYear);
      }
   public String getExpirationMonth ()
      {
      if(theExpirationDate != null)
         return(theExpirationDate.getMonth());
      else
         return(null);
      }
   public String getExpirationYear ()
      {
      if(theExpirationDate != null)
         return(theExpirationDate.getYear());
      else
         return(null);
      }
   public String getExpirationDate ()
      {
      if(theExpirationDate != null)
         return(theExpirationDate.toString());
      else
         return(null);
      }
   /**
    * PaymentSAX2Handler assigns this field directly, replacing it with a new ExpirationDate at
    * each ExpirationDate start tag.
    */
   public ExpirationDate theExpirationDate;
   private String account;
   private String paymentType;
   private String abaNumber;
   private String paymentDesignator;
   private String track1;
   private String track2;
   PaymentSAX2Handler eccoSAX2Handler;
   public boolean setOwnHandler(XMLReader theParser)
      {
      try
         {
         eccoSAX2Handler = new PaymentSAX2Handler(this);
         // The current handler is saved before the swap so that the new handler can restore it at
         // the closing Payment tag; in the reverse order the new handler would be saved in place
         // of the earlier one.
         eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();
         theParser.setContentHandler(eccoSAX2Handler);
         // The handler needs the parser both to hand it to a nested ExpirationDate and to restore
         // the saved handler.
         eccoSAX2Handler.theParser = theParser;
         return(true);
         }
      catch (NullPointerException e)
         {
         // A null parser throws at getContentHandler before the parser's handler is changed, so
         // false means the handler was left as it was.
         return (false);
         }
      }
   }

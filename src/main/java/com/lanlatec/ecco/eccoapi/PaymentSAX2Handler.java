/*
 * Fills a Payment from SAX events while it is the parser's content handler, storing each element's
 * collected text in the matching field when that element ends. At an ExpirationDate start tag it
 * hands the parser to a new ExpirationDate. At the closing Payment tag it puts back the handler
 * saved by setOwnHandler.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

class PaymentSAX2Handler extends EccoBaseSAX2Handler
   {
   Payment thePayment;
   PaymentSAX2Handler (Payment thePayment)
      {
      this.thePayment = thePayment;
      }
   public void startElement(String namespaceURI,
                            String lName,    // local name
                            String qName,    // qualified name
                            Attributes attrs)
      {
      // compareTo returning 0 is an equality test on the qualified name; all other start tags go
      // to the base handler.
      if (qName.compareTo("ExpirationDate") == 0)
         {
         thePayment.theExpirationDate = new ExpirationDate();
         thePayment.theExpirationDate.setOwnHandler(theParser);
         }
      else
         super.startElement(namespaceURI,lName,qName,attrs);
      }
   public void endElement (String namespaceURI,
                           String sName, // simple name
                           String qName  // qualified name
                           )
      {
      String s = m_elementContent.toString();
      if (qName.compareTo("AcctNumber") == 0)
         thePayment.setAccountNumber(s);
      else if (qName.compareTo("ABANumber") == 0)
         thePayment.setABANumber(s);
      else if (qName.compareTo("PaymentDesignator") == 0)
         {
         // Both the code and the word are accepted: 279 or Corporate gives Corporate, and any
         // other non-empty text, such as 278, gives Consumer. Empty text stores an empty
         // designator, which buildECCOMsgXML leaves out.
         if(s.length() != 0)
            {
            if(s.equals("279")||s.equals("Corporate"))
               thePayment.setPaymentDesignator("Corporate");
            else
               thePayment.setPaymentDesignator("Consumer");
            }
         else
            thePayment.setPaymentDesignator("");
         }
      else if (qName.compareTo("PaymentType") == 0)
         thePayment.setPaymentType(s);
      // The buffer is cleared after every end tag so that one element's text does not run into the
      // next.
      m_elementContent.setLength(0);
      if(qName.compareTo("Payment") == 0)
         theParser.setContentHandler(theSavedHandler);
      }
   }

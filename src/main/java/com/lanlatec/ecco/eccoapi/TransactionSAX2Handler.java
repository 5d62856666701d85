/*
 * Fills a Transaction from the SAX events of its element. Simple child elements are copied as text
 * into the Transaction's fields when they end. Queue, Authorization, Status and Date children each
 * get a new object, which takes over the parser through setOwnHandler. theParser and
 * theSavedHandler must be set before parsing starts: child handlers are installed on theParser,
 * and theSavedHandler is put back when Transaction ends.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

/**
 * Reads a Transaction element of a reply back into its Transaction. Queue, Authorization, the
 * transaction's own Status and the capture Date (a Date that is a direct child of Transaction)
 * hand the parser to their own handlers until their elements end.
 */
class TransactionSAX2Handler extends ECCOSAX2Handler
   {
   Transaction theTransaction;
   TransactionSAX2Handler (Transaction theTransaction)
      {
      this.theTransaction = theTransaction;
      }
   public void startElement(String namespaceURI,
                            String lName,    // local name
                            String qName,    // qualified name
                            Attributes attrs)
      {
      // Each match replaces the object made for an earlier element of the same name, so a repeated
      // child keeps only its last occurrence. A name that matches none of these goes to the base
      // handler.
      if(qName.compareTo("Queue") == 0)
         {
         theTransaction.theQueue = new Queue ();
         theTransaction.theQueue.setOwnHandler(theParser);
         }
      else if(qName.compareTo("Authorization") == 0)
         {
         theTransaction.theAuthorization = new Authorization ();
         theTransaction.theAuthorization.setOwnHandler(theParser);
         }
      else if(qName.compareTo("Status") == 0)
         {
         // The base handler would take this as the message's status; here it is the transaction's.
         theTransaction.theTransactionStatus = new Status (theTransaction.theStatusMessagesBundle);
         theTransaction.theTransactionStatus.setOwnHandler(theParser);
         }
      else if(qName.compareTo("Date") == 0)
         {
         theTransaction.theCaptureDate = new ECCODate ();
         // ECCODate.setOwnHandler saves this handler and makes the date's own handler the content
         // handler, so the Month, Day and Year elements never reach endElement here.
         theTransaction.theCaptureDate.setOwnHandler(theParser);
         }
      else
         super.startElement(namespaceURI,lName,qName,attrs);
      }
   public void endElement (String namespaceURI,
                           String sName, // simple name
                           String qName  // qualified name
                           )
      {
      // m_elementContent holds the text gathered since the previous element ended. Each known tag
      // copies it as a String, so an element given twice keeps its last value, and an unknown tag
      // is dropped. FraudSecurityResponse is the only one parsed as an int; Integer.parseInt
      // throws NumberFormatException on empty or non-numeric text.
      String s = m_elementContent.toString();
      if (qName.compareTo("TransID") == 0)
         theTransaction.transactionId = s;
      else if (qName.compareTo("MerchantID") == 0)
         theTransaction.merchantId = s;
      else if (qName.compareTo("OEPID") == 0)
         theTransaction.oepId = s;
      else if (qName.compareTo("Amount") == 0)
         theTransaction.amount = s;
      else if (qName.compareTo("SalesTax") == 0)
         theTransaction.salesTax = s;
      else if (qName.compareTo("UserData1") == 0)
         theTransaction.userData1 = s;
      else if (qName.compareTo("UserData2") == 0)
         theTransaction.userData2 = s;
      else if (qName.compareTo("UserData3") == 0)
         theTransaction.userData3 = s;
      else if (qName.compareTo("UserData4") == 0)
         theTransaction.userData4 = s;
      else if (qName.compareTo("UserData5") == 0)
         theTransaction.userData5 = s;
      else if (qName.compareTo("UserData6") == 0)
         theTransaction.userData6 = s;
      else if (qName.compareTo("UserData7") == 0)
         theTransaction.userData7 = s;
      else if (qName.compareTo("UserData8") == 0)
         theTransaction.userData8 = s;
      else if (qName.compareTo("UserData9") == 0)
         theTransaction.userData9 = s;
      else if (qName.compareTo("UserData10") == 0)
         theTransaction.userData10 = s;
      else if (qName.compareTo("Notes") == 0)
         theTransaction.notes = s;
      else if (qName.compareTo("ClientData") == 0)
         theTransaction.clientData = s;
      else if (qName.compareTo("ReferenceNumber") == 0)
         theTransaction.referenceNumber = s;
      else if (qName.compareTo("TransactionType") == 0)
         theTransaction.transactionType = s;
      else if (qName.compareTo("ECI") == 0)
         theTransaction.eCI = s;
      else if (qName.compareTo("FraudSecurityValue") == 0)
         theTransaction.fraudSecurityValue = s;
      else if (qName.compareTo("AddressVerification") == 0)
         theTransaction.addressVerification = s;
      else if (qName.compareTo("ProcessingState") == 0)
         theTransaction.processingState = s;
      else if (qName.compareTo("Source") == 0)
         theTransaction.source = s;
      else if (qName.compareTo("FraudSecurityResponse") == 0)
         theTransaction.fraudSecurityResponse = Integer.parseInt(s);
      // The buffer is cleared after every end tag, known or not, so one element's text is never
      // prefixed to the next element's.
      m_elementContent.setLength(0);
      // Restores the previous handler once the Transaction element closes.
      if(qName.compareTo("Transaction") == 0)
         theParser.setContentHandler(theSavedHandler);
      }
   }

/*
 * Reads a MonetaryTransaction element into MonetaryTransactionData: a Transaction start tag
 * creates fresh Transaction, Customer and Payment objects, the nested elements go to those
 * objects' setOwnHandler, Token text is stored, and the closing tag restores the saved handler.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

class MonetaryTransSAX2Handler extends EccoBaseSAX2Handler
{
MonetaryTransactionData theMonetaryTransactionData;
MonetaryTransSAX2Handler ( MonetaryTransactionData theMonetaryTransactionData )
{
this.theMonetaryTransactionData = theMonetaryTransactionData;
}

public void startElement ( String namespaceURI, 
                           String localName, 
                           String qName,
                           Attributes atts )
{
/* check for the beginning of a nested element */
if ( qName.compareTo ( "Transaction" ) == 0 )
   {
   // Uses the logging-ID constructor only when the data carries a sessionLoggingID.
   if ( theMonetaryTransactionData.sessionLoggingID == null )
      theMonetaryTransactionData.theTransaction = new Transaction ();
   else theMonetaryTransactionData.theTransaction = new Transaction ( 
       theMonetaryTransactionData.sessionLoggingID, null ); 
   // Customer and Payment are created at Transaction start, so the Customer and Payment branches
   // below expect a Transaction element to have opened earlier in the same reply.
   theMonetaryTransactionData.theCustomer = new Customer();
   theMonetaryTransactionData.thePayment = new Payment();
   theMonetaryTransactionData.theTransaction.setOwnHandler ( theParser );
   }
else if ( qName.compareTo ( "Customer" ) == 0 )
   theMonetaryTransactionData.theCustomer.setOwnHandler ( theParser );
else if ( qName.compareTo ( "Payment" ) == 0 )
   theMonetaryTransactionData.thePayment.setOwnHandler ( theParser );
else super.startElement ( namespaceURI, localName, qName, atts );
}

public void endElement ( String namespaceURI, 
                         String localName, 
                         String qName) 
{
String value = m_elementContent.toString();
if ( qName.compareTo ( "Token" ) == 0 )
   theMonetaryTransactionData.setToken ( value );
else if ( qName.compareTo ( "MonetaryTransaction" ) == 0 )
   {
   /* set content handler back to its previous value */
   theParser.setContentHandler ( theSavedHandler );
   }
}

}

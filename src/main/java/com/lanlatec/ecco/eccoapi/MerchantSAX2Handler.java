/*
 * Fills a Merchant from a reply: MerchantID and MerchantName text become fields, OEP elements add
 * OEPs, and the closing Merchant tag restores the saved handler.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

class MerchantSAX2Handler extends EccoBaseSAX2Handler
{
Merchant theMerchant;

MerchantSAX2Handler ( Merchant theMerchant )
{
this.theMerchant = theMerchant;
}

public void startElement ( String namespaceURI, 
                           String localName, 
                           String qName,
                           Attributes atts )
{
// Each OEP gets the shared parser through its own setOwnHandler and is appended in document order.
if ( qName.compareTo ( "OEP" ) == 0 ) 
   {
   OEP theOEP = new OEP(); 
   theOEP.setOwnHandler ( theParser );
   theMerchant.theOEPs.addElement ( theOEP );
   }
else super.startElement ( namespaceURI, localName, qName, atts );
}

public void endElement ( String namespaceURI, 
                         String localName, 
                         String qName) 
{
String value = m_elementContent.toString();
if ( qName.compareTo ( "MerchantID" ) == 0 )
   theMerchant.merchantId = value;
else if ( qName.compareTo ( "MerchantName" ) == 0 ) 
   theMerchant.merchantName = value;

m_elementContent.setLength(0);

if ( qName.compareTo ( "Merchant" ) == 0 )
   {
   /* set content handler back to its previous value */
   theParser.setContentHandler ( theSavedHandler );
   // Lets getNextOEP walk the parsed OEPs from the first one without a resetIndex call.
   theMerchant.enumerateOEPs = theMerchant.theOEPs.elements ();
   }
}
}

/*
 * Copies Month and Year element text into its ExpirationDate and, at the closing ExpirationDate
 * tag, restores the content handler that ExpirationDate.setOwnHandler saved.
 */
package com.lanlatec.ecco.eccoapi;

class ExpDateSAX2Handler extends EccoBaseSAX2Handler
{
ExpirationDate theExpDate;

ExpDateSAX2Handler ( ExpirationDate theExpDate )
{
this.theExpDate = theExpDate;
}

public void endElement ( String namespaceURI, String localName, String qName )
{
String value = m_elementContent.toString ();
if ( qName.compareTo ( "Month" ) == 0 )
   theExpDate.month = value;
else if ( qName.compareTo ( "Year" ) == 0 )
   theExpDate.year = value;

// Emptied after each end tag, matching the base class's reset at each start tag.
m_elementContent.setLength ( 0 );

if ( qName.compareTo ( "ExpirationDate" ) == 0 )
   {
   /* set content handler back to its previous value */
   theParser.setContentHandler ( theSavedHandler );
   }
}

}

/*
 * Copies Hour, Minute and Second element text into the ECCOTime that installed this handler, and
 * on the closing Time tag returns the parser to the handler it saved.
 */
package com.lanlatec.ecco.eccoapi;

class ECCOTimeSAX2Handler extends ECCOSAX2Handler
{
ECCOTime theECCOTime;

ECCOTimeSAX2Handler ( ECCOTime theECCOTime )
{
this.theECCOTime = theECCOTime;
}

public void endElement ( String namespaceURI, 
                         String localName, 
                         String qName) 
{
String value = m_elementContent.toString();
if ( qName.compareTo ( "Hour" ) == 0 )
   theECCOTime.hour = value;
else if ( qName.compareTo ( "Minute" ) == 0 )
   theECCOTime.minute = value;
else if ( qName.compareTo ( "Second" ) == 0 )
   theECCOTime.second = value;
    
// Cleared after each end tag so one field's text never runs into the next.
m_elementContent.setLength(0);

if ( qName.compareTo ( "Time" ) == 0 )
   {
   /* set content handler back to its previous value */
   theParser.setContentHandler ( theSavedHandler );
   }
}
}

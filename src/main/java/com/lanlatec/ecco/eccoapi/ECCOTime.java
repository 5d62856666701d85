package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
 ECCO Time Element Class
 <p>
 The ECCOTime class defines a model of the ECCO Time element.
 <p>
 The Hour, Minute and Second elements are maintained as strings by this
 class.
 <p>
 The following attributes define the ECCOTime element:
 <ul>
 <li> hour - String
 <li> minute - String
 <li> second - String
 </ul>
 <p>
 No validation is performed against the values.
 */


 class ECCOTime {
    public String hour;
    public String minute;
    public String second;

    ECCOTimeSAX2Handler eccoSAX2Handler;

/**
 * convert ECCOTime to string; null if any part is missing
 */
public String toString() {
    // Returns null rather than a partial value, so callers can tell that an incomplete time was
    // received.
    if (( hour == null )
       || ( minute == null )
       || ( second == null ))
        return null;

    // Each part is joined as stored, with no padding or range check; for example "9", "5", "0"
    // gives "9:5:0".
    return (hour + ":" + minute + ":" + second);
    }



/* now build the XML message, as the Time element that ECCOTimeSAX2Handler reads back
*
* @param builder (StringBuffer) the build from ECCOMessage 
*/
void buildECCOMsgXML(StringBuffer builder)
{
// Writes the element in the fixed order Hour, Minute, Second, and escapes each value so markup
// characters in it cannot break the message.
builder.append ( "<Time>" );
builder.append ( "<Hour>" );
appendXmlText ( builder, hour );
builder.append ( "</Hour>" );
builder.append ( "<Minute>" );
appendXmlText ( builder, minute );
builder.append ( "</Minute>" );
builder.append ( "<Second>" );
appendXmlText ( builder, second );
builder.append ( "</Second>" );
builder.append ( "</Time>" );
}

/**
 * Replaces the five XML special characters with their entities; for example a&b becomes a&amp;b.
 * Other characters pass through unchanged.
 */
private static void appendXmlText ( StringBuffer sb, String text )
{
if ( text == null )
   {
   sb.append ( text );
   return;
   }
for ( int i = 0; i < text.length (); i++ )
   {
   char c = text.charAt ( i );
   switch ( c )
      {
      case '&': sb.append ( "&amp;" ); break;
      case '<': sb.append ( "&lt;" ); break;
      case '>': sb.append ( "&gt;" ); break;
      case '"': sb.append ( "&quot;" ); break;
      case '\'': sb.append ( "&apos;" ); break;
      default: sb.append ( c );
      }
   }
}

/**
 * Installs a handler that fills this object while the parser reads the nested time element. The
 * current handler is saved first so it can be restored at the element's end. A null parser raises
 * NullPointerException, and false is returned.
 */
boolean setOwnHandler ( XMLReader theParser )
{
try
   {
   eccoSAX2Handler = new ECCOTimeSAX2Handler ( this );
   eccoSAX2Handler.theSavedHandler = theParser.getContentHandler ();
   theParser.setContentHandler ( eccoSAX2Handler );
   eccoSAX2Handler.theParser = theParser;
   return ( true );
   }
catch ( NullPointerException e )
   {
   return ( false );
   }
}


}

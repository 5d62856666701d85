package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
 ECCO Date Element Class
 <p>
 The ECCODate class defines a model of the ECCO Date element.
 <p>
 The Month, Day and Year elements are maintained as strings by this
 class.
 <p>
 No validation is performed against the values.
 */
 class ECCODate {
    public String month;
    public String day;
    public String year;

    ECCODateSAX2Handler eccoSAX2Handler;

/**
 * Leaves every part null; ECCODateSAX2Handler fills them while a Date node is parsed.
 */
ECCODate() {
    }

/**
 * The arguments come year, month, day, but toString and the XML write month, day, year.
 */
ECCODate(String year, String month, String day) {
    this.year = year;
    this.month = month;
    this.day = day;
    }

/**
 * convert ECCODate to string "month/day/year"; null if any part is missing
 */
public String toString() {
    // Returns null rather than a partial date. For example, month "12", day "5" and year "2030"
    // give "12/5/2030".
    if (( month == null )
       || ( day == null )
       || ( year == null ))
        return null;

    return (month + "/" + day + "/" + year);
    }

/* now build the XML message, in the form ECCODateSAX2Handler reads back
*
* @param builder (StringBuffer) the build from ECCOMessage
*/
void buildECCOMsgXML(StringBuffer builder)
{
ECCOCommon theECCOCommon = new ECCOCommon();
builder.append ( "<Date>" );
builder.append ( "<Month>" );
theECCOCommon.appendCDATA ( builder, month );
builder.append ( "</Month>" );
builder.append ( "<Day>" );
theECCOCommon.appendCDATA ( builder, day );
builder.append ( "</Day>" );
builder.append ( "<Year>" );
theECCOCommon.appendCDATA ( builder, year );
builder.append ( "</Year>" );
builder.append ( "</Date>" );
}

/**
 * Installs a handler that fills this object while the parser reads the nested date element. The
 * current handler is saved first so it can be restored at the element's end.
 */
boolean setOwnHandler ( XMLReader theParser )
{
try
   {
   eccoSAX2Handler = new ECCODateSAX2Handler ( this );
   // The current handler must be read before the new one is installed, or the saved handler would
   // be this one and control would never return to the parent.
   eccoSAX2Handler.theSavedHandler = theParser.getContentHandler ();
   theParser.setContentHandler ( eccoSAX2Handler );
   eccoSAX2Handler.theParser = theParser;
   return ( true );
   }
catch ( NullPointerException e )
   {
   // A null parser makes getContentHandler throw, so nothing is installed and false is returned.
   return ( false );
   }
}

}

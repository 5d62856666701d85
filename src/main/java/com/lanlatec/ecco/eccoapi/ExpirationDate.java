package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
The ExpirationDate class defines a model for the ECCO Expiration Date
element used in Monetary Transactions
*/
 class ExpirationDate {
    public String month;
    public String year;

    ExpDateSAX2Handler eccoSAX2Handler;

/*
ExpirationDate - A method (not a constructor) that does nothing
*/
public void ExpirationDate() {
}


/*
setDate - Sets both the month and year values
@param month (String) 
@param year (String)
*/
public void setDate (String month, String year) {
   this.month = month;
   this.year = year;
}

/*
setMonth - The class user should generally call this method to set the Month value
@param month (String) 
*/
public void setMonth( String month ) {
   this.month = month;
}

/*
setYear - The class user should generally call this method to set the Year value
@param year (String)
*/
public void setYear( String year ) {
   this.year = year;
}

/*
getMonth - Returns the Month value
@return (String) Month
*/
String getMonth() {
   return( this.month );
   }


/*
getYear - Returns the Year value
@return (String) Year
*/
String getYear(){
   return( this.year );
   }

/**
 * convert ExpirationDate to string
 */
 
public String toString() {
   // Joins the two values with no separator; for example month "07" and year "25" give "0725".
   return( month + year );
   }




/**
 * Values are written through theECCOCommon.appendCDATA instead of being entity-escaped.
 */
void buildECCOMsgXML(StringBuffer builder, ECCOCommon theECCOCommon)
{
builder.append ( "<ExpirationDate>" );
builder.append ( "<Month>" );
theECCOCommon.appendCDATA(builder,month);
builder.append ( "</Month>" );
builder.append ( "<Year>" );
theECCOCommon.appendCDATA(builder,year);
builder.append ( "</Year>" );
builder.append ( "</ExpirationDate>" );
}

/**
 * Same pattern as the other models: save the parent handler, install this one, and return false on
 * a NullPointerException.
 */
boolean setOwnHandler ( XMLReader theParser )
{
try
   {
   eccoSAX2Handler = new ExpDateSAX2Handler ( this );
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

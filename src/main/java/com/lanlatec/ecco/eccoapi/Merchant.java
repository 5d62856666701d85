package com.lanlatec.ecco.eccoapi;

import java.util.Enumeration;
import java.util.Vector;

import org.xml.sax.XMLReader;

/**
 * Facilitator Merchant Class.
 * This class defines the ECCO Merchant Element.
 * <p>
 * A Merchant element identifies the facilitator merchant in a particular
 * type of transaction that the class user wishes to process.
 * <p>
 **/

public class Merchant
{
String merchantName;
String merchantId;
/**
 * Starts with room for 3 elements and grows by 3 at a time.
 */
Vector theOEPs; // vector of OEP objects
/**
 * The cursor used by getNextOEP; it is null until resetIndex runs or a parsed Merchant element
 * ends.
 */
Enumeration enumerateOEPs;

 MerchantSAX2Handler eccoSAX2Handler;

public Merchant()
{
theOEPs = new Vector(3,3);
}

/**
 * getMerchantName - Returns merchant name.
 * <p>
 * Note: This is only filled in from responses.
 * @return (String) Merchant Name.
 */
 public String getMerchantName ()
{
return ( merchantName );
}

/**
 * getMerchantID - Returns merchant Id.
 * @return (String) Merchant ID.
 */
public String getMerchantId ()
{
return ( merchantId );
}

/** 
 * resetIndex
 *   reset index for getNextOEP
 */
 public void resetIndex()
{
    // Must be called before getNextOEP; it starts a new pass from the first OEP.
    enumerateOEPs = theOEPs.elements();
}

/** 
 * getNextOEP
 *   get next OEP
 */
public OEP getNextOEP()
{
    // Returns null both when no pass has started and when the pass is finished.
    if (( enumerateOEPs != null ) && ( enumerateOEPs.hasMoreElements() ))
       return ( (OEP) enumerateOEPs.nextElement() );
    else return null;
}


/** setMerchantId
 * The class user calls this method to set the Merchant ID
 * @param id (String) Merchant ID.
 */
 public void setMerchantId( String id )
{
merchantId = id;
}

/**
 * The class user will use this method to add an OEP to the Facilitator
 * Merchant.
 * @param oepRef (OEP reference) reference to an OEP object
 */
public void setOEP( OEP oepRef )
{
theOEPs.addElement( oepRef );
}

/**
 * The class user utilizes this method to retrieve a reference to the
 * OEP object at the index specified.
 *
 * @param index (int) supplied by class user for indexing Vector.
 * @return (OEP reference) reference to OEP class object
 */
public OEP getOepAtIndex( int index )
{
   // Returns null for an index outside the range, instead of throwing.
   if ( null != theOEPs )
   {
      try
      {
         return( (OEP) theOEPs.elementAt( index ) );
      }
      catch ( ArrayIndexOutOfBoundsException AIOOB )
      {
         return null;
      }
   }
   else return null;
}

/* now build the XML message 
*
* @param builder (StringBuffer) the build from ECCOMessage 
*/
public void buildECCOMsgXML(StringBuffer builder)
{
OEP nextOEP;
builder.append( "<Merchant>" );
// An ID or name that is null or empty is left out of the message.
if (( merchantId != null )
    && (merchantId.length() > 0 ))
   {
   builder.append ( "<MerchantID>" );
   appendXmlText ( builder, merchantId );
   builder.append ( "</MerchantID>" );
   }
if (( merchantName != null )
    && (merchantName.length() > 0 ))
   {
   builder.append ( "<MerchantName>" );
   appendXmlText ( builder, merchantName );
   builder.append ( "</MerchantName>" );
   }
/* build oeps */

resetIndex();
// Resets the shared cursor, so an iteration already in progress through getNextOEP starts over.
while ((nextOEP = getNextOEP()) != null)
   nextOEP.buildECCOMsgXML ( builder );

builder.append( "</Merchant>" );
}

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

public boolean setOwnHandler ( XMLReader theParser )
{
try
   {
   eccoSAX2Handler = new MerchantSAX2Handler ( this );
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

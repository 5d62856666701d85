package com.lanlatec.ecco.eccoapi;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

// This class sets up the transaction builder's SAX parser and XML reader, both
// of which are used by all of the session specific message related classes.
  class ECCOCommon
  {
  /**
   * One factory, parser and reader are shared by every client and message in the process.
   */
  static final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
  static SAXParser    saxParser = null;
  static XMLReader    reader = null;
  private static ECCOLog log;

	ECCOCommon()
	  {
    ECCOCommon.log = new ECCOLog( LogonMessage.class.getName(), "0" );
    }   // End constructor

	static
	boolean setup()
		// Set up static XML parser only once
    {
		if( parserFactory == null ) 
      {
      ECCOCommon.log.error( "Could not create common XML Parser Factory" );
      return( false );
      }
		// The parser is built only once. Later calls to Setup return true straight away.
		if( saxParser == null )
      try 
        {
        // Keep external entities out of parsed server replies, where the parser supports it
        try
          {
          // The features must be set on the factory before newSAXParser, because a parser keeps
          // the settings it was created with.
          parserFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
          parserFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
          }
        catch( Exception e )
          {
          // Feature not supported by this parser; use its defaults
          }
  		  saxParser = parserFactory.newSAXParser();
 		    reader = saxParser.getXMLReader();
        }
      catch( ParserConfigurationException e ) 
        {
        ECCOCommon.log.error( "Could not create SAX parser or reader" );
        return( false );
       }
      catch( SAXException e ) 
        {
        ECCOCommon.log.error( "Could not create SAX parser or reader" );
        return( false );
        }
    return( true );
    }   // End setup

  /**
   * A null value is appended as the text "null". For example, "a]]>b" becomes "a]]]]><![CDATA[>b",
   * which an XML parser reads back as "a]]>b".
   */
  public void appendCDATA( StringBuffer buffer, String value )
    {
    // Split any CDATA end marker so the value cannot close the section early
    if( value != null )
      value = value.replace( "]]>", "]]]]><![CDATA[>" );
    buffer.append( "<![CDATA[" );
    buffer.append( value );
    buffer.append( "]]>" );
    }
	}

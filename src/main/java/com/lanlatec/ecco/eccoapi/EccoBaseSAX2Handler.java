package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**

<h2> EccoBaseSAX2Handler class </h2>
<p>
This class provides the DefaultHandler class for the few callback
methods we need to process certain conditions when processing parsing
events.
<p>

*/

public class EccoBaseSAX2Handler extends DefaultHandler {
/**
 * Set by the owner after construction; the endElement methods of subclasses use it to restore
 * theSavedHandler.
 */
protected XMLReader theParser;
public ContentHandler theSavedHandler;
// holds the text content of the current element
protected StringBuffer m_elementContent = new StringBuffer ();


/**
 * constructor - Sole constructor for the EccoBaseSAX2Handler class.
 * 
 */
protected EccoBaseSAX2Handler() {
    // Subclasses share this text buffer, so each must clear it at element boundaries to keep
    // values from running together.
    super ();
    }

/**
 * startElement - Receive notification of the start of an element.
 * <p>
 * Parser calls this method to report each occurrence of a start tag
 * for an element.  The only thing we do here is clear the element
 * text value.
 * @param namespaceURI namespace URL of the named element
 * @param localName local name of the named element
 * @param qName qualified name of the named element
 * @param attrs (Attributes) collection of the attributes of this element
 */
public void startElement ( String namespaceURI, 
                           String localName, 
                           String qName, 
                           Attributes attrs ) {
   // clear content holder
   m_elementContent.setLength(0);
} 

/**
 * characters -  Receive notification of character data.
 * <p>
 * Parser calls this method to report each chunk of character data,
 * which is appended to the element content.
 * @param buf the characters
 * @param offset start offset of the characters in an array
 * @param len number of characters to be used from the character array
 */
public void characters(char buf [], int offset, int len) {
   // The parser may deliver one text node in several chunks, so the text is appended rather than
   // replaced.
   m_elementContent.append ( buf, offset, len );
} 

/**
 * endElement - Receive notification of the end of an element.
 * Clear element content.
 * @param namespaceURI namespace URL of the named element
 * @param localName local name of the named element
 * @param qName qualified name of the named element
*/
 

public void endElement ( String namespaceURI,
                         String localName,
                         String qName
                         ) {
   // Clears the text so it does not carry over into the parent element's content.
   m_elementContent.setLength(0);
}
}

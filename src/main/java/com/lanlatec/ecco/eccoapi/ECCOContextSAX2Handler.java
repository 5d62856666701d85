package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

class ECCOContextSAX2Handler extends ECCOSAX2Handler
{

  ECCOContext theECCOContext;

  ECCOContextSAX2Handler(ECCOContext theECCOContext)
  {
    this.theECCOContext = theECCOContext;
  }

  /**
   * This method sets the local variable theParser to be an external XMLReader object.
   * This ECCOContextSAX2Handler object has replaced the XMLReader's ContentHandler
   * with itself; when the endElement() SAX callback method has
   * filled in this object's ECCOContext object, then the XMLReader's ContentHandler
   * is reset to the saved initial ContentHandler.
   *
   * @param theParser is the full SAX2 XMLReader object created for reading the
   * XML ECCOMessage stream.
   */
  void setParser(XMLReader theParser)
  {
    this.theParser = theParser;
  }

    /**
   * This is an overridden SAX ContentHandler.endElement() method.  It is called by the
   * parser when the end of a node is reached.  At that time this method located the
   * current node (a particular ECCO context XML node), stores the current value and
   * resets the XMLReader's ContentHandler.
   */
   @Override
   public void endElement(String namespaceURI, String sName, String qName)
   {
    // The text collected since the last element ended. It is cleared below, so each child element
    // sees only its own text.
    String strValue = m_elementContent.toString();

    if (qName.compareTo("ServerIP")==0)
      theECCOContext.theServerIP = strValue;
    else if (qName.compareTo("ServerPort")==0)
      theECCOContext.serverPort = Integer.parseInt(strValue,10);
    else if (qName.compareTo("ContextID")==0)
      theECCOContext.theContextID = strValue;
     
    m_elementContent.setLength(0);
    // Only the closing Context tag gives control back to the saved handler. Other end tags leave
    // this handler in charge.
    if (qName.compareTo("Context")==0)
      theParser.setContentHandler(this.theSavedHandler);
   }  // end endElement()

}

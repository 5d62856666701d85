package com.lanlatec.ecco.eccoapi;

class ECCODateSAX2Handler extends ECCOSAX2Handler
{

  ECCODate theECCODate;

  ECCODateSAX2Handler(ECCODate theECCODate)
  {
    this.theECCODate = theECCODate;
  }

  /**
   * This is an overridden SAX ContentHandler.endElement() method. It is called by the
   * parser when the end of a node is reached. At that time this method located the
   * current node (a particular ECCO Date XML node), stores the current value and
   * resets the XMLReader's ContentHandler.
   */
  @Override
  public void endElement(String namespaceURI, String sName, String qName)
  {
    // The text collected since the last element ended, cleared below so values do not run
    // together.
    String strValue = m_elementContent.toString();

    if (qName.compareTo("Month")==0)
      theECCODate.month = strValue;
    else if (qName.compareTo("Day")==0)
      theECCODate.day = strValue;
    else if (qName.compareTo("Year")==0)
      theECCODate.year = strValue;

    m_elementContent.setLength(0);
    // The closing Date tag restores the saved handler. Month, Day and Year are stored as raw
    // strings without checks.
    if (qName.compareTo("Date")==0)
      theParser.setContentHandler(this.theSavedHandler);
  }  // end endElement()

}

package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
 * The ECCOContext holds the server address, server port and context ID of a
 * client session with the ECCO Server Terminal.  It can be written to and read
 * from the XML of ECCO API requests and replies.
 */
public class ECCOContext
{
  
  String theServerIP;
  Integer serverPort;
  String theContextID;
  ECCOContextSAX2Handler eccoSAX2Handler;

  /**
   * Leaves every field null. The values are filled in later by ECCOContextSAX2Handler while a
   * Context node is parsed.
   */
  ECCOContext() {}

  /**
   * Instantiates a ECCOContext object, which keeps track of the ECCO session
   * status variables.  It does not do anything to communicate with or verifiy the
   * connection with an actual ECCO terminal.
   *
   * @param theServerIP the String host name or address of the ECCO server terminal
   * @param serverPort integer port number that the ECCOServer is waiting for connections on
   * @param theContextID server unique ID assigned at an ECCO logon.  This number
   *   distinguishes a particular user on an ECCO terminal.
   */
  public ECCOContext(String theServerIP, int serverPort, String theContextID)
  {
    this.theServerIP = theServerIP;
    this.serverPort = new Integer(serverPort);
    this.theContextID = theContextID;
  }

  public ECCOContext(String uniqueID)
    // Sets up an ECCOContext object from a string of format:
    // "address-port-contextid", as produced by toString().
    // The address may hold hyphens too: the port is the first part made of digits alone.
  {
    int firstHyphen;
    int secondHyphen;
    
    firstHyphen = uniqueID.indexOf('-');
    secondHyphen = uniqueID.indexOf('-', firstHyphen+1);
    while (secondHyphen != -1 && !uniqueID.substring(firstHyphen+1, secondHyphen).matches("[0-9]+"))
    {
      firstHyphen = secondHyphen;
      secondHyphen = uniqueID.indexOf('-', firstHyphen+1);
    }
    theServerIP = uniqueID.substring(0, firstHyphen);
    serverPort = new Integer(uniqueID.substring(firstHyphen+1, secondHyphen));
    theContextID = uniqueID.substring(secondHyphen+1);
  }
  
  public String toString()
    // Creates a string of format "address-port-contextid", which can be fed
    // directly into the constructor that takes a single string parameter.
  {
    // This is the inverse of ECCOContext(String). The two must keep the same field order and the
    // same separator.
    return theServerIP+"-"+serverPort.toString()+"-"+theContextID;
  }
  
  /**
   * Returns the String host name or address of the ECCO server terminal
   */
  public String getServerIP()
  {
    return(theServerIP);
  }

  /**
   * Returns the port number that the ECCOServer is waiting for connections on.
   * The ECCOServer waits on this port for connections from ECCO Clients.
   */
  public String getServerPort()
  {
    return(serverPort.toString());
  }

  /**
   * gets unique ID assigned at an ECCO logon.  This number distinguishes a particular
   * user on an ECCO terminal.
   */
  public String getContextID()
  {
    return(theContextID);
  }

  /**
   * Writes the XML representation of the ECCOContext to a message in a particular
   * API interaction with an ECCOServer.
   *
   * @param buf this is the String buffer that is being created to represent a particular
   *   API message.
   */
  public void buildECCOMsgXML(StringBuffer buf)
  {
    buf.append("<Context>");
    buf.append("<ServerIP>");
    buf.append(theServerIP);
    buf.append("</ServerIP>");
    buf.append("<ServerPort>");
    buf.append(serverPort.toString());
    buf.append("</ServerPort>");
    buf.append("<ContextID>");
    buf.append(theContextID);
    buf.append("</ContextID>");
    buf.append("</Context>");
  }

  /**
   * Makes a new handler the parser's content handler until the closing Context tag, then restores
   * the previous one. Returns false when the parser is null.
   */
  boolean setOwnHandler(XMLReader theParser)
  {
    try {
      eccoSAX2Handler = new ECCOContextSAX2Handler(this);
      eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();
      theParser.setContentHandler(eccoSAX2Handler);
      eccoSAX2Handler.setParser(theParser);
      return true;
    } catch (NullPointerException e) {
      return false;
    }
  }


}

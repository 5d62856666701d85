package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ECCOSAX2Handler extends EccoBaseSAX2Handler
{

  protected ECCOMessage theECCOMessage;

  protected ECCOSAX2Handler() {}

  protected ECCOSAX2Handler(ECCOMessage theECCOMessage)
  {
    this.theECCOMessage = theECCOMessage;
  }

  /**
   * This is an overridden SAX ContentHandler.startElement() method.  It is called by the
   * parser when the start of a node is reached.  A Status node gets a new Status object
   * that takes over reading the nested nodes; an UnknownReply node yields an
   * "unknown reply" status; anything else is handled by the base class.
   */
   public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
   {
    // Status and UnknownReply are handled here and never reach the base class startElement.
    if (qName.compareTo("Status") == 0)
    {
      if (theECCOMessage != null) {
        theECCOMessage.theECCOStatus = new Status(theECCOMessage.theStatusMessagesBundle);
        // The Status object becomes the parser's content handler, so it reads the nested status
        // nodes.
        theECCOMessage.theECCOStatus.setOwnHandler(theParser);
      }
    }
    else if (qName.compareTo("UnknownReply") == 0) {
      if (theECCOMessage != null) {
         theECCOMessage.theECCOStatus = new Status();
         theECCOMessage.theECCOStatus.code = String.valueOf(ECCOStatusCodes.UNKNOWN_REPLY);
         // The bundle text for UNKNOWN_REPLY is preferred. The fixed text below is used only when
         // the bundle has no entry.
         theECCOMessage.fillStatusMsgFromStatusCode();
         if ( theECCOMessage.theECCOStatus.message == null ) {
              theECCOMessage.theECCOStatus.message = "Received UnknownReply from the ECCO Server.  The Message is not implemented by the ECCO Server or was corrupted.";
         }
      }
    }
    else
      super.startElement(namespaceURI, sName, qName, attrs);
   }

   /****** Methods overriden for error handling **************************
    * Warnings are ignored; errors and fatal errors are rethrown as a
    * SAXException carrying the location of the problem, which ends parsing.
    */

    /**
     * Receive notification of a warning.  Warnings are ignored.
     *
     * @param exception The warning information encapsulated in a
     *                  SAX parse exception.
     */
    public void warning(SAXParseException exception)
    {
    }

    /**
     * Receive notification of a recoverable error.
     *
     * @param exception The error information encapsulated in a
     *                  SAX parse exception.
     * @exception SAXException always, wrapping the given exception
     *            together with its location.
     * @see org.xml.sax.SAXParseException
     */
    public void error(SAXParseException exception)
        throws SAXException
    {
        String message = "[Error] "+
                         getLocationString(exception)+": "+
                         exception.getMessage();
        // Recoverable errors also stop the parse, because the SAXException leaves the parser. The
        // original exception is attached as the cause.
        throw new SAXException(message, exception );
    }

    /**
     * Receive notification of a non-recoverable error.
     *
     * @param exception The error information encapsulated in a
     *                  SAX parse exception.
     * @exception SAXException always, wrapping the given exception
     *            together with its location.
     * @see org.xml.sax.SAXParseException
     */
    public void fatalError(SAXParseException exception)
        throws SAXException
    {
        String message = "[Fatal Error] "+
                         getLocationString(exception)+": "+
                         exception.getMessage();
        throw new SAXException(message, exception );
    }

   /**
    * Return the location string for the supplied parse exception
    */
    private String getLocationString(SAXParseException exception)
    {
        StringBuffer str = new StringBuffer();

        String systemId = exception.getSystemId();
        if (systemId != null) {
            // Only the last path segment of the system ID is kept. For example,
            // "file:/tmp/reply.xml" at line 3, column 14 gives "reply.xml:3:14". Without a system
            // ID the result is ":3:14".
            int index = systemId.lastIndexOf('/');
            if (index != -1)
                systemId = systemId.substring(index + 1);
            str.append(systemId);
        }
        str.append(':');
        str.append(exception.getLineNumber());
        str.append(':');
        str.append(exception.getColumnNumber());

        return str.toString();
    }


}

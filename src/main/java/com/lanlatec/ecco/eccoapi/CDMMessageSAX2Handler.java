package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

/**
 * <B>ECCO Package Use Only</B> CDMMessageSAX2Handler class contains overriden methods from
 *  the ECCOSAX2Handler class.
 *
 */
class CDMMessageSAX2Handler
      extends ECCOSAX2Handler
{
   CDMMessage m_message;

   /** CDMMessageSAX2Handler constructor
    * <B>ECCO Package Use Only</B>
    *
    */

   CDMMessageSAX2Handler(CDMMessage theMessage)
   {
   	super(theMessage); // ECCOMessage object needed to set Status
      this.m_message = theMessage;
	}

   /**
    * <B>ECCO Package Use Only</B>
    * Called when we encounter the start of an element.
    *
    */
   public void startElement(String namespaceURI, String localName, String rawName, Attributes atts)
   {
      // Every other element, including status elements, is handled by the parent handler.
      if(rawName.compareTo("CardholderData") == 0)
		{
		   // CardholderData parsing is handed to the data object's own handler, which fills the
		   // object passed to the constructor in place.
		   m_message.getCardholderData().setOwnHandler(theParser);
      }
		else
         super.startElement(namespaceURI, localName, rawName, atts);
   }

   /**
    * <B>ECCO Package Use Only</B>
    * Called when we encounter the end of an element.
    *
    */
   public void endElement(String namespaceURI, String localName, String rawName)
   {
	  // Clear the string buffer after each endElement.
      m_elementContent.setLength(0);
   }
}

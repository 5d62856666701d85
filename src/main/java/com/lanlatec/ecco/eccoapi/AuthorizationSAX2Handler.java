package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

class AuthorizationSAX2Handler
extends ECCOSAX2Handler
{
	Authorization theAuthorization;

	AuthorizationSAX2Handler(Authorization theAuthorization)
	{
		this.theAuthorization = theAuthorization;
	}

	public void startElement(String namespaceURI, String localName, String rawName, Attributes atts)
	{
		// A Date element hands parsing to a fresh ECCODate, which takes over as content handler
		// until the date ends; the previous date object is replaced.
		if(rawName.compareTo("Date") == 0)
		{
	   	theAuthorization.theAuthDate = new ECCODate();
	   	theAuthorization.theAuthDate.setOwnHandler(theParser);
		}

		else
			super.startElement(namespaceURI, localName, rawName, atts);  // Pass it up the food chain.
	}

	public void endElement(String namespaceURI, String localName, String rawName)
	{
		String m_chars = m_elementContent.toString();

		// Only AuthCode is stored; other content is cleared without effect.
		if(rawName.compareTo("AuthCode") == 0)
			theAuthorization.authCode = m_chars;

		// Clear the string buffer after each endElement.
		m_elementContent.setLength(0);

		// Restoring the saved handler must happen after clearing, so the parent starts with an
		// empty buffer.
		if(rawName.compareTo("Authorization") == 0)
			// Done with the <Authorization> element, set previous handler.
			theParser.setContentHandler(theSavedHandler);
	}
}

/*
 * Fills an Address from the child elements of an <Address> element during SAX parsing, reading
 * m_elementContent at each end tag and clearing it, then gives control back to the handler that
 * Address.setOwnHandler saved.
 */
package com.lanlatec.ecco.eccoapi;

class AddressSAX2Handler
extends EccoBaseSAX2Handler
{
	Address theAddress;

	AddressSAX2Handler(Address theAddress)
	{
		this.theAddress = theAddress;
	}

	public void endElement(String namespaceURI, String localName, String rawName)
	{
		String m_chars = m_elementContent.toString();

		// Fields are assigned directly, so a parsed ZipCode keeps any hyphens that setZipCode
		// would strip.
		if(rawName.compareTo("City") == 0)
			theAddress.city = m_chars;
		else if(rawName.compareTo("AddressLine1") == 0)
			theAddress.addressLine1 = m_chars;
		else if(rawName.compareTo("AddressLine2") == 0)
			theAddress.addressLine2 = m_chars;
		else if(rawName.compareTo("StateOrProvince") == 0)
			theAddress.stateOrProvince = m_chars;
		else if(rawName.compareTo("ZipCode") == 0)
			theAddress.zipCode = m_chars;
		else if(rawName.compareTo("Country") == 0)
			theAddress.country = m_chars;

		// Clear the string buffer after each endElement.
		m_elementContent.setLength(0);

		// Only the closing Address tag restores the saved handler; until then every element is
		// handled here.
		if(rawName.compareTo("Address") == 0)
			// Done with the <Address> element, set previous handler.
			theParser.setContentHandler(theSavedHandler);
	}
}

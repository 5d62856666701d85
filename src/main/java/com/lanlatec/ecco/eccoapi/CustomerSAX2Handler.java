package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

/**
 * Fills a Customer during a SAX parse by handing Name and Address elements to those objects' own
 * handlers. It restores the saved handler once Customer closes.
 */
class CustomerSAX2Handler extends EccoBaseSAX2Handler
{
	Customer theCustomer;

	CustomerSAX2Handler(Customer aTheCustomer)
	{
		theCustomer = aTheCustomer;
	}

	public void startElement(String nsUri, String lName, String qName,
	Attributes attrs)
	{
		if (qName.compareTo("Name") == 0)
		{
			// A fresh Name replaces the old one, and the parser's events now go to it until it
			// hands control back.
			theCustomer.theName = new Name();
			theCustomer.theName.setOwnHandler(theParser);
		}
		else if (qName.compareTo("Address") == 0)
		{
			theCustomer.theAddress = new Address();
			theCustomer.theAddress.setOwnHandler(theParser);
		}
		else
		{
			super.startElement(nsUri, lName, qName, attrs);
		}
	}

	public void endElement(String nsUri, String lName, String qName)
	{
		String what = m_elementContent.toString();
		if (qName.compareTo("Telephone") == 0)
			theCustomer.phone = what;
		// The collected text is cleared after every end tag, so each element starts with empty
		// content.
		m_elementContent.setLength(0);
		if (qName.compareTo("Customer") == 0)
			theParser.setContentHandler(theSavedHandler);
	}
}

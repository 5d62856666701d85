/*
 * Holds a customer's name, address and phone, and moves them to and from ECCO XML. buildECCOMsgXML
 * writes a Customer element. setOwnHandler instead lets a SAX parse fill the object through
 * CustomerSAX2Handler.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

class Customer
{
	Name theName = new Name();

	Address theAddress;

	String phone;

	CustomerSAX2Handler eccoSAX2Handler;

	/**
	 * Starts every text field as an empty string, so building XML from a fresh Customer never
	 * meets a null name or address part.
	 */
	public Customer()
	{
		theName.setFirstName("");
		theName.setLastName("");
		theName.setMiddleInitial("");
		theAddress = new Address();
		theAddress.setAddressLine1("");
		theAddress.setAddressLine2("");
		theAddress.setCity("");
		theAddress.setCountry("");
		theAddress.setZipCode("");
		phone = "";
	}

	/**
	 * Copies field values into new Name and Address objects, so later edits to the source's
	 * objects do not reach this one; a null part in the source leaves the current part unchanged.
	 */
	void copyValueOf(Customer aCustomer)
	{
		if (aCustomer.theName != null)
		{
			theName = new Name();
			theName.firstName = aCustomer.theName.getFirstName();
			theName.middleInitial = aCustomer.theName.getMiddleInitial();
			theName.lastName = aCustomer.theName.getLastName();
		}
		phone = aCustomer.phone;
		if (aCustomer.theAddress != null)
		{
			theAddress = new Address();
			theAddress.addressLine1 = aCustomer.theAddress.addressLine1;
			theAddress.addressLine2 = aCustomer.theAddress.addressLine2;
			theAddress.city = aCustomer.theAddress.city;
			theAddress.stateOrProvince = aCustomer.theAddress.stateOrProvince;
			theAddress.zipCode = aCustomer.theAddress.zipCode;
			theAddress.country = aCustomer.theAddress.country;
		}
	}

	void buildECCOMsgXML(StringBuffer toWhere, ECCOCommon common)
	{
		toWhere.append("<Customer>");
		if (theName != null) theName.buildECCOMsgXML(toWhere, common);
		if (theAddress != null) theAddress.buildECCOMsgXML(toWhere, common);
		// An empty phone writes no Telephone element at all.
		if (phone != null && phone.length() > 0)
		{
			toWhere.append("<Telephone>");
			common.appendCDATA(toWhere, phone);
			toWhere.append("</Telephone>");
		}
		toWhere.append("</Customer>");
	}

	boolean setOwnHandler(XMLReader theParser)
	{
		try
		{
			eccoSAX2Handler = new CustomerSAX2Handler(this);
			// The parser's current handler is saved before being replaced, so the Customer handler
			// can restore it at the closing tag. A null parser makes this return false.
			eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();
			theParser.setContentHandler(eccoSAX2Handler);
			eccoSAX2Handler.theParser = theParser;
			return true;
		}
		catch (NullPointerException e)
		{
			return false;
		}
	}
}

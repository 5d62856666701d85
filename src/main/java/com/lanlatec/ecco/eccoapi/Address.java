package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
 * <BR><B>ECCO PUBLIC API</B> - Address is a component of Account and
 *  defines settings for particular account or customer.</B>
 *
 */
public
class Address
{
	/** add line 1 */
	String addressLine1;
	/** add line 2 */
	String addressLine2;
	/** city */
	String city;
	/** state or province */
	String stateOrProvince;
	/** zip */
	String zipCode;
	/** country */
	String country;

	AddressSAX2Handler eccoSAX2Handler;

	/**
	*
	* <B>Sets address line 1.</B>
	* <P>
	* @param	addressLine1
	*
	*/
	public void setAddressLine1(String addressLine1)
	{
		this.addressLine1 = addressLine1;
	}

	/**
	*
	* <B>Returns address line 1.</B>
	* <P>
	* @return	address line 1
	*
	*/
	public String getAddressLine1()
	{
		return addressLine1;
	}

	/**
	*
	* <B>Sets address line 2.</B>
	* <P>
	* @param	addressLine2
	*
	*/
	public void setAddressLine2(String addressLine2)
	{
		this.addressLine2 = addressLine2;
	}

	/**
	*
	* <B>Returns address line 2.</B>
	* <P>
	* @return	address line 2
	*
	*/
	public String getAddressLine2()
	{
		return addressLine2;
	}

	/**
	*
	* <B>Sets city.</B>
	* <P>
	* @param	city
	*
	*/
	public void setCity(String city)
	{
		this.city = city;
	}

	/**
	*
	* <B>Returns city.</B>
	* <P>
	* @return	city
	*
	*/
	public String getCity()
	{
		return city;
	}

	/**
	*
	* <B>Sets state or province.</B>
	* <P>
	* @param	stateOrProvince
	*
	*/
	public void setStateOrProvince(String stateOrProvince)
	{
		this.stateOrProvince = stateOrProvince;
	}

	/**
	*
	* <B>Returns state or province.</B>
	* <P>
	* @return	state or province
	*
	*/
	public String getStateOrProvince()
	{
		return stateOrProvince;
	}

	/**
	*
	* <B>Sets zip code.</B>
	* <P>
	* @param	zipCode
	*
	*/
	public void setZipCode(String zipCode)
	{
		// A null zipCode throws NullPointerException here. Only hyphens are removed, in place; for
		// "12345-6789" the first 9 slots become "123456789" and tempIndex ends at 9, so the stale
		// trailing chars are dropped.
		if(zipCode.indexOf('-') != -1)
		{
			char[] zipArray = zipCode.toCharArray();	
			int indexCount = zipArray.length;
			int tempIndex = 0;
			for(int i=0; i<indexCount; i++)
			{
				if (zipArray[i] != '-')
				{
					zipArray[tempIndex++] = zipArray[i];
				}
			}
			// Values read back from XML bypass this setter, so a parsed zip code may still contain
			// hyphens.
			this.zipCode = String.copyValueOf(zipArray, 0, tempIndex);
		}
		else
		{
			this.zipCode = zipCode;
		}
	}

	/**
	*
	* <B>Returns zip code.</B>
	* <P>
	* @return	zip code
	*
	*/
	public String getZipCode()
	{
		return zipCode;
	}

	/**
	*
	* <B>Sets country.</B>
	* <P>
	* @param	country
	*
	*/
	public void setCountry(String country)
	{
		this.country = country;
	}

	/**
	*
	* <B>Returns country.</B>
	* <P>
	* @return	country
	*
	*/
	public String getCountry()
	{
		return country;
	}

	/** Build string buffer with xml coded Address object data
	 *  @param theBuffer  the string buffer to put the result
	 *  @param common  common object that provides appendCDATA() method
	 *
	 */
	public void buildECCOMsgXML(StringBuffer theBuffer, ECCOCommon common)
	{
		// The fixed order of child elements here is the order the message carries them; the
		// parsing handler matches by name and does not depend on it.
		theBuffer.append("<Address>");

		// Null or empty fields are left out of the XML entirely rather than sent as empty
		// elements.
		if((addressLine1 != null) && (addressLine1.length() > 0))
		{
			theBuffer.append("<AddressLine1>");
			common.appendCDATA(theBuffer, addressLine1);
			theBuffer.append("</AddressLine1>");
		}

		if((addressLine2 != null) && (addressLine2.length() > 0))
		{
			theBuffer.append("<AddressLine2>");
			common.appendCDATA(theBuffer, addressLine2);
			theBuffer.append("</AddressLine2>");
		}

		if((city != null) && (city.length() > 0))
		{
			theBuffer.append("<City>");
			common.appendCDATA(theBuffer, city);
			theBuffer.append("</City>");
		}

		if((stateOrProvince != null) && (stateOrProvince.length() > 0))
		{
			theBuffer.append("<StateOrProvince>");
			common.appendCDATA(theBuffer, stateOrProvince);
			theBuffer.append("</StateOrProvince>");
		}

		if((zipCode != null) && (zipCode.length() > 0))
		{
			theBuffer.append("<ZipCode>");
			common.appendCDATA(theBuffer, zipCode);
			theBuffer.append("</ZipCode>");
		}

		if((country != null) && (country.length() > 0))
		{
			theBuffer.append("<Country>");
			common.appendCDATA(theBuffer, country);
			theBuffer.append("</Country>");
		}

		theBuffer.append("</Address>");
	}

	/**
	*
	* <B>Sets the SAX2 parser to use eccoSAX2Handler for parsing
	*    the <Address> element. </B>
	* <P>
	* @return	true if succeeded, false otherwise
	*
	*/
	boolean setOwnHandler(XMLReader theParser)
	{
		// Only a NullPointerException is caught, e.g. a null parser; the handler field is already
		// replaced even when false is returned.
		try
		{
			// A new handler is made per element, so nested parsing state never leaks between
			// Address elements.
			eccoSAX2Handler = new AddressSAX2Handler(this);

			// Save the parent's handler.
			eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();

			// Set ourself as the Content Handler.
			theParser.setContentHandler(eccoSAX2Handler);

			// Reference to parser object
			(eccoSAX2Handler).theParser = theParser;

			return true;
		}
		catch(NullPointerException e)
		{
			return false;
		}
	}
}

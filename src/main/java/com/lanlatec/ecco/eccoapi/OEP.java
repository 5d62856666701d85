package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
 * <p>The OEP class holds the Online Entry Point ID and name used in ECCO messages.</p>
 */
public class OEP {
	/**
	 * Set from the OEPID reply element or by setOEPId.
	 */
	String theId;
	/**
	 * Set only from the OEPName reply element.
	 */
	String theOEPName;

	/**
       * Event handler for the OEP class
       */
	OEPSAX2Handler eccoSAX2Handler;

	
	//-----------------------
	// Public Methods 
	//-----------------------	
	
	/**
       * Get the Online Entry Point ID.
       *  @return string containing OEP ID if available, null if not available
       */
	public String getOEPId(){
		return this.theId;
	}

      /**
       * Get the Online Entry Point name.
       * @return string containing OEP Name  if available, null if not available
       */
	public String getOEPName(){
		return this.theOEPName;
	}	

      /**
       * Sets the Online Entry Point ID.
       * @param anId String containing OEP ID.
       */
	public void setOEPId(String anId){
		this.theId = anId;
	}	
	
	
	//-----------------------
	// Default Access Methods - Can be seen by all classes in this same library,
	// but not outside it
	//-----------------------
	void buildECCOMsgXML(StringBuffer returnStrBuff){
		// construct an XML message from the values set in this object
		
		returnStrBuff.append("<OEP>");
		
		// Null and empty values are omitted; values are appended without escaping.
		if((this.theId != null)&&(this.theId.length() > 0)){
			returnStrBuff.append("<OEPID>");
			returnStrBuff.append(this.theId);
			returnStrBuff.append("</OEPID>");
		}
		
		if((this.theOEPName != null)&&(this.theOEPName.length() > 0)){
			returnStrBuff.append("<OEPName>");
			returnStrBuff.append(this.theOEPName);
			returnStrBuff.append("</OEPName>");
		}
			
		returnStrBuff.append("</OEP>");		
	}

	/**
	 * Redirects parsing of the OEP subtree to an OEPSAX2Handler; returns false only when the
	 * parser is null.
	 */
	boolean setOwnHandler(XMLReader theParser){
		boolean retCode;
		
		try {
			// give the parser my event handler
			this.eccoSAX2Handler = new OEPSAX2Handler(this);
			
			// and then save who I replaced
			this.eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();
			theParser.setContentHandler(this.eccoSAX2Handler);
			
			// save a handle to the parser on the SAX2Handler  so he can put it back
			this.eccoSAX2Handler.theParser = theParser;
			
			retCode = true;	
		} catch (NullPointerException ex) {
			retCode = false;
		}

		return retCode;		
	}
}

package com.lanlatec.ecco.eccoapi;

/**
 * Content handler active only inside an OEP element; it restores the saved handler on the OEP end
 * tag.
 */
class OEPSAX2Handler extends EccoBaseSAX2Handler{
	OEP theOEP;

	OEPSAX2Handler(OEP anOEP){
		// this is an OEP Tag handler class
		
		super();
		this.theOEP = anOEP;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qname){
		// get the element content
		String theElementStr = this.m_elementContent.toString();

		if(qname.compareTo("OEPID") == 0){
			this.theOEP.theId = theElementStr;
		}else if(qname.compareTo("OEPName") == 0){
			this.theOEP.theOEPName = theElementStr;
		} 
		
		// Cleared after each end tag so element text does not accumulate across siblings.
		this.m_elementContent.setLength(0);
		// go back to original handler if this end element was the parent element
		if(qname.compareTo("OEP")== 0){
			// we have gone back up to the calling handler
			this.theParser.setContentHandler(this.theSavedHandler);
		}		
		
	}	
}

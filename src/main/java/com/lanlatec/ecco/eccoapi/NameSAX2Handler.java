package com.lanlatec.ecco.eccoapi;

/**
 * Content handler active only inside a Name element; it restores the saved handler on the Name end
 * tag.
 */
class NameSAX2Handler extends ECCOSAX2Handler {
	Name theName;

	NameSAX2Handler(Name aName){
		// this is a Name Tag handler class
		
		super();
		this.theName = aName;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qname) {
		// get the element content
		String theElementStr = this.m_elementContent.toString();

		if(qname.compareTo("MiddleInitial") == 0){
			this.theName.middleInitial = theElementStr;
		} else if(qname.compareTo("First") == 0){
			this.theName.firstName = theElementStr;
		} else if(qname.compareTo("Last") == 0){
			this.theName.lastName = theElementStr;
		}
		
		// Content is cleared after every end tag so text does not run into the next element.
		this.m_elementContent.setLength(0);
		// go back to original handler if this end element was the parent element
		if(qname.compareTo("Name")== 0){
			// we have gone back up to the calling handler
			this.theParser.setContentHandler(this.theSavedHandler);
		}		
		
	}	
}

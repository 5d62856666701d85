package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

/**
 * Handles the top level of a MonetaryTransaction reply and hands the MonetaryTransaction subtree
 * to a MonetaryTransactionData.
 */
class MonetaryTransactionMsgSAX2Handler extends ECCOSAX2Handler {
	MonetaryTransactionMessage theMonetaryTransactionMsg;
	
	MonetaryTransactionMsgSAX2Handler(MonetaryTransactionMessage aMonetaryTransactionMsg){
		// this is a MonetaryTransaction message Tag handler class
		
		super(aMonetaryTransactionMsg);
		// Kept so the reply data can be attached to the message that is parsing.
		this.theMonetaryTransactionMsg = aMonetaryTransactionMsg;		
	}
	
	@Override
	public void startElement(String namespaceURI, String localName,String qname, Attributes atts) {
		// when we see the start element declaration, construct a MonetaryTransactionData obj
		// and give it the parser so it can handle the <MonetaryTransaction>
		if(qname.compareTo("MonetaryTransaction") == 0){
			// create MonetaryTransaction object and let it install its own sax handler
			this.theMonetaryTransactionMsg.theReplyData = new MonetaryTransactionData();
			// From here on the parser sends events to the data object's own handler until that
			// subtree ends; other elements fall through to the base handler.
			this.theMonetaryTransactionMsg.theReplyData.setOwnHandler(theParser);
		}else{
			super.startElement(namespaceURI,localName,qname,atts);
		}
	}
}

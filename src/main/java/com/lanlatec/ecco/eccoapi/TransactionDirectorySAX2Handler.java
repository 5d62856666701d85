package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

/**
 * Handles the top level of a TransactionDirectory reply: the row counts, the paging Context and
 * one MonetaryTransactionData for each MonetaryTransaction, all read into the message's selection.
 */
class TransactionDirectorySAX2Handler extends ECCOSAX2Handler {
	TransactionDirectoryMessage theDirectoryMsg;

	TransactionDirectorySAX2Handler(TransactionDirectoryMessage aDirectoryMsg){
		super(aDirectoryMsg);
		this.theDirectoryMsg = aDirectoryMsg;
	}

	@Override
	public void startElement(String namespaceURI, String localName,String qname, Attributes atts) {
		TransactionSelection theSelection = this.theDirectoryMsg.theSelection;
		// The row is added before its handler takes over, so rows keep reply order. The vector was
		// replaced before the parse, so it is never null here.
		if(qname.compareTo("MonetaryTransaction") == 0){
			// Each row gets its own data object, which reads the subtree with its own handler.
			MonetaryTransactionData theRow = new MonetaryTransactionData();
			theSelection.theMonetaryTransactionVector.addElement(theRow);
			theRow.setOwnHandler(theParser);
		}else if(qname.compareTo("Context") == 0){
			// A Context in the reply replaces any earlier one.
			theSelection.theContext = new ECCOContext();
			theSelection.theContext.setOwnHandler(theParser);
		}else{
			super.startElement(namespaceURI,localName,qname,atts);
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qname) {
		String value = m_elementContent.toString();
		if(qname.compareTo("RowsFound") == 0){
			// The text must be a whole number; empty or other text throws NumberFormatException.
			this.theDirectoryMsg.theSelection.rowsFound = Integer.valueOf(value);
		}else if(qname.compareTo("RowsReturned") == 0){
			this.theDirectoryMsg.theSelection.rowsReturned = Integer.valueOf(value);
		}
		// Cleared at every end tag so one element's text does not run into the next.
		m_elementContent.setLength(0);
	}
}

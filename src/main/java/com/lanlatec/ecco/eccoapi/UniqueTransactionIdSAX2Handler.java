package com.lanlatec.ecco.eccoapi;

/**
 * Class gets a series of events to construct an EccoMsg GetUniqueTransID response
 *
 */

class UniqueTransactionIdSAX2Handler extends ECCOSAX2Handler {

  // The ecco API object which is being filled

  UniqueTransactionIdMessage theUniqueTransactionId;


  /**
   * Constructor for the <CODE>UniqueTransactionIdSAX2Handler</CODE> SAX2 parser
   * @param theUniqueTransactionId UniqueTransactionIdMessage Application object into which the message
   * is parsed
   */
  UniqueTransactionIdSAX2Handler(UniqueTransactionIdMessage theUniqueTransactionId) {

    super(theUniqueTransactionId);
    this.theUniqueTransactionId = theUniqueTransactionId;
  }

  /**
   * This method stores the content of the TransID element as the transaction ID
   * of the application object.
   * @param uri java.lang.String
   * @param localName java.lang.String
   * @param qName java.lang.String
   */
  @Override
  public void endElement(String uri, String localName, String qName) {
    // Reads the buffered text of the element that just ended.
    String theContent = m_elementContent.toString();

    // Only TransID is handled here; other elements are not handled in this method.
    if (qName.compareTo("TransID") == 0) {

      theUniqueTransactionId.theUserSetData.theTransaction.transactionId = theContent;

  }}
}

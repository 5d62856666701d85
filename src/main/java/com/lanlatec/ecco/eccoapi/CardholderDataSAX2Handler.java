/*
 * Fills a CardholderData object from reply XML while it is the parser's content handler. On a
 * Payment or Customer start tag, it attaches a fresh object and lets that object take over the
 * parser; other start tags go to the base handler. On end tags, Token text becomes the token, and
 * the closing CardholderData tag gives the parser back its saved handler.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

class CardholderDataSAX2Handler extends EccoBaseSAX2Handler
{
    CardholderData m_cardholderData;

    CardholderDataSAX2Handler (CardholderData cardholderData)
    {
        m_cardholderData = cardholderData;
    }

    public void startElement (String namespaceURI, String localName, String qualifiedName,
                              Attributes atts)
    {											
        if (qualifiedName.compareTo("Payment") == 0)
        {
            // Each Payment element replaces any payment held before.
            m_cardholderData.setPayment(new Payment());
            m_cardholderData.getPayment().setOwnHandler(theParser);
        }
        else if (qualifiedName.compareTo("Customer") == 0)
        {
            m_cardholderData.setCustomer(new Customer());
            m_cardholderData.getCustomer().setOwnHandler(theParser);
        }
        else
            super.startElement(namespaceURI, localName, qualifiedName, atts);

    }

    public void endElement (String namespaceURI, String localName, String qualifiedName)
    {										
        String elementContent = m_elementContent.toString();

        if (qualifiedName.compareTo("Token") == 0)
            m_cardholderData.setToken (elementContent);
        else if (qualifiedName.compareTo("CardholderData") == 0)
        {
            theParser.setContentHandler(theSavedHandler);
        }
        
    }

}

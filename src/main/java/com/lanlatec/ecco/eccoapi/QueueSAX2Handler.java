/*
 * Fills a Queue from SAX events. Date and Time start tags each get a fresh ECCODate or ECCOTime
 * that takes over the parser, and QueueName's text becomes the name. The closing Queue tag gives
 * the parser back to the saved handler.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.Attributes;

class QueueSAX2Handler extends ECCOSAX2Handler
   {
   Queue theQueue;
   QueueSAX2Handler (Queue theQueue)
      {
      this.theQueue = theQueue;
      }
   public void startElement(String namespaceURI,
                            String lName,    // local name
                            String qName,    // qualified name
                            Attributes attrs)
      {
      // A new object is made at each tag, so a repeated Date or Time replaces the earlier one
      // instead of merging into it.
      if(qName.compareTo("Date") == 0)
         {
         theQueue.queueDate = new ECCODate ();
         theQueue.queueDate.setOwnHandler(theParser);
         }
      else if(qName.compareTo("Time") == 0)
         {
         theQueue.queueTime = new ECCOTime ();
         theQueue.queueTime.setOwnHandler(theParser);
         }
      else
         super.startElement(namespaceURI,lName,qName,attrs);
      }
   public void endElement (String namespaceURI,
                           String sName, // simple name
                           String qName  // qualified name
                           )
      {
      String s = m_elementContent.toString();
      if (qName.compareTo("QueueName") == 0)
         theQueue.queueName = s;
      // Clearing the buffer after each end tag keeps one element's text out of the next.
      m_elementContent.setLength(0);
      if(qName.compareTo("Queue") == 0)
         theParser.setContentHandler(theSavedHandler);
      }
   }

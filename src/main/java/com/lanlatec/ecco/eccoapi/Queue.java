/*
 * Holds a queue name with its date and time, formats them as text and as a Queue XML element, and
 * is filled from SAX through QueueSAX2Handler. setOwnHandler installs that handler, which restores
 * the parser's earlier handler at the closing Queue tag.
 */
package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

class Queue
   {
   public String queueName;
   public ECCODate queueDate;
   public ECCOTime queueTime;
   public String toString ()
      {
      // A queue with no name formats as null, whatever its date and time hold.
      if (queueName == null)
         return(null);
      return (getQueueName() + " " + getQueueDateTime());
      }
   public String getQueueDateTime ()
      {
      if (queueName == null)
         return(null);
      String s = queueTime.toString();
      // When the time formats as null, only the date text is returned; otherwise the date and time
      // are joined by a single space.
      if(s == null)
         return(queueDate.toString());
      else
         return(queueDate.toString() + " " + s);
      }
   public String getQueueName ()
      {
      return (queueName);
      }
   void buildECCOMsgXML (StringBuffer msgBuffer)
   {
      msgBuffer.append("<Queue>");
            // The name is appended as plain text, not in CDATA, and then the date and time write
            // their own elements.
            msgBuffer.append("<QueueName>");
            msgBuffer.append(queueName);
            msgBuffer.append("</QueueName>");
      queueDate.buildECCOMsgXML(msgBuffer);
      queueTime.buildECCOMsgXML(msgBuffer);
      msgBuffer.append("</Queue>");
   }
   QueueSAX2Handler eccoSAX2Handler;
   boolean setOwnHandler(XMLReader theParser)
      {
      try
         {
         eccoSAX2Handler = new QueueSAX2Handler(this);
         // The handler is saved before the swap so it can be restored at the closing Queue tag; a
         // null parser throws here, and false is returned with nothing changed.
         eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();
         theParser.setContentHandler(eccoSAX2Handler);
         eccoSAX2Handler.theParser = theParser;
         return(true);
         }
      catch (NullPointerException e)
         {
         return (false);
         }
      }
   }

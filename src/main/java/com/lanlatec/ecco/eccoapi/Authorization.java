package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
 * <BR><B>ECCO PUBLIC API</B> - The authorization
 *
 */
class Authorization
{
   String authCode;
   ECCODate theAuthDate;
	 AuthorizationSAX2Handler eccoSAX2Handler;

       /**
        *
        * <B>Returns string for Authorization using format "authCode authDate".</B>
        * <P>
        * @return String as an Authorization
        *
        */
       public String toString()
       {
		   // A missing date prints as the literal word null rather than throwing.
		   return getAuthCode() + " " + getAuthDate();
       }

       /**
        *
        * <B>Gets the authCode.</B>
        * <P>
        * @return AuthCode
        *
        */
       public String getAuthCode()
       {
                return authCode;
       }

       /**
        *
        * <B>Gets the auth date.</B>
        * <P>
        * @return Authorization date
        *
        */
       public String getAuthDate()
       {
	       if (theAuthDate == null)
	       {
				return "null";
		   }

		   return theAuthDate.toString();
       }

       /** Build string buffer with xml coded Authorization data
        *  @param theBuffer  the string buffer to put the result
        *
        */
       void buildECCOMsgXML(StringBuffer theBuffer)
       {
		   theBuffer.append("<Authorization>");
		   theBuffer.append("<AuthCode>");
		   // authCode is appended raw, without CDATA, and a null prints as "null".
		   theBuffer.append(authCode);
		   theBuffer.append("</AuthCode>");
	       	// Throws NullPointerException when no date was set or parsed, after the opening tags
	       	// are already in the buffer.
	       	theAuthDate.buildECCOMsgXML(theBuffer);
		   theBuffer.append("</Authorization>");
       }

       /**
        *
        * <B>Sets the SAX2 parser to use eccoSAX2Handler for parsing
        *    the <Authorization> element. </B>
        * <P>
        * @return	true if succeeded, false otherwise
        *
        */
		boolean setOwnHandler(XMLReader theParser)
		{
			try
			{
				// The cast below is needed because the field is declared on the superclass.
				eccoSAX2Handler = new AuthorizationSAX2Handler(this);

				// Save the parent's handler.
				eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();

				// Set ourself as the Content Handler.
				theParser.setContentHandler(eccoSAX2Handler);

				// Reference to parser object
				eccoSAX2Handler.theParser = theParser;

				return true;
			}
			catch(NullPointerException e)
			{
				return false;
			}
		}
}

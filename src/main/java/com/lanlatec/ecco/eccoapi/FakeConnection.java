package com.lanlatec.ecco.eccoapi;

import java.util.Properties;

/*
FakeConnection - A special connection that does not contact a server and
returns the preset reply buffer instead.
*/

class FakeConnection extends ECCOConnection {
   boolean isOpen = false;

/*
* constructor  
* Class constructor.
* Receive ECCOConnection parameters.
* @param ipAddress (String) - ip address
* @param portNumber (int) - port number
* @exception InvalidParameterException
*/
public FakeConnection( String ipAddress, int portNumber) throws InvalidParameterException {
   // Checks the address and port before they are copied into properties, so bad input is rejected
   // as it would be for a real connection.
   verifyPortIp( ipAddress, portNumber );
   
   Properties props = new Properties();

   props.setProperty("com.lanlatec.ecco.serverIpAddress", ipAddress);
   props.setProperty("com.lanlatec.ecco.serverPortNum", Integer.toString(portNumber));
   
   setupConnection( props );
   // A new connection is always closed; open() must be called before transmitMessage will reply.
   isOpen = false;
	}


/*
* constructor  
* Class constructor.
* Receive ECCOConnection parameters.
* @param props (Properties) 
* @exception InvalidParameterException
*/
public FakeConnection( Properties props ) throws InvalidParameterException {
   setupConnection( props );
   isOpen = false;
	}




/*
* open  
* Marks the connection as open; no real connection is made
*/
public void open() throws EccoException {	  
     isOpen = true;
     // Sets the same default timeout that callers would expect after a real open.
     defaultConnectionTimeout = 60;
   }


/*
* transmitMessage - Returns the preset reply buffer instead of contacting a server.
* @param requestMsg - request message (ignored)
* @param currentTimeOut - current connection timeout (ignored)
* @return String
*/
protected String transmitMessage( String requestMsg, int currentTimeOut ) throws EccoException {	
	// Mirrors a real connection by refusing to send before open().
	if (isOpen == false)
		throw new EccoException ("Connection not opened.");
		
   // The reply must have been preset, for example by a message's fake-reply builder, before the
   // send.
   if ( replyBuffer != null )		
		return (replyBuffer.toString());
	else
		throw new EccoException ("Reply buffer not set.");
   }

/*
* close - Closes the connection created in open().
*/
public void close() {
   isOpen = false;
   }
   
/**
 * Used by the base class to refuse operations on a connection that is not open.
 */
protected void checkConnection() throws EccoException{
	if ( isOpen == false )
		throw new EccoException ("Connection to server not established.");
  }

}

/*
 * Plain socket connection to an ECCO server. The constructors store the address and port through
 * setupConnection, and open creates the socket with its writer and reader. transmitMessage sends a
 * size-prefixed request and reads the reply. When replyBuffer is set, transmitMessage returns its
 * contents and skips the socket.
 */
package com.lanlatec.ecco.eccoapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

class ClearConnection extends ECCOConnection
{
    /**
     * The port is validated first, then stored as a string property in the same form the
     * Properties constructor takes, so 9000 becomes "9000".
     */
    public ClearConnection (String ipAddress, int port) throws InvalidParameterException
    {
        //Check to see if the IP address and port number is valid
        ECCOConnection.verifyPortIp(ipAddress, port);

        Properties theProperties = new Properties();
        theProperties.setProperty("com.lanlatec.ecco.serverIpAddress", ipAddress);
        theProperties.setProperty("com.lanlatec.ecco.serverPortNum", Integer.toString(port));
        setupConnection (theProperties);
    }

    public ClearConnection (Properties theProperties) throws InvalidParameterException
    {
        setupConnection (theProperties);
    }


    public void open() throws EccoException 
    {
        //Close the connection if it exists
        if (clientSocket != null)
        {
            // Reopening closes the earlier socket first rather than leaving it open.
            close();
        }

        try
        {
            clientSocket = new Socket(ipAddress, port);
            toServer = new PrintWriter(clientSocket.getOutputStream(), true); 
            fromServer = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

            // Records the socket's read timeout as it was when opened, before setConnectionTimeout
            // changes it for each message.
            defaultConnectionTimeout = clientSocket.getSoTimeout();
        }
        catch (UnknownHostException uhe)
        {
            // The new socket was never created here, so no close is needed.
            throw new EccoException("Don't know about host: " + ipAddress + ":" + port);
        }
        catch (IOException ioe)
        {
            close();
            throw new EccoException("Couldn't get I/O for the connection to: " + ipAddress + ":" + port);
        } 
        catch (Exception e)
        {
            close();
            throw new EccoException(e.getMessage());
        }
                   
    }





    protected String transmitMessage (String request, int timeout) 
        throws EccoException, InterruptedIOException
    {
        String serverReply;
        
        if (replyBuffer == null)
        {
            checkConnection();
            String requestWithSize;

            setConnectionTimeout (timeout);
            requestWithSize = addSizeToString(request);
			
            toServer.write (requestWithSize);
            // PrintWriter autoflush applies only to println, printf and format, not write, so this
            // flush is what sends the request.
            toServer.flush();
            serverReply = getServerMessage (getMessageLength());
        }
        else
            serverReply = replyBuffer.toString();

        return serverReply;
    }

}

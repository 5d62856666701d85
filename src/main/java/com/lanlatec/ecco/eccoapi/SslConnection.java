package com.lanlatec.ecco.eccoapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**  A child of ECCOConnection that connects to the server over SSL.
 ****/
class SslConnection extends ECCOConnection
   {
   /** Hold our SSL socket. **/
   private SSLSocket mySslSocket = null;
   /** Construct instance of the SSL connection. This version passes in the IP address and port number.
    *  @param theIP IP address of the String where the ECCO server is located.
    *  @param thePort Port number where the ECCO server is running.
    ****/
   public SslConnection (String theIP, int thePort)
                                                                        throws InvalidParameterException
      {
      // Checks the address and port before any properties are built, so bad input fails here.
      ECCOConnection.verifyPortIp(theIP, thePort);
      Properties someProperties = new Properties();
      someProperties.setProperty("com.lanlatec.ecco.serverIpAddress", theIP);
      someProperties.setProperty("com.lanlatec.ecco.serverPortNum", Integer.toString(thePort));
      setupConnection(someProperties);
      }
   /** Construct instance of the SSL connection.This version passes in a java.util.Properties instance.
    *  @param theProperties A java.util.Properties object containing information to
    *    configure the connection.
    ****/
   public SslConnection (Properties theProperties) throws InvalidParameterException
      {
      super();
      setupConnection(theProperties);
      }
   /** Connect to the ECCO server over SSL.
    * @exception EccoException ECCO communication error.
    ****/
   public void open () throws EccoException
      {
      // Reopening closes any current connection first, so only one socket is held at a time.
      if(clientSocket!=null)
         close();
      try {
         SSLSocketFactory aSSLSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
         mySslSocket =  (SSLSocket)aSSLSocketFactory.createSocket(ipAddress, port);
         // Only protocols whose names start with "TLS" stay enabled; older SSL versions the
         // default factory allows are dropped.
         String[] protocols = tlsProtocols(mySslSocket.getEnabledProtocols());
         mySslSocket.setEnabledProtocols(protocols);
         // The handshake checks the server's certificate against the address it was reached by.
         SSLParameters aSslParameters = mySslSocket.getSSLParameters();
         aSslParameters.setEndpointIdentificationAlgorithm("HTTPS");
         mySslSocket.setSSLParameters(aSslParameters);
         clientSocket = mySslSocket;

         toServer = new PrintWriter(clientSocket.getOutputStream(), true);
         fromServer = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
         // The socket's initial timeout is kept as the default so per-call timeouts can later be
         // undone.
         defaultConnectionTimeout = clientSocket.getSoTimeout();
         } catch (UnknownHostException e)
            {
            throw new EccoException("Don't know about host: " + ipAddress);
            } catch (IOException e)
               {
               // Closing on failure releases a socket that may already be partly opened.
               close();
               throw new EccoException("Couldn't get I/O for the connection to: " + ipAddress + " "  + e.getMessage());
               } catch (Exception e)
                  {
                  close();
                  throw new EccoException(e.getMessage());
                  }
      }
   /** Keep only the TLS protocol versions from the given list.
    ****/
   private static String[] tlsProtocols (String[] theProtocols)
      {
      // If no enabled protocol starts with "TLS" the result is empty, and the handshake will then
      // fail.
      List<String> aList = new ArrayList<String>();
      for (int i = 0; i < theProtocols.length; i++)
         {
         if (theProtocols[i].startsWith("TLS"))
            aList.add(theProtocols[i]);
         }
      return aList.toArray(new String[aList.size()]);
      }
   /** Transmit the message string to the server.
    ****/
   protected String transmitMessage(String theMsg, int theConnectionTimeout) throws EccoException, InterruptedIOException
      {
      // A stored reply is returned without sending anything to the server.
      if (replyBuffer!=null)
         return replyBuffer.toString();

      checkConnection();
      setConnectionTimeout(theConnectionTimeout);
      // The message goes out with its size added, and the reply length is read before the reply
      // body.
      toServer.write(addSizeToString(theMsg));
      toServer.flush();
      // PrintWriter swallows IOExceptions, so checkError is the only way to see a failed write or
      // handshake.
      if(toServer.checkError())
         throw new EccoException("SslConnection:  SSL handshake or java.io.PrintWriter error");
      return getServerMessage(getMessageLength());
      }
   /** Close this SSL connection.
    ****/
   public void close()
      {
      // The parent closes first; errors when closing the SSL socket, including when it was never
      // opened, are ignored.
      super.close();
      try
         {
         mySslSocket.close();
         }
      catch(Exception e)
         {
         // nothing to do
         }
      }
   }

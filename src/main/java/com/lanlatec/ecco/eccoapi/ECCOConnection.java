package com.lanlatec.ecco.eccoapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

/**
 * The ECCOConnection class is a package-private class that handles creation and
 * maintenance of a connection to the ECCOServer terminal.  It
 * supports opening a connection and closing a connection to the ECCOServer
 * as well as sending and receiving messages to and from that ECCOServer.  Any
 * class that communicates to the ECCOServer should have one connection object to maintain
 * that communication.
 */
abstract class ECCOConnection
{

     /**
      * When not null, this text stands in for the ECCO Server response.
      */
     StringBuffer replyBuffer = null;     // ECCO Server response if it is to be faked.
     PrintWriter toServer = null;         // connection to the ECCO Server
     BufferedReader fromServer = null;    // connection from the ECCO Server

     Socket clientSocket = null;
     /**
      * The width of the zero-padded decimal length prefix that starts every ECCO message in both
      * directions.
      */
     static int MESSAGE_LENGTH_HEADER_SIZE = 8;  // Number of bytes used for size in ECCO protocol

     String ipAddress = null;
     int port = 0;
     /**
      * Used when setConnectionTimeout gets a value of 0 or less. A socket timeout of 0 makes reads
      * wait with no limit.
      */
     int defaultConnectionTimeout = 0;
     Properties myProperties = null;

     /**
      * This method will be implemented in the sub-classes to actually open the underlying
      * communication connection to the ECCOServer terminal.
      */
     public abstract void open() throws EccoException;

     /**
      * This method will be implemented in the sub-classes to actually send a Message
      * over some connection to any ECCOServer terminal.
      */
    protected abstract String transmitMessage(String theMessage, int timeout) throws EccoException, InterruptedIOException;

    /**
     * Reads the server address and port from the given properties, verifies them
     * and keeps the properties for later use.
     */
     public void setupConnection(java.util.Properties theProperties)
          throws InvalidParameterException
    {
         // ipAddress and port are assigned before they are checked, so after a failed call they
         // may hold the rejected values while myProperties keeps its earlier value.
         ipAddress = theProperties.getProperty("com.lanlatec.ecco.serverIpAddress");
         String strPort = theProperties.getProperty("com.lanlatec.ecco.serverPortNum");
         // Check for minimal inputs needed before we can create valid socket.
         // Note - these verify the presence of the property, but are not intended to completely
         // verify that the attributes in the property are valid.
         if (ipAddress == null) {
              throw new InvalidParameterException ("You need to set com.lanlatec.ecco.serverIpAddress in the properties file.");
         }
         if (strPort == null) {
              throw new InvalidParameterException("You need to set com.lanlatec.ecco.serverPortNum in the properties file.");
         }
         try {
              port = Integer.parseInt(strPort);
         } catch (NumberFormatException e) {
              throw new InvalidParameterException("com.lanlatec.ecco.serverPortNum must be a number");
         }

         // Only presence and a numeric port are checked above; verifyPortIp adds the length and
         // range rules.
         verifyPortIp(ipAddress,port);

         // The properties are stored only after every check has passed.
         this.myProperties = theProperties;
    }

    /**
     *  Sends a message to the ECCOServer terminal and returns its reply.
     */
    public String send(String theMessage, int timeout) throws EccoException, InvalidParameterException, InterruptedIOException
    {
         if (theMessage == null)
              throw new InvalidParameterException("You can not send null as the message.");
         // The timeout is handed to the subclass unchanged; the subclass decides how 0 or a
         // negative value is treated.
         return(transmitMessage(theMessage, timeout));
    }

    /**
     *  This method is used by a ECCOConnection object to close the connection to the ECCOServer.
     *  Since the connection can be established or lost at any point in time, no error or warning
     *  is generated if the connection is never established or prematurely lost.
     */
    public void close()
    {
         // The writer and the reader are closed before the socket. Each field is set to null, so a
         // second close() does nothing and checkConnection() fails afterward.
         try {
              if (toServer != null) {
                   toServer.close();
                   toServer = null;
              }
              if (fromServer != null) {
                   fromServer.close();
                   fromServer = null;
              }
              if (clientSocket != null) {
                   clientSocket.close();
                   clientSocket = null;
              }
         } catch (Exception e) {}
    }


    /**
     *  This routine is used by the ECCOConnection to contruct an ECCOServer message.  The
     *  ECCOServer protocol requires that the length of the XML message be the first 8 bytes
     *  of the message.
     */
    protected String addSizeToString(String theMessage)
         throws InvalidParameterException
    {
         if (theMessage == null || theMessage.length() <= 0) {
              throw new InvalidParameterException("You must pass something other than null or \"\" to AddSizeToString");
         }
         // The length is written as zero-padded decimal digits in the last places of the
         // 8-character header. For example, "<A/>" has length 4 and is sent as "00000004<A/>". The
         // count is in chars, not encoded bytes.
         StringBuffer sizedString = new StringBuffer("00000000");
         int len = theMessage.length();
         String strLen = Integer.toString(len);
         sizedString.replace((MESSAGE_LENGTH_HEADER_SIZE-strLen.length()), MESSAGE_LENGTH_HEADER_SIZE, strLen);
         return(sizedString+theMessage);
    }

    /**
     * Routine to set the system on when using a fake reply to ECCOMessages
     */
   protected void setReplyBuffer(String theMessage)
    {
         replyBuffer = new StringBuffer(theMessage);
    }


    /**
     *  Gets exactly one ECCO message from the server connection that ECCOConnection is currently
     *  opened for.  This takes the length parameter and gets that amount of characters from the ECCO
     *  Server connection.
     *
     *  @param messageBuffer a char array the size of the messge.  The bytes being read from the server
     *       are copied into this array.
     *
     *  @param length, how many bytes must be read and be in the messageBuffer array when the method
     *       is finished.  This method is not returning any message in a non exception case.
     */
    protected void getECCOMessage(char[] messageBuffer, int length)
         throws EccoException, InterruptedIOException
    {
         int messageRead = 0;
         int totalMessageRead = 0;
         try {
              while( totalMessageRead < length ) {
                   // A read can return fewer chars than were asked for, so the loop continues at
                   // the current offset until length chars are filled. A return of 0 only repeats
                   // the loop.
                   messageRead = fromServer.read(messageBuffer, totalMessageRead, (length-totalMessageRead));
                   if ( messageRead == -1) {
                        // ECCOMessage.createStatusForInterrupedIO compares against this exact text
                        // to report NO_RESULTS instead of a timeout. Keep both in step.
                        throw new InterruptedIOException("End of Stream error.  Nothing returned from ECCOServer");
                   } else if ( messageRead > 0) {
                        totalMessageRead += messageRead;
                   }
              }
         } catch (InterruptedIOException e) {
              // This catch must come before the IOException catch because InterruptedIOException
              // is a subclass of it. A socket read timeout arrives here and stays separate from
              // other I/O failures.
              throw e;
         } catch (IOException e) {
              throw new EccoException(e.getMessage());
         }
    }


    /**
     *  Gets an ECCO message header from the server connection and returns the length or size
     *  specified in the message header.
     *
     *  @return an int which is the size of the message that follows the message header in the
     *       ECCO Server connection.
     */
    protected int getMessageLength()
         throws EccoException, InterruptedIOException
    {
         int length = 0;
         char messageHeader[] = new char[ECCOConnection.MESSAGE_LENGTH_HEADER_SIZE];

         try {
              getECCOMessage(messageHeader, ECCOConnection.MESSAGE_LENGTH_HEADER_SIZE);
              // The header must be all decimal digits. For example, "00000123" gives 123. Padding
              // made of spaces or other text turns into an EccoException that shows the raw
              // header.
              length = Integer.parseInt(new String(messageHeader));
         } catch (InterruptedIOException e) {
              throw e;
         } catch (EccoException e) {
              throw e;
         } catch (NumberFormatException e) {
              throw new EccoException("Bad message size header: "+(new String(messageHeader)));
         }
         return length;
    }


    /**
     *  Gets exactly one ECCO message or reply from the server connection that ECCOConnection
     *  is currently opened for.  This takes the length parameter and gets that amount of
     *  characters from the ECCO Server connection.
     *
     *  @param length, how many characters are read from the server connection.
     *
     *  @return a string built from the characters read from the ECCOServer connection.
     *       If and exception is not thrown, then this is the whole message from the server
     *       corresponding to the siz speicified by the length parameter.
     */
     protected String getServerMessage(int length)
          throws EccoException, InterruptedIOException
     {
          try {
               // A length of 0 gives an empty string, and nothing is read from the server.
               char[] reply = new char[length];
               getECCOMessage(reply,length);
               return new String(reply);
          }
          catch (InterruptedIOException e)
          { throw e; }
          catch (EccoException e)
          { throw e;}
     }

     /**
      * This routine is called by methods in the ECCOConnection object to make certain
      * that the variables that allow connections to a Server Terminal are properly
      * initialized.
      */
    protected void checkConnection()
         throws EccoException
    {
         if (clientSocket == null)
              throw new EccoException("Connection to server not established.");
         if (fromServer == null)
              throw new EccoException("Connection from server not initialized.");
         if (toServer == null)
              throw new EccoException("Connection to server not initialized.");
    }


    /**
     * Sets the read time out for the clientSocket used in the connection.  This
     * controls how long an operation that reads from the clientSocket connection
     * waits for data before it throws an InterruptedIOException to indicate a
     * timeout has occurred.
     * @param timeout an int should be greater then 0 or use the defaultTimeout
     *       value for the ECCOConnection.
     */
     protected void setConnectionTimeout(int timeout)
          throws EccoException
     {
          try {
               // clientSocket must already be open. A timeout of 0 or less falls back to
               // defaultConnectionTimeout.
               if (timeout > 0 ) clientSocket.setSoTimeout(timeout);
               else clientSocket.setSoTimeout(defaultConnectionTimeout);
          } catch (SocketException e) {
               throw new EccoException(e.getMessage());
          }
     }

     /**
      * The address must be at least 8 characters long and the port must be above 1024. This is a
      * rough check, not a full validation.
      */
     protected static void verifyPortIp(String theIPAddress, int port)
          throws InvalidParameterException
     {
          if (theIPAddress == null || theIPAddress.length() < 8)
               throw new InvalidParameterException("Invalid ipAddress Parameter: "+theIPAddress);
          if (port <= 1024)
               throw new InvalidParameterException("Invalid port Parameter: "+port+"\n  ports lower than 1024 are reserved.");
          return;
     }
}

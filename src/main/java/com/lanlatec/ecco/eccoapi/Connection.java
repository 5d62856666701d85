/*
 * Opens a session to the ECCO server through one of three connection kinds, Fake, Clear or Ssl,
 * held behind the single myConnection field. The certifying constructor records the chosen kind in
 * the static connectionType, shared by every instance. The Properties constructor then reads that
 * kind to build the matching connection. So certification must run once before any
 * Properties-based instance is made, and calls then go open, send, close.
 */
package com.lanlatec.ecco.eccoapi;

import java.io.InterruptedIOException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.SSLContext;

public class Connection
{
	private ECCOConnection myConnection = null;

	private static String connectionType = null;

	private static SSLContext ctx = null;

	public StringBuffer replyBuffer = null;

	Connection(String aServer, int aPort) throws InvalidParameterException
	{
		myConnection = new ClearConnection(aServer, aPort);
	}

	Connection(Properties theProperties, char keystorePassword[], char certificatePassword[], char keypairAlias[], String fileLogPath)
	throws InvalidParameterException, EccoException
	{
		ECCOLog logger = null;
		logger = new ECCOLog(Connection.class.getName(), fileLogPath);
		logger.info("Connection certify");
		if (theProperties == null)
		{
			logger.error("new Connection Certify* InvalidParameterException * Properties file is null");
			throw new InvalidParameterException(
			"You need to pass a valid properties file.");
		}
		// All three secrets are needed; when any is missing, the non-null ones are still wiped
		// before the exception is thrown.
		if (keystorePassword != null && certificatePassword != null
		&& keypairAlias != null)
		{
			// Once an earlier call has recorded a type, later calls return here without checking
			// the properties again.
			if (connectionType != null) return;
			String connectionTypeBasedOnCert = theProperties.getProperty("com.lanlatec.ecco.serverConnectionType");
			// A missing property falls back to Ssl, so only an explicit Fake skips the truststore
			// setup.
			if (connectionTypeBasedOnCert == null) connectionTypeBasedOnCert = "Ssl";
			if (connectionTypeBasedOnCert.compareToIgnoreCase("Fake") != 0)
			{
				// These are JVM-wide system properties, so the truststore chosen here applies to
				// every default SSL socket in the process, not just this connection.
				System.setProperty("javax.net.ssl.trustStore", theProperties.getProperty("com.lanlatec.ecco.sslKeyFile"));
				System.setProperty("javax.net.ssl.trustStorePassword", new String(keystorePassword));
				try
				{
					// A throwaway SslConnection is built only to prove the SSL setup works; any
					// failure wipes the secrets and is rethrown as EccoException.
					new SslConnection(theProperties);
				}
				catch (Exception e)
				{
					logger.error("new Connection Certify * Exception Init SSLContext or doing handshake * "
					+ e.getMessage());
					emptyAll(keystorePassword, certificatePassword, keypairAlias);
					throw new EccoException(e.getMessage());
				}
				// connectionType is recorded only after the trial connection is built, so a failed
				// certification is tried again in full on the next call.
				connectionType = "Ssl";
			}
			else
			{
				connectionType = "Fake";
			}
			emptyAll(keystorePassword, certificatePassword, keypairAlias);
		}
		else
		{

			if (keystorePassword != null) empty(keystorePassword);
			if (certificatePassword != null) empty(certificatePassword);
			if (keypairAlias != null) empty(keypairAlias);

			logger.error("new Connection Certify * InvalidParameterException * Missing keystore password or certificate password or certificate alias");
			throw new InvalidParameterException(
			"Missing keystore password or certificate password or certificate alias");
		}
	}

	private void emptyAll(char[] keystorePassword,
			char[] certificatePassword, char[] keypairAlias)
	{
		empty(keystorePassword);
		empty(certificatePassword);
		empty(keypairAlias);
	}

	/**
	 * Overwrites each char with zero in place, so the caller's array no longer holds the secret;
	 * the array must not be null.
	 */
	private void empty(char[] keystore)
	{
		final int length = keystore.length;
		for (int i = 0; i < length; i++)
		{
			keystore[i] = 0;
		}
	}

	/**
	 * Reads the OU value from the certificate's subject DN, taking the text between "OU=" and the
	 * next comma. For "CN=a,OU=NoCertificate,O=b" this returns "Clear". With no OU, or an OU that
	 * is last and has no trailing comma, it returns "Ssl".
	 */
	private String connectionTypeFromCert(KeyStore keystore, char keypairAlias[])
	throws EccoException
	{
		X509Certificate serverCert;
		try
		{
			serverCert = (X509Certificate) keystore
			.getCertificate(new String(keypairAlias));
			if (serverCert == null) throw new EccoException(
			"Failed to get certificate for passed Alias");

			String subjectDN = serverCert.getSubjectDN().getName();
			int subjectAtIndex = -1;
			if ((subjectAtIndex = subjectDN.indexOf("OU=")) == -1) return "Ssl";
			subjectAtIndex += 3;
			int commaIndex = subjectDN.indexOf(',', subjectAtIndex);
			if (commaIndex != -1)
			{
				String subjectName = subjectDN.substring(subjectAtIndex,
				commaIndex);
				if (subjectName.compareToIgnoreCase("NoCertificate") == 0) return "Clear";
			}
			return "Ssl";
		}
		catch (Exception e)
		{
			throw new EccoException(e.getMessage());
		}
	}

	Connection(Properties theProperties) throws InvalidParameterException
	{
		if (theProperties == null)
			throw new InvalidParameterException(
			"You need to pass a valid properties file.");

		// connectionType is only set by the certifying constructor, so this fails until that has
		// succeeded.
		if (connectionType == null)
			throw new InvalidParameterException(
			"You need to set com.lanlatec.ecco.serverConnectionType in the properties file.");

		// The match ignores case, so "ssl" and "SSL" both select SslConnection.
		if (connectionType.equalsIgnoreCase("Fake"))
		{
			myConnection = new FakeConnection(theProperties);
		}
		else if (connectionType.equalsIgnoreCase("Clear"))
		{
			myConnection = new ClearConnection(theProperties);
		}
		else if (connectionType.equalsIgnoreCase("Ssl"))
		{
			myConnection = new SslConnection(theProperties);
		}
		else
		{
			throw new InvalidParameterException(
			"You need to set com.lanlatec.ecco.serverConnectionType to 'Fake', 'Clear', or 'Ssl'.");
		}
	}

	/**
	 * The serverPort argument is ignored.
	 */
	Connection(Properties theProperties, Integer serverPort)
	throws InvalidParameterException
	{
		this(theProperties);
	}

	void open() throws EccoException
	{
		// Any earlier session is closed before reopening, so repeated open calls do not stack
		// sessions.
		if (myConnection != null)
			myConnection.close();
		try
		{
			myConnection.open();
		}
		catch (EccoException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			close();
			throw new EccoException(e.getMessage());
		}
	}

	public String send(String msgText, int timeout) throws EccoException, InvalidParameterException, InterruptedIOException
	{
		if (msgText == null)
			throw new InvalidParameterException(
			"You can not send null as the message.");
		// When set, the caller's buffer text is pushed to the connection before each send.
		if (replyBuffer != null) /* user wants to override connection buffer */
			myConnection.setReplyBuffer(replyBuffer.toString());
		return myConnection.send(msgText, timeout);
	}

	void close()
	{
		if (myConnection == null) return;
		myConnection.close();
	}
}

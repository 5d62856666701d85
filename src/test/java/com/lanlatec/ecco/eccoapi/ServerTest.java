/*
 * Drives ECCOClient against a StandIn server that is started once before all tests and stopped
 * after them. Each test builds its clients from the server's propertiesFile, mostly logging on
 * through loggedOn. The server and what it stores are shared by every test, so each test writes
 * under its own merchant id (AUTH, CRED, VOID, DIR, PAGE and so on), and the password change uses
 * the clerk user. This keeps any test's rows and logons from depending on the order in which tests
 * run. Assertions check both the int code of each request and the fields it reads back into the
 * data objects.
 */
package com.lanlatec.ecco.eccoapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Every request over TLS against the stand-in ECCO Server, through ECCOClient. */
public class ServerTest
  {
  static StandIn server;

  @BeforeClass
  public static void startServer() throws Exception
    {
    server = new StandIn();
    }

  @AfterClass
  public static void stopServer()
    {
    server.stop();
    }

  /**
   * Fails the calling test right here when logon does not return 0, so later assertions can take
   * the session as open.
   */
  static ECCOClient loggedOn()
    {
    ECCOClient ecco = new ECCOClient( server.propertiesFile );
    assertEquals( 0, ecco.logon( "merchant", "secret" ));
    return ecco;
    }

  /**
   * Tests that need a server-made id pass null and call requestUniqueId; the others pass fixed ids
   * so that repeats can be checked.
   */
  static MonetaryTransactionData card( String merchant, String transactionId, String amount )
    {
    MonetaryTransactionData data = SimulatedModeTest.cardTransaction( transactionId, amount );
    data.setMerchantId( merchant );
    return data;
    }

  @Test
  public void logonChecksUserAndPassword()
    {
    ECCOClient ecco = new ECCOClient( server.propertiesFile );
    // The same client is reused after two failed logons, and the last call passes an extra string,
    // so a failed logon does not stop the client from logging on later.
    assertEquals( ECCOStatusCodes.INVALID_PASSWORD, ecco.logon( "merchant", "wrong" ));
    assertEquals( "Invalid password", ecco.getStatusMessage());
    assertEquals( ECCOStatusCodes.INVALID_USER, ecco.logon( "nobody", "secret" ));
    assertEquals( 0, ecco.logon( "merchant", "secret", "till 4" ));
    }

  @Test
  public void propertiesWithoutAConnectionTypeGoOverTls() throws Exception
    {
    Properties properties = new Properties();
    try( FileReader in = new FileReader( server.propertiesFile ))
      {
      properties.load( in );
      }
    // A copy of the server's properties without the connection type key is written next to the
    // original file, and a logon through that copy must still return 0.
    properties.remove( "com.lanlatec.ecco.serverConnectionType" );
    String file = server.propertiesFile + ".untyped";
    try( FileWriter out = new FileWriter( file ))
      {
      properties.store( out, null );
      }
    assertEquals( 0, new ECCOClient( file ).logon( "merchant", "secret" ));
    }

  @Test
  public void requestAfterLogoffLogsOnAgain()
    {
    ECCOClient ecco = loggedOn();
    ecco.logoff();
    // No logon is called between logoff and the request, yet the request returns 0, so the client
    // opens a session by itself.
    assertEquals( 0, ecco.requestUniqueId( card( "M1", null, "1.00" )));
    }

  @Test
  public void manualLogonLastsOneRequest()
    {
    ECCOClient ecco = new ECCOClient( server.propertiesFile );
    // With false the session serves one request. The second request is accepted as either
    // NO_RESULTS or ECCO_EXCEPTION, and the third returning 0 shows that the client recovers after
    // that.
    assertEquals( 0, ecco.logon( "merchant", "secret", false ));
    assertEquals( 0, ecco.requestUniqueId( card( "M1", null, "1.00" )));
    int closed = ecco.requestUniqueId( card( "M1", null, "1.00" ));
    assertTrue( "got " + closed, closed == ECCOStatusCodes.NO_RESULTS || closed == ECCOStatusCodes.ECCO_EXCEPTION );
    assertEquals( 0, ecco.requestUniqueId( card( "M1", null, "1.00" )));
    }

  @Test
  public void changedPasswordIsTheOneThatLogsOn()
    {
    ECCOClient ecco = new ECCOClient( server.propertiesFile );
    // The clerk user is used so the password change cannot break the merchant/secret logons of
    // every other test. Fresh clients then check that only the new password is accepted.
    assertEquals( 0, ecco.logon( "clerk", "clerk-secret" ));
    assertEquals( ECCOStatusCodes.INVALID_PASSWORD, ecco.changePassword( "wrong", "next" ));
    assertEquals( 0, ecco.changePassword( "clerk-secret", "next" ));
    assertEquals( ECCOStatusCodes.INVALID_PASSWORD, new ECCOClient( server.propertiesFile ).logon( "clerk", "clerk-secret" ));
    assertEquals( 0, new ECCOClient( server.propertiesFile ).logon( "clerk", "next" ));
    }

  @Test
  public void certifyECCO()
    {
    assertEquals( 0, loggedOn().logon( "merchant", "secret" ));
    assertEquals( 0, ECCOClient.certifyECCO( new char[] { 'a' }, new char[] { 'b' }, new char[] { 'c' } ));
    assertEquals( 50, ECCOClient.certifyECCO( null, new char[] { 'b' }, new char[] { 'c' }, "session" ));
    }

  @Test
  public void uniqueIdsDiffer()
    {
    ECCOClient ecco = loggedOn();
    MonetaryTransactionData first = card( "M1", null, "1.00" ), second = card( "M1", null, "1.00" );
    assertEquals( 0, ecco.requestUniqueId( first ));
    assertEquals( 0, ecco.requestUniqueId( second ));
    assertNotNull( first.getTransactionId());
    assertTrue( !first.getTransactionId().equals( second.getTransactionId()));
    }

  @Test
  public void authorizationIsStoredOnce()
    {
    ECCOClient ecco = loggedOn();
    MonetaryTransactionData data = card( "AUTH", "A1", "12.50" );
    assertEquals( 0, ecco.requestAuthorization( data ));
    // One authorization fills the queue, authorization code, reference number, transaction status
    // and cardholder name into the same data object.
    assertEquals( ECCOClient.QUEUE_AUTHORIZED, data.getQueueName());
    assertNotNull( data.getAuthorizationCode());
    assertNotNull( data.getReferenceNumber());
    assertEquals( 0, data.getTransactionStatusCode());
    assertEquals( "Lovelace", data.getLastNameOrCompanyName());
    // A second request with the same merchant and id A1 is refused as SERVER_DUPLICATE. A new id,
    // A2, with an amount of 5000.01 fails the amount limit instead.
    assertEquals( ECCOStatusCodes.SERVER_DUPLICATE, ecco.requestAuthorization( card( "AUTH", "A1", "12.50" )));
    assertEquals( ECCOStatusCodes.OVER_MAX_TXN_AMOUNT, ecco.requestAuthorization( card( "AUTH", "A2", "5000.01" )));
    }

  @Test
  public void creditIsSentNegativeAndReturnedPositive()
    {
    ECCOClient ecco = loggedOn();
    MonetaryTransactionData data = card( "CRED", "C1", "25.00" );
    assertEquals( 0, ecco.requestCredit( data ));
    // The credit's own amount stays as given, while the stored row, read back by its merchant, OEP
    // and id key, shows the amount as negative.
    assertEquals( "25.00", data.getAmount());
    TransactionSelection selection = new TransactionSelection();
    selection.setSelectionTransactionKey( "CRED", "WEB", "C1" );
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( "-25.00", selection.getTransactionAtIndex( 0 ).getAmount());
    }

  @Test
  public void voidFindsTheReferenceNumber()
    {
    ECCOClient ecco = loggedOn();
    MonetaryTransactionData data = card( "VOID", "V1", "9.99" );
    assertEquals( 0, ecco.requestAuthorization( data ));
    assertEquals( 0, ecco.requestVoid( data ));
    assertEquals( ECCOClient.QUEUE_VOIDED, data.getQueueName());
    MonetaryTransactionData unknown = card( "VOID", "V2", "9.99" );
    // A reference number that no stored transaction has gives NO_TRANSACTION_FOUND, along with its
    // status message.
    unknown.setReferenceNumber( "no-such-reference" );
    assertEquals( ECCOStatusCodes.NO_TRANSACTION_FOUND, ecco.requestVoid( unknown ));
    assertEquals( "No transaction found", ecco.getStatusMessage());
    }

  @Test
  public void markForCaptureSetsTheCaptureDate()
    {
    ECCOClient ecco = loggedOn();
    MonetaryTransactionData data = card( "MARK", "K1", "4.00" );
    assertEquals( 0, ecco.requestAuthorization( data ));
    // No capture date exists after authorization; marking sets one. Marking K2, which was never
    // authorized, finds nothing.
    assertNull( data.getCaptureDate());
    assertEquals( 0, ecco.requestMarkForCapture( data ));
    assertEquals( ECCOClient.QUEUE_MARKED_FOR_CAPTURE, data.getQueueName());
    assertNotNull( data.getCaptureDate());
    assertEquals( ECCOStatusCodes.NO_TRANSACTION_FOUND, ecco.requestMarkForCapture( card( "MARK", "K2", "4.00" )));
    }

  @Test
  public void recordOnlyGoesToItsQueue()
    {
    MonetaryTransactionData data = card( "REC", "R1", "7.00" );
    assertEquals( 0, loggedOn().requestRecordOnly( data ));
    assertEquals( ECCOClient.QUEUE_RECORDED_ONLY, data.getQueueName());
    }

  @Test
  public void updateUserDataReplacesIt()
    {
    ECCOClient ecco = loggedOn();
    MonetaryTransactionData data = card( "UPD", "U1", "2.00" );
    data.setUserData1( "before" );
    assertEquals( 0, ecco.requestAuthorization( data ));
    MonetaryTransactionData update = card( "UPD", "U1", "2.00" );
    update.setUserData2( "after" );
    update.setNotes( "noted" );
    assertEquals( 0, ecco.requestUpdateUserData( update ));
    // The reply is read into update. userData1 stays null instead of coming back as the stored
    // "before", so the update replaces the user data rather than merging it.
    assertNull( update.getUserData1());
    assertEquals( "after", update.getUserData2());
    assertEquals( "noted", update.getNotes());
    }

  @Test
  public void tokenStandsForTheCardholderData()
    {
    ECCOClient ecco = loggedOn();
    CardholderData created = new CardholderData();
    created.setCreditCard( "4111111111111111", "12", "30" );
    created.setName( "Grace", "Hopper" );
    // Creating a token returns a non-empty id, which later reads and payments use in place of the
    // card.
    assertEquals( 0, ecco.requestCreateToken( created, false ));
    String token = created.getToken();
    assertTrue( token.length() > 0 );

    CardholderData read = new CardholderData();
    read.setToken( token );
    assertEquals( 0, ecco.requestGetCardholderData( read ));
    assertEquals( "4111111111111111", read.getAccountNumber());
    assertEquals( "Hopper", read.getLastNameOrCompanyName());

    read.setCreditCard( "5500000000000004", "11", "31" );
    assertEquals( 0, ecco.requestUpdateCardholderData( read, true ));
    CardholderData again = new CardholderData();
    again.setToken( token );
    assertEquals( 0, ecco.requestGetCardholderData( again ));
    assertEquals( "5500000000000004", again.getAccountNumber());

    MonetaryTransactionData paid = card( "TOK", "T1", "5.00" );
    paid.setToken( token );
    // The payment carries the token, and its account number comes back as the card the token was
    // last updated to.
    assertEquals( 0, ecco.requestAuthorization( paid ));
    assertEquals( "5500000000000004", paid.getAccountNumber());

    CardholderData unknown = new CardholderData();
    unknown.setToken( "no-such-token" );
    assertEquals( ECCOStatusCodes.INVALID_TOKEN, ecco.requestGetCardholderData( unknown ));
    // A token containing < and & must still give INVALID_TOKEN, in both the read and the payment.
    // Each payment uses a fresh id (T2, then T3) so that it does not repeat the stored T1 key.
    unknown.setToken( "<no & such>" );
    assertEquals( ECCOStatusCodes.INVALID_TOKEN, ecco.requestGetCardholderData( unknown ));
    paid.setToken( "no-such-token" );
    paid.setTransactionId( "T2" );
    assertEquals( ECCOStatusCodes.INVALID_TOKEN, ecco.requestAuthorization( paid ));
    paid.setToken( "<no & such>" );
    paid.setTransactionId( "T3" );
    assertEquals( ECCOStatusCodes.INVALID_TOKEN, ecco.requestAuthorization( paid ));
    }

  @Test
  public void directoryFindsWhatWasStored()
    {
    ECCOClient ecco = loggedOn();
    assertEquals( 0, ecco.requestAuthorization( card( "DIR", "D1", "1.00" )));
    assertEquals( 0, ecco.requestRecordOnly( card( "DIR", "D2", "2.00" )));
    TransactionSelection selection = new TransactionSelection();
    selection.setSelectionMerchantOEP( "DIR", "WEB" );
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 2, selection.getNumberRowsFound());
    // Criteria add up on the same selection. Merchant and OEP alone find both rows; adding the
    // recorded-only queue narrows the result to D2 alone.
    selection.setSelectionQueueName( ECCOClient.QUEUE_RECORDED_ONLY );
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 1, selection.getNumberRowsReturned());
    selection.resetIndex();
    assertEquals( "D2", selection.getNextTransaction().getTransactionId());
    assertNull( selection.getNextTransaction());

    // Adding the clerk user name as a further criterion finds no rows. clearAllEntries then drops
    // every criterion, so the merchant query alone finds both rows again.
    selection.setSelectionClientUserName( "clerk" );
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 0, selection.getNumberRowsFound());
    selection.clearAllEntries();
    selection.setSelectionMerchantOEP( "DIR", "WEB" );
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 2, selection.getNumberRowsFound());
    }

  @Test
  public void directoryOfFiveRowsIsReadInThreePages()
    {
    ECCOClient ecco = loggedOn();
    for( int i = 1; i <= 5; i++ )
      assertEquals( 0, ecco.requestAuthorization( card( "PAGE", "P" + i, i + ".00" )));
    TransactionSelection selection = new TransactionSelection();
    selection.setSelectionMerchantOEP( "PAGE", "WEB" );
    // Five rows at two per page come back in three pages of 2, 2 and 1 rows: P1 and P2, then P3
    // and P4, then P5. RowsFound stays 5 through the last page.
    selection.setNumberRowsRequested( 2 );
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 5, selection.getNumberRowsFound());
    assertEquals( 2, selection.getNumberRowsReturned());
    assertEquals( "P1", selection.getTransactionAtIndex( 0 ).getTransactionId());

    // An ECCOContext built from another context's toString gives back the same server, port (as
    // the string "9443") and context id.
    ECCOContext named = new ECCOContext( new ECCOContext( "ecco-server", 9443, "C-1" ).toString());
    assertEquals( "ecco-server", named.getServerIP());
    assertEquals( "9443", named.getServerPort());
    assertEquals( "C-1", named.getContextID());
    // The first reply's context string is passed to connectToServerForPaging before the next page
    // is requested with the same selection.
    assertEquals( 0, ecco.connectToServerForPaging( selection.theContext.toString()));
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 2, selection.getNumberRowsReturned());
    assertEquals( "P3", selection.getTransactionAtIndex( 0 ).getTransactionId());
    assertEquals( "P4", selection.getTransactionAtIndex( 1 ).getTransactionId());
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 1, selection.getNumberRowsReturned());
    assertEquals( 5, selection.getNumberRowsFound());
    assertEquals( "P5", selection.getTransactionAtIndex( 0 ).getTransactionId());
    // The last page's reply has no Context element, so theContext stays null; each reply parse
    // clears it before reading.
    assertNull( selection.theContext );

    // A context id the server does not know ends paging with NO_TRANSACTION_FOUND.
    selection.theContext = new ECCOContext( "127.0.0.1", 9443, "no-such-context" );
    assertEquals( ECCOStatusCodes.NO_TRANSACTION_FOUND, ecco.requestDirectory( selection ));
    }

  @Test
  public void setECCOPrioritySetsTheLanlatecLogger()
    {
    ECCOClient ecco = loggedOn();
    // Each setECCOPriority call sets the level of the log4j logger named com.lanlatec to the
    // matching Level.
    ecco.setECCOPriority( ECCOLog.ERROR );
    assertEquals( Level.ERROR, Logger.getLogger( "com.lanlatec" ).getLevel());
    ecco.setECCOPriority( ECCOLog.WARN );
    assertEquals( Level.WARN, Logger.getLogger( "com.lanlatec" ).getLevel());
    }
  }

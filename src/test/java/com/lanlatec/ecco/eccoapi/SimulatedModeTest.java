/*
 * Exercises each kind of client request against a client configured from
 * src/test/resources/ECCO-fake.properties. Each test checks both the returned status code (0 on
 * success) and what the client writes back into the data object it was given. A new client is
 * built and logged on before every test, so no test depends on another test's requests;
 * cardTransaction supplies a complete card transaction that some tests then alter. Two tests build
 * clients that cannot find their properties, one from a path that does not exist and one through a
 * class loader that hides ECCO.properties, and both expect code 1013 from the calls they make.
 */
package com.lanlatec.ecco.eccoapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;

/** Every request in simulated mode (serverConnectionType=Fake), through ECCOClient. */
public class SimulatedModeTest
  {
  private ECCOClient ecco;

  /**
   * Fills in merchant M100, OEP WEB, a card with expiry month 12 and year 30, a name and an
   * address. The caller supplies the transaction id, which may be null, and the amount as text, so
   * a malformed amount such as "1.5" reaches the client as written.
   */
  static MonetaryTransactionData cardTransaction( String transactionId, String amount )
    {
    MonetaryTransactionData data = new MonetaryTransactionData();
    data.setMerchantId( "M100" );
    data.setOEPId( "WEB" );
    data.setTransactionId( transactionId );
    data.setAmount( amount );
    data.setCreditCard( "4111111111111111", "12", "30" );
    data.setName( "Ada", "Lovelace" );
    data.setAddress( "1 Main St", "Springfield", "IL", "62701" );
    return data;
    }

  @Before
  public void logon()
    {
    ecco = new ECCOClient( "src/test/resources/ECCO-fake.properties" );
    // A failing assertion here fails the test before its body runs, so every test below starts
    // from a client logged on as merchant with password secret.
    assertEquals( 0, ecco.logon( "merchant", "secret" ));
    }

  @Test
  public void authorizationReadsTheReplyTransaction()
    {
    MonetaryTransactionData data = cardTransaction( "A1", "12.50" );
    assertEquals( 0, ecco.requestAuthorization( data ));
    // None of these expected values comes from the transaction sent, so the assertions show that
    // the reply's fields are copied into data rather than echoed back from the input.
    assertEquals( "FAKE1234", data.getAuthorizationCode());
    assertEquals( "03/30/2001", data.getAuthorizationDate());
    assertEquals( "Input", data.getQueueName());
    assertEquals( "01/30/2002 09:11:30", data.getQueueDateTime());
    assertEquals( "987654321", data.getReferenceNumber());
    assertEquals( 0, data.getTransactionStatusCode());
    assertEquals( 302, data.getFraudSecurityResponse());
    assertEquals( "Visa", data.getPaymentType());
    }

  @Test
  public void declinedCardReturnsItsCode()
    {
    MonetaryTransactionData data = cardTransaction( "A2", "12.50" );
    // Only the card number differs from cardTransaction, so the DECLINED code and the Error queue
    // follow from that number alone.
    data.setCreditCard( "4212000098765437", "12", "30" );
    assertEquals( ECCOStatusCodes.DECLINED, ecco.requestAuthorization( data ));
    assertEquals( "Error", data.getQueueName());
    }

  @Test
  public void creditComesBackPositive()
    {
    MonetaryTransactionData data = cardTransaction( "C1", "25.00" );
    assertEquals( 0, ecco.requestCredit( data ));
    // The amount sent is already "25.00"; the type "Credit" is never set by cardTransaction, so it
    // must come from requestCredit.
    assertEquals( "25.00", data.getAmount());
    assertEquals( "Credit", data.getTransactionType());
    }

  @Test
  public void uniqueIdAndChangePassword()
    {
    MonetaryTransactionData data = cardTransaction( null, "1.00" );
    assertEquals( 0, ecco.requestUniqueId( data ));
    assertEquals( "MyUniqueID2001", data.getTransactionId());
    assertEquals( 0, ecco.changePassword( "secret", "newer" ));
    data.setMerchantId( null );
    assertEquals( ECCOStatusCodes.INVALID_MERCHANTID, ecco.requestUniqueId( data ));
    // The message is read right after the failing request, so it describes that request's code.
    assertEquals( "Invalid Merchant Id", ecco.getStatusMessage());
    }

  @Test
  public void clientsInParallelEachReadTheirOwnReply() throws Exception
    {
    ECCOClient other = new ECCOClient( "src/test/resources/ECCO-fake.properties" );
    // OR-ing the codes keeps any nonzero bit, so a single failed logon among the 2000 leaves the
    // result nonzero; the main thread's loop does the same with its token requests.
    FutureTask<Integer> logons = new FutureTask<>(() -> {
      int codes = 0;
      for( int i = 0; i < 2000; i++ )
        codes |= other.logon( "merchant", "secret" );
      return codes;
      });
    new Thread( logons ).start();
    int tokens = 0;
    for( int i = 0; i < 2000; i++ )
      {
      CardholderData data = new CardholderData();
      data.setCreditCard( "4111111111111111", "12", "30" );
      tokens |= ecco.requestCreateToken( data, false );
      }
    assertEquals( 0, tokens );
    // get() waits for the background thread to finish; an exception thrown inside the task
    // surfaces here as an ExecutionException and fails the test.
    assertEquals( 0, logons.get().intValue());
    }

  @Test
  public void tokenRequestsReturnTheCardholderData()
    {
    CardholderData data = new CardholderData();
    data.setCreditCard( "4111111111111111", "12", "30" );
    assertEquals( 0, ecco.requestCreateToken( data, false ));
    assertEquals( "FAKETOKEN2001", data.getToken());
    CardholderData read = new CardholderData();
    read.setToken( "FAKETOKEN2001" );
    assertEquals( 0, ecco.requestGetCardholderData( read ));
    assertEquals( "FAKETOKEN2001", read.getToken());
    }

  @Test
  public void directoryReadsRowsIntoTheSelection()
    {
    TransactionSelection selection = new TransactionSelection();
    selection.setSelectionTransactionKey( "M100", "WEB", "A1" );
    assertEquals( 0, ecco.requestDirectory( selection ));
    assertEquals( 1, selection.getNumberRowsFound());
    assertEquals( 1, selection.getNumberRowsReturned());
    // The index is reset before reading, so the walk starts at the first row; with one row
    // returned, the second getNextTransaction gives null.
    selection.resetIndex();
    assertEquals( "A1", selection.getNextTransaction().getTransactionId());
    assertNull( selection.getNextTransaction());
    }

  @Test
  public void amountWithoutTwoDecimalsIsRefusedBeforeSending()
    {
    // Apart from its one-decimal amount, this is the transaction that authorizes with code 0
    // above, so the amount format alone draws INVALID_AMOUNT.
    assertEquals( ECCOStatusCodes.INVALID_AMOUNT, ecco.requestAuthorization( cardTransaction( "A3", "1.5" )));
    }

  @Test
  public void missingPropertiesFileGives1013Everywhere()
    {
    // Building a client from a path that does not exist does not throw; the problem shows instead
    // as code 1013 from each of the seven calls below.
    ECCOClient lost = new ECCOClient( "no/such/ECCO.properties" );
    MonetaryTransactionData data = cardTransaction( "A4", "1.00" );
    assertEquals( 1013, lost.logon( "merchant", "secret" ));
    assertEquals( 1013, lost.requestAuthorization( data ));
    assertEquals( 1013, lost.requestCredit( data ));
    assertEquals( 1013, lost.requestUniqueId( data ));
    assertEquals( 1013, lost.changePassword( "secret", "newer" ));
    assertEquals( 1013, lost.requestDirectory( new TransactionSelection()));
    assertEquals( 1013, lost.requestCreateToken( new CardholderData(), false ));
    }

  /** The library's classes loaded anew, from a class path that has no ECCO.properties. */
  @Test
  public void defaultPropertiesMissingFromTheClassPathGive1013() throws Exception
    {
    // Delegates to the test's own loader except for com.lanlatec classes, which it defines itself.
    // ECCOClient and the package classes it uses therefore get this loader, and resource lookups
    // made through that loader reach the getResource override below.
    ClassLoader withoutProperties = new ClassLoader( getClass().getClassLoader())
      {
      protected Class<?> loadClass( String name, boolean resolve ) throws ClassNotFoundException
        {
        if( !name.startsWith( "com.lanlatec." ))
          return super.loadClass( name, resolve );
        // Taking the lock and checking findLoadedClass returns the already defined class when a
        // name is requested again, since defining the same name twice in one loader throws
        // LinkageError.
        synchronized( getClassLoadingLock( name ))
          {
          Class<?> loaded = findLoadedClass( name );
          if( loaded != null )
            return loaded;
          // The class bytes are read from the parent as a resource whose name replaces the dots
          // with slashes, e.g. com.lanlatec.ecco.eccoapi.ECCOClient becomes
          // com/lanlatec/ecco/eccoapi/ECCOClient.class.
          try( InputStream in = getParent().getResourceAsStream( name.replace( '.', '/' ) + ".class" ))
            {
            byte[] bytes = in.readAllBytes();
            return defineClass( name, bytes, 0, bytes.length );
            }
          catch( IOException e )
            {
            throw new ClassNotFoundException( name, e );
            }
          }
        }

      public URL getResource( String name )
        {
        // Hides only the exact name ECCO.properties. ClassLoader.getResourceAsStream also goes
        // through getResource, so stream lookups of that name find nothing as well.
        return name.equals( "ECCO.properties" ) ? null : super.getResource( name );
        }
      };
    Class<?> client = withoutProperties.loadClass( ECCOClient.class.getName());
    Object lost = client.getConstructor().newInstance();
    // invoke returns the int result boxed, so assertEquals(Object, Object) compares it with
    // Integer 1013.
    assertEquals( 1013, client.getMethod( "logon", String.class, String.class ).invoke( lost, "merchant", "secret" ));
    }
  }

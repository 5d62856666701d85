/*
 * Runs one session against the server named in the default properties. Each request returns an int
 * code, with 0 meaning success, and writes its results into the object passed to it. The same
 * MonetaryTransactionData first gets a transaction id from requestUniqueId, then carries that id,
 * with card and cardholder details, into requestAuthorization. The directory request then reads
 * its rows back through the TransactionSelection's cursor.
 */
import com.lanlatec.ecco.eccoapi.ECCOClient;
import com.lanlatec.ecco.eccoapi.MonetaryTransactionData;
import com.lanlatec.ecco.eccoapi.TransactionSelection;

/**
 * A merchant's program: logs on with the default ECCO.properties, authorizes one card payment
 * under a unique transaction id, lists the merchant's transactions, and logs off.
 */
public class EccoExample
  {
  public static void main( String[] args )
    {
    ECCOClient ecco = new ECCOClient();   // Create an ECCOClient, use the default properties
    // On failure, logoff is still called before returning, just as it is at the end of the normal
    // path.
    if( ecco.logon( "merchant", "secret" ) != 0 )
      {
      System.out.println( "Unsuccessful logon. " + ecco.getStatusMessage());
      ecco.logoff();
      return;
      }
    System.out.println( "Successful logon" );

    MonetaryTransactionData dataIn = new MonetaryTransactionData();
    dataIn.setMerchantId( "M100" );
    dataIn.setOEPId( "WEB" );
    int rc = ecco.requestUniqueId( dataIn );
    System.out.println( "Unique id: " + rc + " " + dataIn.getTransactionId());

    dataIn.setAmount( "12.50" );
    dataIn.setCreditCard( "4111111111111111", "12", "30" );
    dataIn.setName( "Ada", "Lovelace" );
    dataIn.setAddress( "1 Main St", "Springfield", "IL", "62701" );
    rc = ecco.requestAuthorization( dataIn );
    System.out.println( "Authorization: " + rc + " " + ecco.getStatusMessage()
        + ", code " + dataIn.getAuthorizationCode() + ", queue " + dataIn.getQueueName()
        + ", reference " + dataIn.getReferenceNumber());

    TransactionSelection selection = new TransactionSelection();
    selection.setSelectionMerchantOEP( "M100", "WEB" );
    rc = ecco.requestDirectory( selection );
    // The row count is printed only when the request returned 0; otherwise 0 is shown in its
    // place.
    System.out.println( "Directory: " + rc + ", " + ( rc == 0 ? selection.getNumberRowsFound() : 0 ) + " rows" );
    if( rc == 0 )
      {
      // resetIndex moves the cursor back to the first row, and getNextTransaction returns null
      // after the last row, which ends the loop.
      selection.resetIndex();
      for( MonetaryTransactionData row = selection.getNextTransaction(); row != null; row = selection.getNextTransaction())
        System.out.println( "  " + row.getTransactionId() + "  " + row.getTransactionType() + "  "
            + row.getAmount() + "  " + row.getQueueName());
      }

    // Always logoff
    ecco.logoff();
    System.out.println( "Done." );
    }
  }

/*
 * A stand-in for the ECCO Server, for this library's tests, example and tries; it is not the
 * ECCO Server. It speaks the same wire form (an 8-digit length, then the XML, both ways, over
 * TLS), keeps users, transactions, tokens and directory pages in memory, and answers each
 * request from what was sent and what it has stored.
 *
 * Start it from the project root: bash stubs/start-server.sh [settings-file] [port]
 */
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class EccoStandInServer
  {
  /** The fields of a Transaction element, in the order they are written back. */
  static final String[] FIELDS = { "TransID", "MerchantID", "OEPID", "Amount", "SalesTax",
      "UserData1", "UserData2", "UserData3", "UserData4", "UserData5", "UserData6", "UserData7",
      "UserData8", "UserData9", "UserData10", "Notes", "ClientData", "ReferenceNumber",
      "TransactionType", "ECI", "FraudSecurityValue" };
  static final Set<String> REQUESTS = Set.of( "LogonRequest", "ChangePasswordRequest", "GetUniqueTransIDRequest",
      "SynchronousMonetaryTransactionRequest", "CDMRequest", "TransactionDirectoryRequest" );
  static final Map<Integer, String> MESSAGES = Map.of( 0, "Success", 3, "Duplicate transaction",
      36, "No transaction found", 51, "Over the maximum transaction amount", 61, "Invalid amount",
      90, "Invalid transaction type", 132, "Invalid user", 133, "Invalid password",
      347, "Invalid token", 348, "Invalid CDM request" );

  /** One stored transaction, with the cardholder data it was made with. */
  static class Txn
    {
    Map<String, String> fields = new LinkedHashMap<>();
    String queue, authCode, user, token, paymentXml = "", customerXml = "";
    String accountNumber, paymentType, lastName, phone;
    LocalDateTime queueTime;
    LocalDate created = LocalDate.now(), authDate, captureDate;
    }

  /** Cardholder data stored under a token. */
  static class Cardholder
    {
    String paymentXml = "", customerXml = "", accountNumber, paymentType, lastName, phone;
    }

  /** The rows of a directory query still to be sent, kept under a context id. */
  static class Page
    {
    List<Txn> rest;
    int found;
    }

  /** What one connection has said so far. */
  static class Session
    {
    String user, processSource;
    int requestsLeft = -1;   // after a Manual logon: 1, and the connection closes at 0
    }

  final int port;
  final BigDecimal maxAmount;
  final Map<String, String> passwords = new HashMap<>();
  final List<Txn> transactions = new ArrayList<>();
  final Map<String, Cardholder> tokens = new HashMap<>();
  final Map<String, Page> pages = new HashMap<>();
  long counter = 1000;

  EccoStandInServer( Properties settings, int port )
    {
    this.port = port;
    this.maxAmount = new BigDecimal( settings.getProperty( "maxTransactionAmount", "5000.00" ));
    for( String key : settings.stringPropertyNames())
      if( key.startsWith( "user." ))
        passwords.put( key.substring( 5 ), settings.getProperty( key ));
    }

  public static void main( String[] args ) throws Exception
    {
    Properties settings = new Properties();
    try( InputStream in = new FileInputStream( args.length > 0 ? args[0] : "stubs/stand-in.properties" ))
      {
      settings.load( in );
      }
    int port = Integer.parseInt( args.length > 1 ? args[1] : settings.getProperty( "port", "9443" ));
    char[] password = settings.getProperty( "keyStorePassword", "changeit" ).toCharArray();
    KeyStore keyStore = KeyStore.getInstance( "PKCS12" );
    try( InputStream in = new FileInputStream( settings.getProperty( "keyStore", "stubs/keys/ecco-server.p12" )))
      {
      keyStore.load( in, password );
      }
    KeyManagerFactory keys = KeyManagerFactory.getInstance( KeyManagerFactory.getDefaultAlgorithm());
    keys.init( keyStore, password );
    SSLContext tls = SSLContext.getInstance( "TLS" );
    tls.init( keys.getKeyManagers(), null, null );
    EccoStandInServer server = new EccoStandInServer( settings, port );
    SSLServerSocket listener = (SSLServerSocket) tls.getServerSocketFactory()
        .createServerSocket( port, 50, InetAddress.getByName( "127.0.0.1" ));
    System.out.println( "ECCO stand-in listening on 127.0.0.1:" + port );
    while( true )
      {
      Socket socket = listener.accept();
      new Thread(() -> server.serve( socket )).start();
      }
    }

  /** Answers the requests of one connection until the client closes it, or a Manual logon's turn ends. */
  void serve( Socket socket )
    {
    Session session = new Session();
    try( socket )
      {
      Reader in = new InputStreamReader( socket.getInputStream(), Charset.defaultCharset());
      Writer out = new OutputStreamWriter( socket.getOutputStream(), Charset.defaultCharset());
      String request;
      while( session.requestsLeft != 0 && ( request = readMessage( in )) != null )
        {
        String reply = answer( session, request );
        out.write( String.format( "%08d", reply.length()) + reply );
        out.flush();
        }
      }
    catch( Exception e )
      {
      System.out.println( "connection ended: " + e );
      }
    }

  /** Reads one length-prefixed message; null at the end of the stream. */
  static String readMessage( Reader in ) throws IOException
    {
    char[] header = new char[8];
    if( !readFully( in, header ))
      return null;
    char[] body = new char[Integer.parseInt( new String( header ))];
    if( !readFully( in, body ))
      return null;
    return new String( body );
    }

  static boolean readFully( Reader in, char[] buffer ) throws IOException
    {
    for( int done = 0, n; done < buffer.length; done += n )
      if(( n = in.read( buffer, done, buffer.length - done )) < 0 )
        return false;
    return true;
    }

  synchronized String answer( Session session, String xml ) throws Exception
    {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
    factory.setCoalescing( true );
    Element root = factory.newDocumentBuilder().parse( new InputSource( new StringReader( xml ))).getDocumentElement();
    Element request = firstChild( child( root, "ProcessECCORequest" ));
    String name = request == null ? "?" : request.getTagName();
    String replyName = name.equals( "SynchronousMonetaryTransactionRequest" ) ? "MonetaryTransactionReply"
        : name.replace( "Request", "Reply" );
    boolean paging = name.equals( "TransactionDirectoryRequest" ) && child( request, "Context" ) != null;
    StringBuilder body = new StringBuilder();
    int code;
    if( !REQUESTS.contains( name ))
      {
      System.out.println( name + " -> UnknownReply" );
      return "<ECCO><ProcessECCOReply><UnknownReply/></ProcessECCOReply></ECCO>";
      }
    if( name.equals( "LogonRequest" ))
      code = logon( session, request );
    else if( session.user == null && !paging )
      code = 132;
    else if( name.equals( "ChangePasswordRequest" ))
      code = changePassword( session, request );
    else if( name.equals( "GetUniqueTransIDRequest" ))
      {
      code = 0;
      body.append( element( "TransID", "TID" + ( ++counter )));
      }
    else if( name.equals( "SynchronousMonetaryTransactionRequest" ))
      code = monetary( session, request, body );
    else if( name.equals( "CDMRequest" ))
      code = cardholderData( request, body );
    else
      code = directory( request, body );
    if( session.requestsLeft > 0 && !name.equals( "LogonRequest" ))
      session.requestsLeft--;
    System.out.println( name + " user=" + session.user
        + ( session.processSource != null ? " source=" + session.processSource : "" ) + " -> " + code );
    return "<ECCO><ProcessECCOReply><" + replyName + ">" + status( code ) + body
        + "</" + replyName + "></ProcessECCOReply></ECCO>";
    }

  int logon( Session session, Element request )
    {
    String user = text( request, "LogonId" );
    if( !passwords.containsKey( user ))
      return 132;
    if( !passwords.get( user ).equals( text( request, "Password" )))
      return 133;
    session.user = user;
    session.processSource = text( request, "ProcessSource" );
    session.requestsLeft = "Manual".equals( text( request, "Mode" )) ? 1 : -1;
    return 0;
    }

  int changePassword( Session session, Element request )
    {
    if( !passwords.get( session.user ).equals( text( request, "Password1" )))
      return 133;
    passwords.put( session.user, text( request, "Password2" ));
    return 0;
    }

  int monetary( Session session, Element request, StringBuilder body ) throws Exception
    {
    Element data = child( request, "MonetaryTransactionData" );
    Map<String, String> sent = new LinkedHashMap<>();
    for( Element field = firstChild( child( data, "Transaction" )); field != null; field = next( field ))
      sent.put( field.getTagName(), field.getTextContent());
    String type = String.valueOf( sent.get( "TransactionType" ));
    Txn txn;
    if( type.equals( "Authorize" ) || type.equals( "Credit" ) || type.equals( "Record Only" ))
      {
      txn = new Txn();
      txn.fields.putAll( sent );
      if( "server assigned".equals( text( request, "TransactionNumberType" )))
        txn.fields.put( "TransID", "TID" + ( ++counter ));
      else if( find( sent.get( "MerchantID" ), "TransID", sent.get( "TransID" )) != null )
        return 3;
      if( type.equals( "Authorize" ))
        try
          {
          if( new BigDecimal( sent.get( "Amount" )).abs().compareTo( maxAmount ) > 0 )
            return 51;
          }
        catch( RuntimeException e )
          {
          return 61;
          }
      String token = text( data, "Token" );
      if( token != null && !token.isEmpty())
        {
        Cardholder stored = tokens.get( token );
        if( stored == null )
          return 347;
        txn.token = token;
        copy( stored, txn );
        }
      else
        copy( cardholder( data ), txn );
      txn.user = session.user;
      txn.fields.put( "ReferenceNumber", "R" + ( ++counter ));
      if( type.equals( "Authorize" ))
        {
        txn.queue = "Authorized";
        txn.authCode = String.format( "%06d", ++counter );
        txn.authDate = LocalDate.now();
        }
      else
        txn.queue = type.equals( "Credit" ) ? "MarkedForCapture" : "Recorded Only";
      txn.queueTime = LocalDateTime.now();
      transactions.add( txn );
      }
    else if( type.equals( "Void" ) || type.equals( "Mark For Capture" ) || type.equals( "UpdateUserData" ))
      {
      txn = type.equals( "Void" ) ? find( sent.get( "MerchantID" ), "ReferenceNumber", sent.get( "ReferenceNumber" ))
          : find( sent.get( "MerchantID" ), "TransID", sent.get( "TransID" ));
      if( txn == null )
        return 36;
      if( type.equals( "UpdateUserData" ))
        {
        for( String field : FIELDS )
          if( field.startsWith( "UserData" ) || field.equals( "Notes" ))
            txn.fields.put( field, sent.get( field ));
        }
      else
        {
        txn.queue = type.equals( "Void" ) ? "Voided" : "MarkedForCapture";
        txn.queueTime = LocalDateTime.now();
        if( type.equals( "Mark For Capture" ))
          txn.captureDate = LocalDate.now();
        }
      }
    else
      return 90;
    body.append( "<MonetaryTransaction>" );
    writeTransaction( txn, body );
    body.append( "</MonetaryTransaction>" );
    return 0;
    }

  Txn find( String merchant, String field, String value )
    {
    for( Txn txn : transactions )
      if( value != null && value.equals( txn.fields.get( field )) && String.valueOf( merchant ).equals( txn.fields.get( "MerchantID" )))
        return txn;
    return null;
    }

  int cardholderData( Element request, StringBuilder body ) throws Exception
    {
    Element data = child( request, "CardholderData" );
    String type = text( request, "CDMRequestType" );
    String token = text( data, "Token" );
    Cardholder stored;
    if( "GetToken".equals( type ))
      {
      token = "TOK" + ( ++counter );
      stored = cardholder( data );
      tokens.put( token, stored );
      }
    else if( "GetCardholderData".equals( type ) || "UpdateCardholderData".equals( type ))
      {
      if( !tokens.containsKey( token ))
        return 347;
      if( "UpdateCardholderData".equals( type ))
        tokens.put( token, cardholder( data ));
      stored = tokens.get( token );
      }
    else
      return 348;
    body.append( "<CardholderData>" ).append( stored.paymentXml ).append( stored.customerXml )
        .append( element( "Token", token )).append( "</CardholderData>" );
    return 0;
    }

  int directory( Element request, StringBuilder body )
    {
    Element context = child( request, "Context" );
    String contextId;
    Page page;
    if( context != null )
      {
      contextId = text( context, "ContextID" );
      page = pages.remove( contextId );
      if( page == null )
        return 36;
      }
    else
      {
      contextId = "C" + ( ++counter );
      page = new Page();
      page.rest = new ArrayList<>();
      for( Txn txn : transactions )
        if( matches( request, txn ))
          page.rest.add( txn );
      page.found = page.rest.size();
      }
    String requested = text( request, "RowsRequested" );
    int rows = requested == null ? page.rest.size() : Math.min( Integer.parseInt( requested ), page.rest.size());
    body.append( element( "RowsFound", String.valueOf( page.found )))
        .append( element( "RowsReturned", String.valueOf( rows )));
    if( rows < page.rest.size())
      {
      body.append( "<Context>" ).append( element( "ServerIP", "127.0.0.1" ))
          .append( element( "ServerPort", String.valueOf( port ))).append( element( "ContextID", contextId ))
          .append( "</Context>" );
      Page later = new Page();
      later.found = page.found;
      later.rest = new ArrayList<>( page.rest.subList( rows, page.rest.size()));
      pages.put( contextId, later );
      }
    for( Txn txn : page.rest.subList( 0, rows ))
      {
      body.append( "<MonetaryTransaction>" );
      writeTransaction( txn, body );
      body.append( "</MonetaryTransaction>" );
      }
    return 0;
    }

  /** True when the transaction meets every criterion the directory request carries. */
  boolean matches( Element request, Txn txn )
    {
    Map<String, String> f = txn.fields;
    boolean anyMerchant = false, merchantMatched = false;
    for( Element e = firstChild( request ); e != null; e = next( e ))
      {
      String tag = e.getTagName(), value = e.getTextContent();
      if( tag.equals( "Merchant" ))
        {
        anyMerchant = true;
        boolean oepMatched = child( e, "OEP" ) == null;
        for( Element oep = child( e, "OEP" ); oep != null; oep = next( oep ))
          oepMatched |= String.valueOf( text( oep, "OEPID" )).equals( f.get( "OEPID" ));
        merchantMatched |= oepMatched && String.valueOf( text( e, "MerchantID" )).equals( f.get( "MerchantID" ));
        }
      else if( tag.equals( "TransactionKey" ))
        {
        for( Element part = firstChild( e ); part != null; part = next( part ))
          if( !part.getTextContent().equals( f.get( part.getTagName())))
            return false;
        }
      else if(( tag.equals( "AcctNumber" ) && !value.equals( txn.accountNumber ))
          || ( tag.equals( "LastNameOrCompany" ) && !value.equals( txn.lastName ))
          || ( tag.equals( "Telephone" ) && !value.equals( txn.phone ))
          || ( tag.equals( "Token" ) && !value.equals( txn.token ))
          || ( tag.startsWith( "UserData" ) && !value.equals( f.get( tag )))
          || ( tag.equals( "BeginDate" ) && isDateRange( request ) && txn.created.isBefore( date( e )))
          || ( tag.equals( "EndDate" ) && isDateRange( request ) && txn.created.isAfter( date( e ))))
        return false;
      }
    return ( !anyMerchant || merchantMatched )
        && anyOf( request, "QueueName", txn.queue ) && anyOf( request, "TransactionType", f.get( "TransactionType" ))
        && anyOf( request, "PaymentType", txn.paymentType ) && anyOf( request, "ClientUserName", txn.user );
    }

  static boolean isDateRange( Element request )
    {
    return "5".equals( text( request, "DateOption" ));
    }

  static LocalDate date( Element holder )
    {
    Element date = child( holder, "Date" );
    return LocalDate.of( Integer.parseInt( text( date, "Year" )), Integer.parseInt( text( date, "Month" )),
        Integer.parseInt( text( date, "Day" )));
    }

  /** True when the request names no value under the tag, or names the given one among them. */
  static boolean anyOf( Element request, String tag, String value )
    {
    boolean named = false;
    for( Element e = child( request, tag ); e != null; e = next( e ))
      if( e.getTagName().equals( tag ))
        {
        named = true;
        if( e.getTextContent().equals( value ))
          return true;
        }
    return !named;
    }

  /** Takes the Payment and Customer of a request as the XML to store and send back. */
  static Cardholder cardholder( Element holder ) throws Exception
    {
    Cardholder data = new Cardholder();
    Element payment = child( holder, "Payment" ), customer = child( holder, "Customer" );
    if( payment != null )
      {
      data.paymentXml = serialize( payment );
      data.accountNumber = text( payment, "AcctNumber" );
      data.paymentType = text( payment, "PaymentType" );
      }
    if( customer != null )
      {
      data.customerXml = serialize( customer );
      data.lastName = text( child( customer, "Name" ), "Last" );
      data.phone = text( customer, "Telephone" );
      }
    return data;
    }

  static void copy( Cardholder data, Txn txn )
    {
    txn.paymentXml = data.paymentXml;
    txn.customerXml = data.customerXml;
    txn.accountNumber = data.accountNumber;
    txn.paymentType = data.paymentType;
    txn.lastName = data.lastName;
    txn.phone = data.phone;
    }

  /** Writes the stored transaction with its own status, then its Customer, Payment and Token. */
  static void writeTransaction( Txn txn, StringBuilder out )
    {
    out.append( "<Transaction>" );
    for( String field : FIELDS )
      if( txn.fields.get( field ) != null )
        out.append( element( field, txn.fields.get( field )));
    out.append( "<Queue>" ).append( element( "QueueName", txn.queue )).append( date( txn.queueTime.toLocalDate()))
        .append( "<Time>" ).append( element( "Hour", String.format( "%02d", txn.queueTime.getHour())))
        .append( element( "Minute", String.format( "%02d", txn.queueTime.getMinute())))
        .append( element( "Second", String.format( "%02d", txn.queueTime.getSecond()))).append( "</Time></Queue>" );
    if( txn.authCode != null )
      out.append( "<Authorization>" ).append( element( "AuthCode", txn.authCode )).append( date( txn.authDate ))
          .append( "</Authorization>" );
    if( txn.captureDate != null )
      out.append( date( txn.captureDate ));
    out.append( element( "Source", txn.user )).append( element( "ProcessingState", "Complete" ))
        .append( status( 0 )).append( "</Transaction>" ).append( txn.customerXml ).append( txn.paymentXml );
    if( txn.token != null )
      out.append( element( "Token", txn.token ));
    }

  static String date( LocalDate date )
    {
    return "<Date>" + element( "Month", String.format( "%02d", date.getMonthValue()))
        + element( "Day", String.format( "%02d", date.getDayOfMonth()))
        + element( "Year", String.valueOf( date.getYear())) + "</Date>";
    }

  static String status( int code )
    {
    return "<Status>" + element( "StatusCode", String.valueOf( code ))
        + element( "StatusMessage", MESSAGES.getOrDefault( code, "Error" )) + "</Status>";
    }

  static String element( String tag, String value )
    {
    String escaped = String.valueOf( value ).replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
    return "<" + tag + ">" + escaped + "</" + tag + ">";
    }

  static String serialize( Element element ) throws Exception
    {
    Transformer transformer = TransformerFactory.newInstance().newTransformer();
    transformer.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
    StringWriter out = new StringWriter();
    transformer.transform( new DOMSource( element ), new StreamResult( out ));
    return out.toString();
    }

  static Element child( Element parent, String tag )
    {
    for( Element e = firstChild( parent ); e != null; e = next( e ))
      if( e.getTagName().equals( tag ))
        return e;
    return null;
    }

  static String text( Element parent, String tag )
    {
    Element e = parent == null ? null : child( parent, tag );
    return e == null ? null : e.getTextContent();
    }

  static Element firstChild( Element parent )
    {
    if( parent == null )
      return null;
    Node n = parent.getFirstChild();
    while( n != null && n.getNodeType() != Node.ELEMENT_NODE )
      n = n.getNextSibling();
    return (Element) n;
    }

  static Element next( Element e )
    {
    Node n = e.getNextSibling();
    while( n != null && n.getNodeType() != Node.ELEMENT_NODE )
      n = n.getNextSibling();
    return (Element) n;
    }
  }

package com.lanlatec.ecco.eccoapi;

import static org.junit.Assert.assertEquals;

import java.io.FileWriter;

import org.junit.Test;

/** A certification that fails is not taken as done: in a process of its own, as certification runs once a process. */
public class FailedCertifyTest
  {
  @Test
  public void failedCertifyFailsAgainOnTheNextTry() throws Exception
    {
    // "no-port" is not a number, so logon fails with ECCO_EXCEPTION before any connection.
    String file = "target/bad-port.properties";
    try( FileWriter out = new FileWriter( file ))
      {
      out.write( "com.lanlatec.ecco.serverIpAddress=127.0.0.1\n"
          + "com.lanlatec.ecco.serverPortNum=no-port\n"
          + "com.lanlatec.ecco.serverConnectionType=\n"
          + "com.lanlatec.ecco.sslKeyFile=stubs/keys/ecco-truststore.p12\n" );
      }
    ECCOClient ecco = new ECCOClient( file );
    assertEquals( ECCOStatusCodes.ECCO_EXCEPTION, ecco.logon( "merchant", "secret" ));
    // A failed certification must not count as done. The later call therefore fails again instead
    // of returning 0.
    assertEquals( ECCOStatusCodes.ECCO_EXCEPTION, ECCOClient.certifyECCO( new char[] { 'a' }, new char[] { 'b' }, new char[] { 'c' } ));
    }
  }

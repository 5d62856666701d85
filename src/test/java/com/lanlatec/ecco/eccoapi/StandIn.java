/*
 * Starts a server process by running stubs/start-server.sh under bash on a port the system
 * reported free, waits until that port accepts connections, then writes a client properties file
 * aimed at it. Callers read propertiesFile after construction and must call stop() to end the
 * process and any processes it started.
 */
package com.lanlatec.ecco.eccoapi;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Starts the stand-in ECCO Server through its start script on a free port, and a client properties file for it. */
class StandIn
  {
  Process process;
  String propertiesFile;

  StandIn() throws Exception
    {
    int port;
    // Binding port 0 lets the system pick a free port; the probe socket is closed before launch so
    // the server can bind that port itself.
    try( ServerSocket probe = new ServerSocket( 0 ))
      {
      port = probe.getLocalPort();
      }
    File log = new File( "target/stand-in-" + port + ".log" );
    process = new ProcessBuilder( "bash", "stubs/start-server.sh", "stubs/stand-in.properties", String.valueOf( port ))
        .redirectErrorStream( true ).redirectOutput( log ).start();
    // Polls every 100 ms, giving up after about 300 failed tries, or at once if the process has
    // already exited.
    for( int tries = 0; ; tries++ )
      try( Socket socket = new Socket( "127.0.0.1", port ))
        {
        break;
        }
      catch( IOException notYet )
        {
        if( tries > 300 || !process.isAlive())
          throw new IllegalStateException( "the stand-in did not start; see " + log );
        Thread.sleep( 100 );
        }
    File properties = new File( "target/stand-in-client-" + port + ".properties" );
    try( FileWriter out = new FileWriter( properties ))
      {
      // The trust store path is made absolute, so the file works whatever the reader's working
      // directory.
      out.write( "com.lanlatec.ecco.serverIpAddress=127.0.0.1\n"
          + "com.lanlatec.ecco.serverPortNum=" + port + "\n"
          + "com.lanlatec.ecco.serverConnectionType=\n"
          + "com.lanlatec.ecco.connectionTimeout=10\n"
          + "com.lanlatec.ecco.logonTimeout=10\n"
          + "com.lanlatec.ecco.sslKeyFile=" + new File( "stubs/keys/ecco-truststore.p12" ).getAbsolutePath() + "\n"
          + "log4j.logger.com.lanlatec=WARN, console\n"
          + "log4j.appender.console=org.apache.log4j.ConsoleAppender\n"
          + "log4j.appender.console.layout=org.apache.log4j.PatternLayout\n" );
      }
    propertiesFile = properties.getPath();
    }

  void stop()
    {
    // Children are destroyed first, because destroying the bash process alone does not end the
    // processes it started.
    process.descendants().forEach( ProcessHandle::destroy );
    process.destroy();
    }
  }

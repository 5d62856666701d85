/*
 * Wraps a log4j Logger so that every message is prefixed with a session id and " - ". The first
 * instance created configures log4j for the whole class, either from the bundled
 * "/ECCO.properties" resource or from a named file, and later instances reuse that setup. The log
 * methods then write at INFO, WARN or ERROR level, and the logMethodCallIfInfo family formats a
 * call and its arguments only when INFO is enabled.
 */
package com.lanlatec.ecco.eccoapi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ECCOLog {

    Logger catECCOLog;
    String sessionId;
    /**
     * setPriority maps these three values to log4j levels; any other int leaves the level
     * unchanged.
     */
    public static final int  INFO  = 20000; //values match the log4j Priority levels
    public static final int  WARN  = 30000;
    public static final int  ERROR = 40000;
    /**
     * Shared by every instance and read only inside the synchronized loader, so once it is set,
     * config names passed to later constructors are ignored.
     */
    private static boolean loadedProperties = false;

    public ECCOLog(String name, String sessionId, String configFileName) {
       // A null name or the bare "ECCO.properties" falls back to the classpath resource; any other
       // name, e.g. "conf/log.properties", is handed to log4j as a file path.
       if (!"ECCO.properties".equals(configFileName) && configFileName != null)
          loadLoggingProperties(configFileName);
       else
          loadLoggingProperties("/ECCO.properties");
        // log4j returns the same Logger for the same name, so instances sharing a name also share
        // the level set by setPriority.
        catECCOLog = Logger.getLogger(name);
        this.sessionId = sessionId;
    }

    public ECCOLog(String name, String sessionId) {
        loadLoggingProperties("/ECCO.properties");
        catECCOLog = Logger.getLogger(name);
        this.sessionId = sessionId;
    }

    public ECCOLog(String name) {
        loadLoggingProperties("/ECCO.properties");
        catECCOLog = Logger.getLogger(name);
        this.sessionId = " ";
    }

    // Configures log4j once: from the bundled resource by default, otherwise from the named file.
    private static synchronized void loadLoggingProperties(String configFileName) {
        if(loadedProperties == false) {
            // Only this exact string is read from the classpath, where the leading slash makes it
            // resolve from the root.
            if("/ECCO.properties".equals(configFileName)){
                java.util.Properties props = new java.util.Properties();

                try {
                    InputStream is = ECCOLog.class.getResourceAsStream(configFileName);
                    // Without the resource log4j is configured from no properties
                    if (is == null)
                        throw new FileNotFoundException(configFileName);
                    props.load(is);
                    is.close();
                } catch (IOException e) {
                }

                // If loading failed, props is empty, yet log4j is still configured with it.
                PropertyConfigurator.configure(props);
            }
            else{
                PropertyConfigurator.configure(configFileName);
            }
            // The flag is set even after a failed load, so no later instance retries.
            loadedProperties = true;
        }
    }

    public boolean isInfoLoggingOn(){
	if(catECCOLog != null)
           return catECCOLog.isInfoEnabled();
	else
	   return false;
    }

    public void logIfInfo(String method, String parms) {
        // parms is appended directly after method, so the caller supplies any brackets: ("send",
        // "(x)") gives "sid - send(x)".
        if (catECCOLog.isInfoEnabled()) {
            String text = sessionId + " - " + method + parms;
            catECCOLog.info(text);
        }
    }

    public void logMethodCallIfInfo(String method, String[] parms) {
        if (catECCOLog.isInfoEnabled()) {
            // Example: method "open" with {"a","b"} gives "sid - open(a,b)", and an empty array
            // gives "sid - open()".
            StringBuffer buf = new StringBuffer(1024);
            buf.append(sessionId).append(" - ").append(method);
            buf.append("(");
            for (int i = 0; i < parms.length; i++) {
                if (i > 0) buf.append(",");
                buf.append(parms[i]);
            }
            buf.append(")");
            catECCOLog.info(buf.toString());
        }
    }

    public void logMethodCallIfInfo(String method, String parm1) {
        if (catECCOLog.isInfoEnabled()) {
            String text = sessionId + " - " + method + "(" + parm1 + ")";
            catECCOLog.info(text);
        }
    }

    public void logMethodCallIfInfo(String method, String parm1, String parm2) {
        if (catECCOLog.isInfoEnabled()) {
            String text = sessionId + " - " + method + "(" + parm1 + "," + parm2 + ")";
            catECCOLog.info(text);
        }
    }

    public void logMethodCallIfInfo(String method, String parm1, String parm2, String parm3) {
        if (catECCOLog.isInfoEnabled()) {
            String text = sessionId + " - " + method + "(" + parm1 + "," + parm2 + "," + parm3 + ")";
            catECCOLog.info(text);
        }
    }

    public void logMethodCallIfInfo(String method, String parm1, String parm2, String parm3, String parm4) {
        if (catECCOLog.isInfoEnabled()) {
            String text = sessionId + " - " + method + "(" + parm1 + "," + parm2 + "," + parm3 + "," + parm4 + ")";
            catECCOLog.info(text);
        }
    }

    /**
     * Unlike the IfInfo methods, the text is built before log4j checks the level.
     */
    public void info(String parms) {
        if (catECCOLog != null) catECCOLog.info(sessionId + " - " + parms);
    }

    public void warn(String parms) {
        if (catECCOLog != null) catECCOLog.warn(sessionId + " - " + parms);
    }

    public void error(String parms) {
        if (catECCOLog != null) catECCOLog.error(sessionId + " - " + parms);
    }

    public void setPriority(int priority) {
        if (catECCOLog == null) {
            return ;
        }
        switch (priority) {
	case INFO: catECCOLog.setLevel(Level.INFO); break;
	case WARN: catECCOLog.setLevel(Level.WARN); break;
	case ERROR: catECCOLog.setLevel(Level.ERROR); break;
        }
    }
}

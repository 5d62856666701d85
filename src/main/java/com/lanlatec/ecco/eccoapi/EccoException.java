package com.lanlatec.ecco.eccoapi;

/**
	Ecco Exception Class
<p>
This class is the base class for all exceptions thrown that do not really need to be caught individually by the
class user. The individual ECCO Exceptions are defined as sub classes that are readily caught.
 */

public class EccoException extends Exception {
  /**
   * Lets callers catch every API error with this one type.
   */
  public EccoException() {
    super();
  }
  public EccoException( String message ) {
    super( message );
  }
}

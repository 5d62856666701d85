package com.lanlatec.ecco.eccoapi;

/**
	Invalid Parameter Exception Class.
<p>
This class redefines the Exception class and is utilized by the ECCO API to signal an invalid 
parameter to class methods.
 */

public class InvalidParameterException extends EccoException {
  /**
   * A subclass of EccoException, so callers can catch it alone or with the other API errors.
   */
  public InvalidParameterException() {
    super();
  }
  public InvalidParameterException( String message ) {
    super( message );
  }
}

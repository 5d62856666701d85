package com.lanlatec.ecco.eccoapi;

/**
 * Holds the version of the Java API in an internal string variable.
 *
 */
public class Version
{
        /**
         * Fixed text reported as the API version.
         */
        static String version="Original";
}

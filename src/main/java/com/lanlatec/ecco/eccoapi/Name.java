package com.lanlatec.ecco.eccoapi;

import org.xml.sax.XMLReader;

/**
 * Name defines a name to be submitted with a MonetaryTransaction Request
 * message or received in a MonetaryTransaction Reply message.
 */
public class Name {

    /**
     * First name associated with account
     */
    public String firstName;

    /**
     * optional field
     */
    public String middleInitial;

    /**
     * Last name associated with account
     */
    public String lastName;

    /**
     * Name specific event handler.
     */
    NameSAX2Handler eccoSAX2Handler;

    //-----------------------
    // Public Methods 
    //-----------------------

    /**
     * "Setter" for the firstName field.
     * @param aName Name
     */
    public void setFirstName(String aName) {
        // Null arguments are ignored, so a setter never clears a value once set.
        if (aName != null) {
            this.firstName = new String(aName);
        }
    }

    /**
     * "Setter" for the optional middleInitial field.
     * @param aMI Initial
     */
    public void setMiddleInitial(String aMI) {
        if (aMI != null) {
            this.middleInitial = new String(aMI);
        }
    }

    /**
     * "Setter" for the lastName field.
     * @param aName Name
     */
    public void setLastName(String aName) {
        if (aName != null) {
            this.lastName = new String(aName);
        }
    }

    /**
     * "Getter" for the firstName field
     * @return the firstName
     */
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * "Getter" for the optional middleInitial field.
     * @return the middleInitial
     */
    public String getMiddleInitial() {
        return this.middleInitial;
    }

    /**
     * "Getter" for the lastName field
     * @return the lastName
     */
    public String getLastName() {
        return this.lastName;
    }

    /**
     * Returns a string constructed of members of this name
     */
    @Override
    public String toString() {
        String str = null;

        // With no first name or middle initial this returns the last name, possibly null. A null
        // first name with an initial, or a null last name, prints as "null".
        if ((this.firstName == null) && (this.middleInitial == null)) {
            str = this.lastName;
        } else if (this.middleInitial == null) {
            str = this.firstName + " " + this.lastName;
        } else {
            str = this.firstName + " " + this.middleInitial + " " + this.lastName;
        }

        return str;
    }

    /**
     * Empty and null parts are left out, so an empty Name still produces an empty Name element.
     * Values are wrapped with the shared CDATA helper.
     */
    public void buildECCOMsgXML(StringBuffer aBfr, ECCOCommon aCommon) {
        aBfr.append("<Name>");

        if ((this.firstName != null) && (this.firstName.length() > 0)) {
            aBfr.append("<First>");
            aCommon.appendCDATA(aBfr, this.firstName);
            aBfr.append("</First>");
        }
        if ((this.middleInitial != null) && (this.middleInitial.length() > 0)) {
            aBfr.append("<MiddleInitial>");
            aCommon.appendCDATA(aBfr, this.middleInitial);
            aBfr.append("</MiddleInitial>");
        }

        if ((this.lastName != null) && (this.lastName.length() > 0)) {
            aBfr.append("<Last>");
            aCommon.appendCDATA(aBfr, this.lastName);
            aBfr.append("</Last>");
        }

        aBfr.append("</Name>");
    }

    //-----------------------
    // Default Access Methods - Can be seen by all classes in this same library, but not outside it
    //-----------------------
    boolean setOwnHandler(XMLReader theParser) {
        // Installs a NameSAX2Handler for the Name subtree and saves the current handler so it can
        // be restored on the Name end tag.
        boolean retCode;

        try {
            // give the parser my event handler
            this.eccoSAX2Handler = new NameSAX2Handler(this);

            // and then save who I replaced
            this.eccoSAX2Handler.theSavedHandler = theParser.getContentHandler();
            theParser.setContentHandler(this.eccoSAX2Handler);

            // save a handle to the parser on the SAX2Handler
            this.eccoSAX2Handler.theParser = theParser;

            retCode = true;
        } catch (NullPointerException ex) {
            // A null parser is reported as false rather than thrown.
            retCode = false;
        }

        return retCode;
    }

}

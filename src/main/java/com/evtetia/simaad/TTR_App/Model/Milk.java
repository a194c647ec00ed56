/*
 * Sugar ORM record for one milk reading: each field is persisted as a text column, the no-argument
 * constructor lets the ORM rebuild rows, and the full constructor fills every field positionally
 * for a new entry saved through SugarRecord.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

public class Milk extends SugarRecord{
     private String ertag;
     private String bodynumber;
     private String heardcode;
     private String heardname;
     private String farmcode;
     private String mtime;
     private String mturn;
     /**
      * The amount, its unit and both percentages are kept as text, so any number parsing or
      * formatting happens in callers, not here.
      */
     private String mvalue;
     private String munit;
     private String fatpercent;
     private String proteinpercent;
     /**
      * Device, user and location close the field list here as in Survey and TagChange, and come
      * last in all three constructors.
      */
     private String imei;
     private String username;
     private String location;

    /**
     * Left empty so the ORM can instantiate the class before filling its fields from a stored row.
     */
    public Milk() {
    }

    /**
     * All fourteen parameters are Strings, so passing them in the wrong order still compiles; here
     * heardcode and heardname come before farmcode, unlike Survey and TagChange.
     */
    public Milk( String ertag, String bodynumber, String heardcode, String heardname, String farmcode, String mtime, String mturn, String mvalue, String munit, String fatpercent, String proteinpercent, String imei, String username, String location) {
        this.ertag = ertag;
        this.bodynumber = bodynumber;
        this.heardcode = heardcode;
        this.heardname = heardname;
        this.farmcode = farmcode;
        this.mtime = mtime;
        this.mturn = mturn;
        this.mvalue = mvalue;
        this.munit = munit;
        this.fatpercent = fatpercent;
        this.proteinpercent = proteinpercent;
        this.imei = imei;
        this.username = username;
        this.location = location;
    }

    public String getErtag() {
        return ertag;
    }

    public void setErtag(String ertag) {
        this.ertag = ertag;
    }

    public String getBodynumber() {
        return bodynumber;
    }

    public void setBodynumber(String bodynumber) {
        this.bodynumber = bodynumber;
    }

    public String getHeardcode() {
        return heardcode;
    }

    public void setHeardcode(String heardcode) {
        this.heardcode = heardcode;
    }

    public String getHeardname() {
        return heardname;
    }

    public void setHeardname(String heardname) {
        this.heardname = heardname;
    }

    public String getFarmcode() {
        return farmcode;
    }

    public void setFarmcode(String farmcode) {
        this.farmcode = farmcode;
    }

    public String getMtime() {
        return mtime;
    }

    public void setMtime(String mtime) {
        this.mtime = mtime;
    }

    public String getMturn() {
        return mturn;
    }

    public void setMturn(String mturn) {
        this.mturn = mturn;
    }

    public String getMvalue() {
        return mvalue;
    }

    /**
     * Stored exactly as given, with no check that the text is numeric.
     */
    public void setMvalue(String mvalue) {
        this.mvalue = mvalue;
    }

    public String getMunit() {
        return munit;
    }

    public void setMunit(String munit) {
        this.munit = munit;
    }

    public String getFatpercent() {
        return fatpercent;
    }

    public void setFatpercent(String fatpercent) {
        this.fatpercent = fatpercent;
    }

    public String getProteinpercent() {
        return proteinpercent;
    }

    public void setProteinpercent(String proteinpercent) {
        this.proteinpercent = proteinpercent;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Null when the object was built with the no-argument constructor and this field was never
     * set.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

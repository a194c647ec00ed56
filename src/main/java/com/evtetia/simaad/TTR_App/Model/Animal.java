/*
 * Holds the values AnimalActivity reads and writes for each animal row. The getters and setters
 * carry each value unchanged, with no checks. Some columns have only setters, and the ten spare
 * columns have no accessors here.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

/**
 * One animal of a farm's herd per row, stored by Sugar ORM. Every value is a String.
 */
public class Animal extends SugarRecord {
     private String ertag;
     private String bodynumber;
     /**
      * farmcode, heardcode and heardname are copied from the current farm when an animal is added,
      * and edits leave them unchanged.
      */
     private String farmcode;
     /**
      * The herd code is kept as text, for example "7", and matched as text against the Farms
      * heardcode column.
      */
     private String heardcode;
     private String heardname;
     private String brithday;
     private String yard;
     private String pen;
     private String mothernumber;
     private String fathernumber;
     /**
      * atime has only a setter here. AnimalActivity sets it once, when an animal is added, as a
      * Shamsi date and time.
      */
     private String atime;
     /**
      * f1 to f10 have no getters or setters in this class.
      */
     private String f1;
     private String f2;
     private String f3;
     private String f4;
     private String f5;
     private String f6;
     private String f7;
     private String f8;
     private String f9;
     private String f10;
     private String imei;
     private String username;
     /**
      * Filled as "latitude,longitude" from GPSTracker on every save.
      */
     private String location;

    /**
     * Sugar ORM needs this no-argument constructor to build objects when it loads rows.
     */
    public Animal() {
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

    public String getFarmcode() {
        return farmcode;
    }

    public void setFarmcode(String farmcode) {
        this.farmcode = farmcode;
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

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getYard() {
        return yard;
    }

    public void setYard(String yard) {
        this.yard = yard;
    }

    public String getPen() {
        return pen;
    }

    public void setPen(String pen) {
        this.pen = pen;
    }

    public String getMothernumber() {
        return mothernumber;
    }

    public void setMothernumber(String mothernumber) {
        this.mothernumber = mothernumber;
    }

    public String getFathernumber() {
        return fathernumber;
    }

    public void setFathernumber(String fathernumber) {
        this.fathernumber = fathernumber;
    }

    public void setAtime(String atime) {
        this.atime = atime;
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

    public void setLocation(String location) {
        this.location = location;
    }
}

/*
 * Holds one sheep row for Sugar ORM. A row is built either empty and filled through setters, or in
 * one step with the 32-argument constructor. Most fields have a getter and a setter. imei,
 * location and atime have only setters, and f1 to f10 are set only by that constructor, so this
 * class gives no way to read those back.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

/**
 * One tagged sheep per row, stored by Sugar ORM. Every value is a String, atime included
 * (Shamsi date and time as "yyyy/MM/dd HH:mm:ss").
 */
public class Sheep extends SugarRecord {
     private String ertag;
     private String bodynumber;
     private String brithday;
     /**
      * state, town, city, section and village are five separate free-text columns. Nothing here
      * links them to each other or checks their values.
      */
     private String state;
     private String town;
     private String city;
     private String section;
     private String village;
     private String owner;
     private String race;
     private String gender;
     private String insurancehistory;
     /**
      * The birth weight is a String, so any text is stored as typed, with no numeric check in this
      * class.
      */
     private String brithweight;
     private String brithkind;
     private String mothernumber;
     private String fathernumber;
     /**
      * imei and location can be set but not read through this class. Only username has a getter
      * among these three.
      */
     private String imei;
     private String username;
     private String location;
     /**
      * The format of atime comes from the caller; this class neither stamps nor checks it.
      */
     private String atime;
     /**
      * Ten spare text columns. The 32-argument constructor is their only setter, and they have no
      * getters.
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
     /**
      * farmcode and heardcode come last both in the field list and in the constructor's
      * parameters.
      */
     private String farmcode;
     private String heardcode;

    /**
     * Sugar ORM needs this no-argument constructor to build objects when it loads rows.
     */
    public Sheep() {
    }

    /**
     * Thirty-two String parameters in field order: ertag, bodynumber, brithday, state, town, city,
     * section, village, owner, race, gender, insurancehistory, brithweight, brithkind,
     * mothernumber, fathernumber, imei, username, location, atime, f1 to f10, farmcode, heardcode.
     * Town comes before city here, so check each call site against this order.
     */
    public Sheep(String ertag, String bodynumber, String brithday, String state, String town, String city,
                 String section, String village, String owner, String race, String gender, String insurancehistory,
                 String brithweight, String brithkind, String mothernumber, String fathernumber, String imei,
                 String username, String location, String atime, String f1, String f2, String f3, String f4,
                 String f5, String f6, String f7, String f8, String f9, String f10, String farmcode, String heardcode) {
        // Each parameter is copied to the field of the same name with no checks or trimming, so
        // null arguments are stored as null and swapped arguments are stored swapped.
        this.ertag = ertag;
        this.bodynumber = bodynumber;
        this.brithday = brithday;
        this.state = state;
        this.town = town;
        this.city = city;
        this.section = section;
        this.village = village;
        this.owner = owner;
        this.race = race;
        this.gender = gender;
        this.insurancehistory = insurancehistory;
        this.brithweight = brithweight;
        this.brithkind = brithkind;
        this.mothernumber = mothernumber;
        this.fathernumber = fathernumber;
        this.imei = imei;
        this.username = username;
        this.location = location;
        // atime is taken as given; the constructor does not fill in the current time.
        this.atime = atime;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
        this.f4 = f4;
        this.f5 = f5;
        this.f6 = f6;
        this.f7 = f7;
        this.f8 = f8;
        this.f9 = f9;
        this.f10 = f10;
        this.farmcode = farmcode;
        this.heardcode = heardcode;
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

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getInsurancehistory() {
        return insurancehistory;
    }

    public void setInsurancehistory(String insurancehistory) {
        this.insurancehistory = insurancehistory;
    }

    public String getBrithweight() {
        return brithweight;
    }

    public void setBrithweight(String brithweight) {
        this.brithweight = brithweight;
    }

    public String getBrithkind() {
        return brithkind;
    }

    public void setBrithkind(String brithkind) {
        this.brithkind = brithkind;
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

    /**
     * This is the only way to change atime after construction, and there is no getter for it.
     */
    public void setAtime(String atime) {
        this.atime = atime;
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

    /**
     * The herd code is kept as text, so a numeric code must be turned into its text form before it
     * is stored or compared.
     */
    public void setHeardcode(String heardcode) {
        this.heardcode = heardcode;
    }
}

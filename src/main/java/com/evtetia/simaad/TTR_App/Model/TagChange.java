/*
 * Sugar ORM record for replacing a tag: it keeps the old and the new tag side by side with body
 * number, farm and herd, time, description, device, user and location, so one saved row holds both
 * values of the change.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

public class TagChange extends SugarRecord {
     private String bodynumber;
     private String farmcode;
     private String heardcode;
     private String heardname;
     private String ttime;
     /**
      * Both tags are plain text, with no check that they differ or are non-empty.
      */
     private String oldertag;
     private String newertag;
     private String description;
     private String imei;
     private String username;
     private String location;

    /**
     * The ORM needs this empty constructor to build instances when reading stored rows.
     */
    public TagChange() {
    }

    /**
     * Eleven String parameters starting with bodynumber, since this record has no single ertag;
     * oldertag must precede newertag, and swapping them compiles but reverses the recorded change.
     */
    public TagChange( String bodynumber, String farmcode, String heardcode, String heardname, String ttime, String oldertag, String newertag, String description, String imei, String username, String location) {
        this.bodynumber = bodynumber;
        this.farmcode = farmcode;
        this.heardcode = heardcode;
        this.heardname = heardname;
        this.ttime = ttime;
        this.oldertag = oldertag;
        this.newertag = newertag;
        this.description = description;
        this.imei = imei;
        this.username = username;
        this.location = location;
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

    /**
     * The time is text, in whatever format the caller supplied.
     */
    public String getTtime() {
        return ttime;
    }

    public void setTtime(String ttime) {
        this.ttime = ttime;
    }

    public String getOldertag() {
        return oldertag;
    }

    public void setOldertag(String oldertag) {
        this.oldertag = oldertag;
    }

    /**
     * Returns the replacement tag set by the constructor or by setNewertag, or null if neither
     * ran.
     */
    public String getNewertag() {
        return newertag;
    }

    public void setNewertag(String newertag) {
        this.newertag = newertag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}

/*
 * Sugar ORM record for one status entry: a tag and body number, farm and herd codes, a time, a
 * status type and free text, plus device, user and location; every field is a text column filled
 * positionally by the full constructor.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

public class Survey extends SugarRecord {
     private String ertag;
     private String bodynumber;
     private String farmcode;
     private String heardcode;
     private String heardname;
     /**
      * Held as text with no imposed format, so ordering or comparing by time depends on how
      * callers write it.
      */
     private String stime;
     private String statustype;
     private String description;
     private String imei;
     private String username;
     private String location;

    /**
     * Needed by the ORM to create the object before loading column values into it.
     */
    public Survey() {
    }


    /**
     * Eleven String parameters with farmcode before heardcode and heardname, the reverse of Milk's
     * order, so copying a Milk call pattern here swaps values without a compile error.
     */
    public Survey(String ertag, String bodynumber, String farmcode, String heardcode, String heardname, String stime, String statustype, String description, String imei, String username, String location) {
        this.ertag = ertag;
        this.bodynumber = bodynumber;
        this.farmcode = farmcode;
        this.heardcode = heardcode;
        this.heardname = heardname;
        this.stime = stime;
        this.statustype = statustype;
        this.description = description;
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

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getStatustype() {
        return statustype;
    }

    /**
     * Stores the value unchecked; no allowed set of status types is enforced here.
     */
    public void setStatustype(String statustype) {
        this.statustype = statustype;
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

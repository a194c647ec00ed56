package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

/**
 * One animal of a farm's herd per row, stored by Sugar ORM. Every value is a String.
 */
public class Animal extends SugarRecord {
     private String ertag;
     private String bodynumber;
     private String farmcode;
     private String heardcode;
     private String heardname;
     private String brithday;
     private String yard;
     private String pen;
     private String mothernumber;
     private String fathernumber;
     private String atime;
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

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getF1() {
        return f1;
    }

    public void setF1(String f1) {
        this.f1 = f1;
    }

    public String getF2() {
        return f2;
    }

    public void setF2(String f2) {
        this.f2 = f2;
    }

    public String getF3() {
        return f3;
    }

    public void setF3(String f3) {
        this.f3 = f3;
    }

    public String getF4() {
        return f4;
    }

    public void setF4(String f4) {
        this.f4 = f4;
    }

    public String getF5() {
        return f5;
    }

    public void setF5(String f5) {
        this.f5 = f5;
    }

    public String getF6() {
        return f6;
    }

    public void setF6(String f6) {
        this.f6 = f6;
    }

    public String getF7() {
        return f7;
    }

    public void setF7(String f7) {
        this.f7 = f7;
    }

    public String getF8() {
        return f8;
    }

    public void setF8(String f8) {
        this.f8 = f8;
    }

    public String getF9() {
        return f9;
    }

    public void setF9(String f9) {
        this.f9 = f9;
    }

    public String getF10() {
        return f10;
    }

    public void setF10(String f10) {
        this.f10 = f10;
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

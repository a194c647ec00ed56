/*
 * Sugar ORM record naming one place through five text fields, from state down to village, built
 * positionally by the full constructor or loaded by the ORM through the empty one.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

public class Places extends SugarRecord {
     private String statename;
    private String cityname;
    private String sectionname;
    private String townname;
    private String villagename;

    public Places() {
    }

    /**
     * All five parameters are Strings, so their order alone decides which column receives which
     * name.
     */
    public Places(String statename, String cityname, String sectionname, String townname, String villagename) {
        this.statename = statename;
        this.cityname = cityname;
        this.sectionname = sectionname;
        this.townname = townname;
        this.villagename = villagename;
    }

    /**
     * Accessors for villagename use a lowercase v, unlike the other getters and setters here, so
     * callers must use this exact spelling.
     */
    public String getvillagename() {
        return villagename;
    }

    public void setvillagename(String villagename) {
        this.villagename = villagename;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getSectionname() {
        return sectionname;
    }

    public void setSectionname(String sectionname) {
        this.sectionname = sectionname;
    }

    public String getTownname() {
        return townname;
    }

    public void setTownname(String townname) {
        this.townname = townname;
    }
}

/*
 * Sugar ORM record pairing a town name with its state name, with an empty constructor for ORM
 * loading and a two-argument one taking the state first, then the town.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

public class Towns extends SugarRecord {
     private String statename;
     private String townname;

    public Towns() {
    }

    public Towns(String statename, String townname) {
        this.statename = statename;
        this.townname = townname;
    }

    public String getStatename() {
        return statename;
    }

    public void setStatename(String statename) {
        this.statename = statename;
    }

    public String getTownname() {
        return townname;
    }

    public void setTownname(String townname) {
        this.townname = townname;
    }
}

/*
 * Sugar ORM record linking a farm code to a herd code and herd name, stored as three text columns;
 * the empty constructor lets the ORM load rows, and the three-argument one builds new entries in
 * farm, herd code, herd name order.
 */
package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

public class Farms extends SugarRecord {
     private String farmcode;
     private String heardcode;
     private String heardname;

    public Farms() {
    }

    public Farms(String farmcode, String heardcode, String heardname) {
        this.farmcode = farmcode;
        this.heardcode = heardcode;
        this.heardname = heardname;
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
}

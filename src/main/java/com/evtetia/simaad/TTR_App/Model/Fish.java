package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

/**
 * One fish measurement per row, stored by Sugar ORM. Weight and width are Strings; height and
 * diameter are numbers, so callers append them to "" before showing them.
 */
public class Fish extends SugarRecord {
     private String father;
     private String mother;
     private String serial;
     private String date;
     private String time;
     private String weight;
     private int height;
     private String width;
     private int diameter;

    /**
     * Sugar ORM needs this no-argument constructor to build objects when it loads rows.
     */
    public Fish() {
    }

    /**
     * The Sugar row id as text.
     */
    public String getFId() {
        return String.valueOf(getId());
    }

    public String getSerial() {
        return serial;
    }

    public String getWeight() {
        return weight;
    }

    public int getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public int getDiameter() {
        return diameter;
    }

    public String getfather() {
        return father;
    }

    public String getmother() {
        return mother;
    }
}

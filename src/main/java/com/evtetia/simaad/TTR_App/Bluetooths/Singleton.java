/*
 * Shares scan state across callers: getSingletonObject lazily creates one instance holding a
 * records table and an RFID string, while the found flag is static and so common to every
 * instance.
 */
package com.evtetia.simaad.TTR_App.Bluetooths;

public class Singleton{

    private static Singleton singletonObject;

    private static Boolean RecordFound = false;

    String [][] records;
    String RFID = "";


    public Singleton() {

    }
    public static Singleton getSingletonObject() {
        if (singletonObject == null) {
            singletonObject = new Singleton();
        }
        return singletonObject;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getRecords.
     */
    public void setRecords(String records [][]) {
        this.records = records;
    }

    public String[][] getRecords() {
        return records;
    }

    public void setRFID(String rfid ) {
        this.RFID = rfid;
    }

    public String getRFID() {
        return RFID;
    }

    public void setRecordFound(Boolean recordFound ) {
        Singleton.RecordFound = recordFound;
    }

    public Boolean getRecordFound() {
        return RecordFound;
    }
}

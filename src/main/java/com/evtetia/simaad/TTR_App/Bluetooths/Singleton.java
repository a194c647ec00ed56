package com.evtetia.simaad.TTR_App.Bluetooths;

/**
 * One shared holder for a records table, an RFID string and a found flag. Code that goes through
 * getSingletonObject sees the values that any other caller set.
 */
public class Singleton{

    private static final long serialVersionUID = 1L;

    private static Singleton singletonObject;

    /**
     * This flag is static, so every Singleton instance shares it, not only the one from
     * getSingletonObject.
     */
    private static Boolean RecordFound = false;

    String [][] str;
    String RFID = "";


    public Singleton() {

    }
    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static Singleton getSingletonObject() {
        if (singletonObject == null) {
            singletonObject = new Singleton();
        }
        return singletonObject;
    }

    public void setRecords(String st [][]) {
        this.str = st;
    }

    public String[][] getRecords() {
        return str;
    }

    public void setRFID(String st ) {
        this.RFID = st;
    }

    public String getRFID() {
        return RFID;
    }

    public void setRecordFound(Boolean st ) {
        Singleton.RecordFound = st;
    }

    public Boolean getRecordFound() {
        return RecordFound;
    }
}

/*
 * Plain holder for one log entry, with user, date, time, description and subject as strings, set
 * through the five-argument constructor or the setters.
 */
package com.evtetia.simaad.TTR_App.Model;

/**
 * Unlike the other classes in this package it does not extend SugarRecord, so the ORM does not
 * store or load it.
 */
public class LogApp {

    private String lUser;
    private String lDate;
    private String lTime;
    private String lDesc;
    private String lSubject;

    public LogApp() {
    }

    /**
     * Date and time are separate strings and are neither parsed nor checked.
     */
    public LogApp( String lUser, String lDate, String lTime, String lDesc, String lSubject) {
        this.lUser = lUser;
        this.lDate = lDate;
        this.lTime = lTime;
        this.lDesc = lDesc;
        this.lSubject = lSubject;
    }

    public String getlUser() {
        return lUser;
    }

    public void setlUser(String lUser) {
        this.lUser = lUser;
    }

    public String getlDate() {
        return lDate;
    }

    public void setlDate(String lDate) {
        this.lDate = lDate;
    }

    public String getlTime() {
        return lTime;
    }

    public void setlTime(String lTime) {
        this.lTime = lTime;
    }

    public String getlDesc() {
        return lDesc;
    }

    public void setlDesc(String lDesc) {
        this.lDesc = lDesc;
    }

    public String getlSubject() {
        return lSubject;
    }

    public void setlSubject(String lSubject) {
        this.lSubject = lSubject;
    }
}

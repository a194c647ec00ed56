package com.evtetia.simaad.TTR_App.Model;

/**
 * Like LogApp, this does not extend SugarRecord: one chat message held in memory for a list row.
 */
public class Chats {

    private String author;
    private String datetime;
    private String message;

    public Chats(String author, String datetime, String message) {
        this.author = author;
        this.datetime = datetime;
        this.message = message;
    }

    public String getAuthor() {
        return author;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getMessage() {
        return message;
    }
}

package com.evtetia.simaad.TTR_App.Model;

import com.orm.SugarRecord;

/**
 * One user name per row, stored by Sugar ORM, offered again when choosing the user.
 */
public class UserS extends SugarRecord {
     private String username;

    /**
     * Sugar ORM needs this no-argument constructor to build objects when it loads rows.
     */
    public UserS() {
    }

    public UserS(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}

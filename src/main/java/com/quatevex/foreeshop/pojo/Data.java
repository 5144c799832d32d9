/*
 * Gson maps the login reply's ID, display_name and user_email keys into these fields. ID is read
 * as a string, so a numeric ID arrives as its text.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user in a login reply.
 */
public class Data {
    @SerializedName("ID")
    private String ID;
    @SerializedName("display_name")
    private String displayName;
    @SerializedName("user_email")
    private String userEmail;

    public String getID() {
        return ID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserEmail() {
        return userEmail;
    }
}

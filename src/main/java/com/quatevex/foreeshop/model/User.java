/*
 * Holds the id, name and email of the signed-in user, all as strings. Login stores one such row
 * and logout empties the table.
 */
package com.quatevex.foreeshop.model;

/**
 * The signed-in user as kept in the user table.
 */
public class User {
    private String id;
    private String username;
    private String email;

    public User(String id, String username, String email) {
        this.id = id;
        this.username = username;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }
}

package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of custom-plugin/register: code 200 when the account was made.
 */
public class Register {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Gson reads only the reply's message key and ignores any other keys.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the lost-password request.
 */
public class ForgetPassword {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}

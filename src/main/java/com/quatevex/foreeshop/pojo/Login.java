package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of custom-plugin/login: code "400" with a message on refusal, otherwise the user in data.
 */
public class Login {
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}

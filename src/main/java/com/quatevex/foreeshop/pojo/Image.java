package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a product in the legacy category listing (wc-api v3).
 */
public class Image {
    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }
}

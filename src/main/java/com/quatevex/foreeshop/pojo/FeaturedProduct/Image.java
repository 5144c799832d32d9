package com.quatevex.foreeshop.pojo.FeaturedProduct;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a wc/v2 product.
 */
public class Image {
    @SerializedName("src")
    private String src;

    public String getSrc() {
        return src;
    }
}

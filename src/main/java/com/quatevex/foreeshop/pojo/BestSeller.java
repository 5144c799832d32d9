/*
 * Gson fills only name and product_id from each report row, so a row carries no price or images.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A row of the top-sellers report (wc/v2).
 */
public class BestSeller {
    @SerializedName("name")
    private String name;
    @SerializedName("product_id")
    private int productId;

    public String getName() {
        return name;
    }

    public int getProductId() {
        return productId;
    }
}

/*
 * Gson fills one order line. Quantity is a number, but total stays the string the store sends, so
 * adding totals needs parsing first.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an order (wc/v2).
 */
public class LineItem {
    @SerializedName("name")
    private String name;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("total")
    private String total;

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTotal() {
        return total;
    }
}

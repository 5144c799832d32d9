/*
 * Gson fills an order and its nested line items from the reply. dateCreated and total stay the
 * strings the store sends, and status holds whatever text the store reports.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An order (wc/v2), as the order lists and create_order return it.
 */
public class Order {
    @SerializedName("id")
    private int id;
    @SerializedName("status")
    private String status;
    @SerializedName("date_created")
    private String dateCreated;
    @SerializedName("total")
    private String total;
    /**
     * Each element is a LineItem. The list is null when the reply lacks a line_items key.
     */
    @SerializedName("line_items")
    private List<LineItem> lineItems;

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getTotal() {
        return total;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }
}

package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a category listing (wc-api v3): {"products": [...]}.
 */
public class Products {
    @SerializedName("products")
    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}

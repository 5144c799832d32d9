/*
 * Gson unwraps the product_categories array into ProductCategory objects. If the key is absent,
 * the list stays null rather than empty.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Every product category (wc-api v3): {"product_categories": [...]}.
 */
public class Categories {
    @SerializedName("product_categories")
    private List<ProductCategory> productCategories;

    public List<ProductCategory> getProductCategories() {
        return productCategories;
    }
}

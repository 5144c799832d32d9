/*
 * Gson fills one category of the legacy API. id and parent are boxed Integers, so a missing key
 * leaves null rather than 0, and unboxing it throws.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A product category (wc-api v3); parent is 0 for a top-level category.
 */
public class ProductCategory {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("slug")
    private String slug;
    @SerializedName("parent")
    private Integer parent;
    @SerializedName("description")
    private String description;
    /**
     * The image is a plain address string, not an object with src like the product images.
     */
    @SerializedName("image")
    private String image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public Integer getParent() {
        return parent;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}

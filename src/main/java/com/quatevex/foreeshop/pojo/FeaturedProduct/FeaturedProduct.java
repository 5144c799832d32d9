/*
 * Gson fills a product from the JSON keys named in SerializedName. Unlike the legacy Product, the
 * name arrives under "name" rather than "title". Price and average rating stay the strings the
 * store sends, and the images list keeps the order of the reply.
 */
package com.quatevex.foreeshop.pojo.FeaturedProduct;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product of the REST API (wc/v2): the home sections, a single product and search results.
 */
public class FeaturedProduct {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("price")
    private String price;
    @SerializedName("description")
    private String description;
    @SerializedName("average_rating")
    private String averageRating;
    /**
     * This is null when the reply has no images key and empty when the key holds an empty array.
     */
    @SerializedName("images")
    private List<Image> images;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public List<Image> getImages() {
        return images;
    }
}

/*
 * Gson fills a product of the category listing. Its images use the Image class of this package,
 * which is a different type from the wc/v2 Image even though both hold src. Lists of the two types
 * can therefore not be passed to each other.
 */
package com.quatevex.foreeshop.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product of the legacy category listing (wc-api v3), named by "title".
 */
public class Product {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("price")
    private String price;
    @SerializedName("description")
    private String description;
    /**
     * The rating is kept as text, as in FeaturedProduct, so drawing it as stars needs a parse.
     */
    @SerializedName("average_rating")
    private String averageRating;
    @SerializedName("images")
    private List<Image> images;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

/*
 * Holds one category row with every value, ids included, kept as a string. This matches how the
 * tests build rows, such as Handbags with id "13" and parent "11".
 */
package com.quatevex.foreeshop.model;

/**
 * One category row as stored in the category tables.
 */
public class Category_Product {
    private String id;
    private String name;
    private String slug;
    /**
     * This is the id of the category above, as text. Tiles two levels below the id "10" are
     * Handbags, Sneakers and Dresses.
     */
    private String parent;
    private String description;
    /**
     * An empty string means the category has no picture. A tile rebound to such a row shows none.
     */
    private String image;

    public Category_Product(String id, String name, String slug, String parent, String description, String image) {
        this.id = id;
        this.name = name;
        this.slug = slug;
        this.parent = parent;
        this.description = description;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getParent() {
        return parent;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }
}

package com.quatevex.foreeshop.model;

/**
 * A product as the lists, the cart and the shopping_list table hold it. category is the slug of
 * the category it was listed under, or "" when it came from a home section or a search.
 */
public class AllProducts {
    private int id;
    private String title;
    private String price;
    private String category;
    private String ratings;
    private String image;
    private String description;
    private int quantity;

    public AllProducts(int id, String title, String price, String category, String ratings, String image,
                       String description, int quantity) {
        this(id, title, price, category, image, description, quantity);
        this.ratings = ratings;
    }

    /**
     * The shopping_list form, which keeps no rating.
     */
    public AllProducts(int id, String title, String price, String category, String image, String description,
                       int quantity) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.category = category;
        this.image = image;
        this.description = description;
        this.quantity = quantity;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory() {
        return category;
    }

    public String getRatings() {
        return ratings;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public int getQuantity() {
        return quantity;
    }
}

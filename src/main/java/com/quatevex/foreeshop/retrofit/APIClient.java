package com.quatevex.foreeshop.retrofit;

import retrofit2.Retrofit;

/**
 * Retrofit clients for the store's four APIs. Every address starts with the store's own address,
 * which the system property "store.url" replaces (for instance with a stand-in store).
 */
public class APIClient {
    static final String STORE_URL = "https://store.example/";

    /**
     * The legacy wc-api v3: categories and the category listing.
     */
    public static Retrofit getClient() {
        return ServiceGenerator.retrofit(STORE_URL + "wc-api/v3/");
    }

    /**
     * The REST API wc/v2: featured, new, sale, single product and top sellers.
     */
    public static Retrofit getClient1() {
        return ServiceGenerator.retrofit(STORE_URL + "wp-json/wc/v2/");
    }

    /**
     * wp-json: the custom plugin's login and register.
     */
    public static Retrofit getClient2() {
        return ServiceGenerator.retrofit(STORE_URL + "wp-json/");
    }

    /**
     * The store's custom endpoints: orders, search and create_order.
     */
    public static Retrofit getClient3() {
        return ServiceGenerator.retrofit(STORE_URL + "api/");
    }

    /**
     * Points an address of the store at the store that "store.url" names, if it is set.
     */
    static String storeUrl(String url) {
        String store = System.getProperty("store.url");
        return store == null ? url : url.replace(STORE_URL, store);
    }
}

package com.quatevex.foreeshop;

/**
 * Values shared by the requests to the store's custom endpoints.
 */
public class Constants {
    /**
     * Sent as private_key with checkout, orders and search; the store refuses a request without it.
     */
    public static final String PRIVATE_KEY = "fs_private_5c1e9a";
}

/*
 * Holds the table and column name constants shared by DbHelper's schema statements and
 * DbController's queries, so both use the same SQL identifiers.
 */
package com.quatevex.foreeshop.Database;

/**
 * All Database table sources holds in this class
 */
public class DbTables {
    /** USER TABLE */
    public static final String TABLE_NAME_USER = "user";
    /**
     * DbHelper builds the user table from only user_id, username and email of these columns.
     */
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_EMAIL = "email";
    public static final String COLUMN_FIRST_NAME = "first_name";
    public static final String COLUMN_LAST_NAME = "last_name";
    public static final String COLUMN_CELL = "cell";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_ADDRESS = "address";


    /**
     * The four category tables share the six category column names below, so one set of constants
     * serves all of them.
     */
    public static final String TABLE_NAME_All_CATEGORY = "all_category";
    public static final String TABLE_NAME_MAIN_CATEGORY = "main_category";
    public static final String TABLE_NAME_SUB_CATEGORY = "sub_category";
    public static final String TABLE_NAME_UNDER_SUB_CATEGORY = "under_sub_category";
    public static final String COLUMN_CATEGORY_ID = "id";
    public static final String COLUMN_CATEGORY_NAME = "name";
    public static final String COLUMN_CATEGORY_SLUG = "slug";
    public static final String COLUMN_CATEGORY_DESCRIPTION = "description";
    public static final String COLUMN_CATEGORY_IMAGE = "image";
    public static final String COLUMN_CATEGORY_PARENT = "parent";



    /**
     * The shopping list table pairs these product columns with the category name, slug, image and
     * description columns.
     */
    public static final String TABLE_NAME_SHOPPING_LIST = "shopping_list";
    public static final String COLUMN_PRODUCT_ID = "product_id";
    public static final String COLUMN_PRODUCT_PRICE = "product_price";
    public static final String COLUMN_PRODUCT_QUANTITY = "product_quantity";

}

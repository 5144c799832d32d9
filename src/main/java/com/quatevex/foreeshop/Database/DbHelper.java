/*
 * Opens the app's single SQLite database file and defines its schema. There are six tables built
 * from the names in DbTables, and every column is TEXT except the shopping list quantity.
 * SQLiteOpenHelper calls onCreate the first time the file is opened, which creates all tables at
 * once. The static create and drop methods rebuild single tables later on an already open
 * database, and DbController calls them with its shared handle. Each per-table create method
 * repeats the matching statement from onCreate, so a column change must be made in both places to
 * keep the schemas equal.
 */
package com.quatevex.foreeshop.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helpting class to access the dabase
 */
public class DbHelper extends SQLiteOpenHelper {
    public static final String LOG_TAG = DbHelper.class.getSimpleName();
    /**
     * File name inside the app's private database directory; a different name would open a
     * separate, empty database.
     */
    private static final String DATABASE_NAME = "ForeeShop.db";
    /**
     * Schema version passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on
     * existing installs.
     */
    private static final int DATABASE_VERSION = 1;


    public DbHelper(Context context) {
        // A null factory selects the default cursor factory.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. No table has a primary key or
        // constraint, so duplicate rows are accepted everywhere.
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_SHOPPING_LIST + " (" +
                DbTables.COLUMN_PRODUCT_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_PRODUCT_PRICE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_PRODUCT_QUANTITY + " INTEGER);"
        );
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_USER + " (" +
                DbTables.COLUMN_USER_ID + " TEXT, " +
                DbTables.COLUMN_USERNAME + " TEXT, " +
                DbTables.COLUMN_EMAIL + " TEXT);");

        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_All_CATEGORY + " (" +
                DbTables.COLUMN_CATEGORY_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_PARENT + " TEXT);"
        );

        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_MAIN_CATEGORY + " (" +
                DbTables.COLUMN_CATEGORY_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_PARENT + " TEXT);"
        );

        // sub_category has the same six category columns, though DbController stores subcategories
        // in all_category.
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_SUB_CATEGORY + " (" +
                DbTables.COLUMN_CATEGORY_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_PARENT + " TEXT);"
        );

        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_UNDER_SUB_CATEGORY + " (" +
                DbTables.COLUMN_CATEGORY_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_PARENT + " TEXT);"
        );

    }

    /**
     * create shopping_list table
     */
    public static void create_shoppingListTable(SQLiteDatabase db) {
        // Plain CREATE TABLE without IF NOT EXISTS throws if the table is present, so the table
        // must be dropped first.
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_SHOPPING_LIST + " (" +
                DbTables.COLUMN_PRODUCT_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_PRODUCT_PRICE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_PRODUCT_QUANTITY + " INTEGER);"
        );
    }

    /**
     * create main_category table
     */
    public static void create_mainCategoryTable(SQLiteDatabase db) {
        // This column order fixes the positional binding in DbController.addMainCategory: id,
        // name, slug, description, image, parent.
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_MAIN_CATEGORY + " (" +
                DbTables.COLUMN_CATEGORY_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_PARENT + " TEXT);"
        );
    }

    /**
     * create under_sub_category table
     */
    public static void create_underSubCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_UNDER_SUB_CATEGORY + " (" +
                DbTables.COLUMN_CATEGORY_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_PARENT + " TEXT);"
        );
    }

    /**
     * create all_category table
     */
    public static void create_allCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_All_CATEGORY + " (" +
                DbTables.COLUMN_CATEGORY_ID + " TEXT, " +
                DbTables.COLUMN_CATEGORY_NAME + " TEXT, " +
                DbTables.COLUMN_CATEGORY_SLUG + " TEXT, " +
                DbTables.COLUMN_CATEGORY_DESCRIPTION + " TEXT, " +
                DbTables.COLUMN_CATEGORY_IMAGE + " TEXT, " +
                DbTables.COLUMN_CATEGORY_PARENT + " TEXT);"
        );
    }

    /**
     * create user table
     */
    public static void create_userTable(SQLiteDatabase db) {
        // Three columns in the order user_id, username, email, which DbController.addUser relies
        // on for its positional insert.
        db.execSQL("CREATE TABLE " +
                DbTables.TABLE_NAME_USER + " (" +
                DbTables.COLUMN_USER_ID + " TEXT, " +
                DbTables.COLUMN_USERNAME + " TEXT, " +
                DbTables.COLUMN_EMAIL + " TEXT);");
    }


    /**
     * @param: db: sqlite database
     * drops shopping list table
     */
    public static void drop_shoppingListTable(SQLiteDatabase db) {
        // IF EXISTS turns dropping a missing table into a no-op instead of an error.
        db.execSQL(
                "DROP TABLE IF EXISTS " + DbTables.TABLE_NAME_SHOPPING_LIST
        );
    }

    /**
     * @param: db: sqlite database
     * drops main category table
     */
    public static void drop_mainCategoryTable(SQLiteDatabase db) {
        db.execSQL(
                "DROP TABLE IF EXISTS " + DbTables.TABLE_NAME_MAIN_CATEGORY
        );
    }

    /**
     * @param: db: sqlite database
     * drops all category table
     */
    public static void drop_allCategoryTable(SQLiteDatabase db) {
        db.execSQL(
                "DROP TABLE IF EXISTS " + DbTables.TABLE_NAME_All_CATEGORY
        );
    }

    /**
     * @param: db: sqlite database
     * drops user table
     */
    public static boolean drop_userTable(SQLiteDatabase db) {
        // Returns false instead of throwing when execSQL fails, for example on a closed database.
        try {
            db.execSQL(
                    "DROP TABLE IF EXISTS " + DbTables.TABLE_NAME_USER);
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * @param: db: sqlite database
     * drops under sub category table
     */
    public static boolean drop_underSubCategoryTable(SQLiteDatabase db) {
        // True after the statement runs, false on any exception; a missing table counts as success
        // because of IF EXISTS.
        try {
            db.execSQL(
                    "DROP TABLE IF EXISTS " + DbTables.TABLE_NAME_UNDER_SUB_CATEGORY
            );
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * Empty body: a higher version leaves existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

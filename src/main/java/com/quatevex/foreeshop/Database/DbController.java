/*
 * Wraps one writable SQLite database behind a single shared instance. It offers inserts, reads,
 * deletes and table create/drop calls for the shopping list, user and category tables. get()
 * builds the instance once, which opens the database through DbHelper and stores it in the static
 * mDatabase that every method uses. Writes return true unless an exception is thrown, in which
 * case they return false. Reads copy each row into a new model list and close the cursor before
 * returning. Table and column names come from DbTables, and schema calls go to DbHelper's static
 * builders on the same database.
 */
package com.quatevex.foreeshop.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quatevex.foreeshop.model.AllProducts;
import com.quatevex.foreeshop.model.Category_Product;
import com.quatevex.foreeshop.model.User;

import java.util.ArrayList;

/**
 * Database controller class
 * contains insertion, updation, deletion, get functions
 */
public class DbController {
    //sigleton
    private static DbController dbController;
    /**
     * Application context, so the cached instance does not keep an activity or other short-lived
     * context reachable for the life of the static field.
     */
    private Context mContext;
    /**
     * Static and shared by every call; it is set only in the constructor, so it stays null until
     * get() has run once.
     */
    private static SQLiteDatabase mDatabase;


    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the existing instance with its already opened database.
     */
    public static DbController get(Context context) {
        if (dbController == null) {
            dbController = new DbController(context);
        }
        return dbController;
    }

    private DbController(Context context) {
        mContext = context.getApplicationContext();
        //method of DbHelper class extends SqliteOpenHelper class
        //and get writable database of that class
        mDatabase = new DbHelper(mContext).getWritableDatabase();
    }

    /**
     * @return Boolean value true, wne deleting teh database
     * otherwise false
     */
    public Boolean deleteShoppingList() {
        // Removes every row but keeps the table, so later inserts need no create call; returns
        // false if the statement throws, for example when the table does not exist.
        try {
            //delete query
            mDatabase.execSQL("delete from " + DbTables.TABLE_NAME_SHOPPING_LIST);
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * @return Boolean value true, wne deleting specific row from the database
     * otherwise false
     */
    public Boolean deleteSpecificShoppingList(String productId) {
        // Deletes every row with that product id, so duplicates left by repeated adds go together;
        // an id with no matching row deletes nothing and still returns true.
        try {
            //delete query; a null id is left unbound and matches no row
            mDatabase.delete(DbTables.TABLE_NAME_SHOPPING_LIST,
                    DbTables.COLUMN_PRODUCT_ID + "=?",
                    productId == null ? null : new String[]{productId});
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * @return Boolean value true, wne inserting the information to shopping list table
     * otherwise false
     */
    public Boolean addShoppingList(String productId, String name, String productPrice,
                                   String slug, String image, String description,
                                   int productQuantity) {

        // The product's name, slug, image and description go into the shared category columns, and
        // quantity goes into the INTEGER column. The table has no key, so adding the same
        // productId twice stores two rows.
        try {
            //insert query
            ContentValues values = new ContentValues();
            values.put(DbTables.COLUMN_PRODUCT_ID, productId);
            values.put(DbTables.COLUMN_CATEGORY_NAME, name);
            values.put(DbTables.COLUMN_PRODUCT_PRICE, productPrice);
            values.put(DbTables.COLUMN_CATEGORY_SLUG, slug);
            values.put(DbTables.COLUMN_CATEGORY_IMAGE, image);
            values.put(DbTables.COLUMN_CATEGORY_DESCRIPTION, description);
            values.put(DbTables.COLUMN_PRODUCT_QUANTITY, productQuantity);

            mDatabase.insert(DbTables.TABLE_NAME_SHOPPING_LIST, null, values);
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * @return Boolean value, true when updated database
     */
    public boolean updateShoppingList(int productId, int productQuantity) {
        // productId is an int joined into the where clause and compared with the TEXT column, so
        // 12 gives product_id=12 and updates every row whose stored id is the text 12. An id with
        // no row changes nothing and still returns true.
        try {

            //update query
            ContentValues values = new ContentValues();
            values.put(DbTables.COLUMN_PRODUCT_QUANTITY, productQuantity);

            mDatabase.update(DbTables.TABLE_NAME_SHOPPING_LIST, values,
                    DbTables.COLUMN_PRODUCT_ID + "=" + productId, null);
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * @return not null ArrayList of AllProducts model class
     */
    public ArrayList<AllProducts> getShoppingList() {

        // Stays empty, never null, when the table has no rows.
        ArrayList<AllProducts> allProducts = new ArrayList<>();

        //select or get quer
        String selectQuery = "Select * from " + DbTables.TABLE_NAME_SHOPPING_LIST;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the loop is skipped and the empty list
        // is returned.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                // product_id is stored as text but read with getInt, so the AllProducts id is the
                // numeric form of the id given to addShoppingList.
                int productId = cursor.getInt(cursor.getColumnIndex(DbTables.COLUMN_PRODUCT_ID));
                int productQuantity = cursor.getInt(cursor.getColumnIndex(DbTables.COLUMN_PRODUCT_QUANTITY));
                String name = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_NAME));
                String slug = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_SLUG));
                String productPrice = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_PRODUCT_PRICE));
                String description = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_DESCRIPTION));
                String image = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_IMAGE));

                // Constructor order is id, name, price, slug, image, description, quantity, unlike
                // the column order of the table.
                allProducts.add(new AllProducts(
                        productId, name, productPrice, slug, image, description, productQuantity
                ));
                cursor.moveToNext();
            }
        }
        // Closes the cursor before returning so its resources are released on the normal path.
        cursor.close();

        return allProducts;
    }



    /**
     * @return Boolean value true, wne inserting the information to all category table
     * otherwise false
     */
    public Boolean addSubCategory(String id, String name, String slug, String parent, String description, String image) {

        // Subcategories are written to the all_category table, which getSubCategories later
        // filters by its parent column.
        try {
            //insert query
            ContentValues values = new ContentValues();
            values.put(DbTables.COLUMN_CATEGORY_ID, id);
            values.put(DbTables.COLUMN_CATEGORY_PARENT, parent);
            values.put(DbTables.COLUMN_CATEGORY_NAME, name);
            values.put(DbTables.COLUMN_CATEGORY_SLUG, slug);
            values.put(DbTables.COLUMN_CATEGORY_IMAGE, image);
            values.put(DbTables.COLUMN_CATEGORY_DESCRIPTION, description);

            mDatabase.insert(DbTables.TABLE_NAME_All_CATEGORY, null, values);
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * get user info from the table
     */
    public ArrayList<User> getUserInfo() {

        ArrayList<User> users = new ArrayList<>();

        //select or get quer
        String selectQuery = "Select * from " + DbTables.TABLE_NAME_USER;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        // Only the first row is read, so the list holds at most one user even when several rows
        // were inserted.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();

            String userId = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_USER_ID));
            String username = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_USERNAME));
            String email = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_EMAIL));

            users.add(new User(userId, username, email));
        }
        cursor.close();

        return users;
    }

    /**
     * @return Boolean value, true when inserted the user information
     */
    public Boolean addUser(String userId, String username, String email) {
        // The three values bind by position in the user table's column order from DbHelper:
        // user_id, username, email. Passing them as bind arguments keeps quotes inside a value
        // from changing the statement.
        try {
            //insert query
            mDatabase.execSQL("Insert INTO " + DbTables.TABLE_NAME_USER + " VALUES ( ?,?,? )",
                    new Object[]{userId, username, email});


        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    /**
     * @return Boolean value true, when insert the main_category information
     */
    public Boolean addMainCategory(String id, String name, String slug, String parent, String description, String image) {
        try {
            // Bind order is id, name, slug, description, image, parent, which matches the
            // main_category column order in DbHelper rather than this method's parameter order.
            // Changing either side stores values in the wrong columns.
            mDatabase.execSQL("Insert INTO " + DbTables.TABLE_NAME_MAIN_CATEGORY + " VALUES ( ?,?,?,?,?,? )",
                    new Object[]{id, name, slug, description, image, parent});
        } catch (Exception exc) {
            return false;
        }
        return true;
    }


    /**
     * this table insert information of under sub category information
     * @return boolean value
     */
    public Boolean addUnderSubCategory(int id, String name, String slug, int parent, String description, String image) {

        // The int id and parent are stored into TEXT columns, so getUnderSubCategory reads them
        // back as strings, for example 7 as the text 7.
        try {
            //insert query
            ContentValues values = new ContentValues();
            values.put(DbTables.COLUMN_CATEGORY_ID, id);
            values.put(DbTables.COLUMN_CATEGORY_PARENT, parent);
            values.put(DbTables.COLUMN_CATEGORY_NAME, name);
            values.put(DbTables.COLUMN_CATEGORY_SLUG, slug);
            values.put(DbTables.COLUMN_CATEGORY_IMAGE, image);
            values.put(DbTables.COLUMN_CATEGORY_DESCRIPTION, description);

            mDatabase.insert(DbTables.TABLE_NAME_UNDER_SUB_CATEGORY, null, values);
        } catch (Exception exc) {
            return false;
        }
        return true;
    }

    //get main_category list information

    /**
     * get main_category list information
     *
     * @return not null Arraylist
     */
    public ArrayList<Category_Product> getMainCategories() {

        // Columns are looked up by name, so the result does not depend on the table's column
        // order.
        ArrayList<Category_Product> all_categories = new ArrayList<>();

        //select or get quer
        String selectQuery = "Select * from " + DbTables.TABLE_NAME_MAIN_CATEGORY;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String id = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_ID));
                String name = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_NAME));
                String slug = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_SLUG));
                String description = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_DESCRIPTION));
                String image = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_IMAGE));
                String parent = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_PARENT));

                // Constructor order here is id, name, slug, parent, description, image.
                all_categories.add(new Category_Product(
                        id, name, slug, parent, description, image
                ));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return all_categories;
    }

    /**
     * get subcategory list information
     *
     * @return not null Arraylist
     */
    public ArrayList<Category_Product> getSubCategories(String parent) {

        ArrayList<Category_Product> all_categories = new ArrayList<>();

        //select or get quer; a null parent is left unbound and matches no row
        String selectQuery = "Select * from " + DbTables.TABLE_NAME_All_CATEGORY
                + " where " + DbTables.COLUMN_CATEGORY_PARENT + " = ?";
        // Returns only rows whose parent text equals the argument; for example a parent of 15
        // matches rows stored with parent 15 and nothing else.
        Cursor cursor = mDatabase.rawQuery(selectQuery, parent == null ? null : new String[]{parent});

        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor past the last row, so isAfterLast
            // is true at once and the loop does not run.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String id = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_ID));
                String name = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_NAME));
                // Logs each row's name, slug and parent under separate tags at error level while
                // the list is built.
                Log.e("Subname", String.valueOf(name));
                String slug = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_SLUG));
                Log.e("Subslug", String.valueOf(slug));
                String description = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_DESCRIPTION));
                String image = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_IMAGE));
                String parentCateId = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_PARENT));
                Log.e("parent", parentCateId);

                all_categories.add(new Category_Product(
                        id, name, slug, parentCateId, description, image
                ));
                cursor.moveToNext();
            }
            // Closed inside the null check, after every row has been copied.
            cursor.close();
        }

        return all_categories;
    }

    /**
     * get underSubCategory list information
     *
     * @return not null Arraylist
     */
    public ArrayList<Category_Product> getUnderSubCategory() {

        ArrayList<Category_Product> all_categories = new ArrayList<>();

        //select or get quer
        String selectQuery = "Select * from " + DbTables.TABLE_NAME_UNDER_SUB_CATEGORY;
        // Reads the whole under_sub_category table with no filter; each entry carries its parent
        // value for the caller to group by.
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                String id = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_ID));
                String name = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_NAME));
                String slug = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_SLUG));
                String description = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_DESCRIPTION));
                String image = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_IMAGE));
                String parent = cursor.getString(cursor.getColumnIndex(DbTables.COLUMN_CATEGORY_PARENT));

                all_categories.add(new Category_Product(
                        id, name, slug, parent, description, image
                ));
                cursor.moveToNext();
            }
        }
        cursor.close();

        return all_categories;
    }


    /**
     * creates all category table
     */
    public void create_allCategoryTable() {
        // Hands the shared database to DbHelper's static builder. Each create call throws if the
        // table already exists, so the matching drop must run first when rebuilding a table.
        DbHelper.create_allCategoryTable(mDatabase);
    }

    /**
     * creates maian category table
     */
    public void create_mainCategoryTable() {
        DbHelper.create_mainCategoryTable(mDatabase);
    }

    /**
     * creates under sub category table
     */
    public void create_underSubCategoryTable() {
        DbHelper.create_underSubCategoryTable(mDatabase);
    }

    /**
     * drops under sub category table
     */
    public void drop_underSubCategoryTable() {
        // DbHelper returns true or false here, but this wrapper discards the result.
        DbHelper.drop_underSubCategoryTable(mDatabase);
    }

    /**
     * creates user table
     */
    public void create_userTable() {
        DbHelper.create_userTable(mDatabase);
    }

    /**
     * drops main category table
     */
    public void drop_mainCategoryTable() {
        DbHelper.drop_mainCategoryTable(mDatabase);
    }

    /**
     * creates shpoppingList table
     */
    public void create_shoppingListTable() {
        DbHelper.create_shoppingListTable(mDatabase);
    }

    /**
     * drops shopping list table
     */
    public void drop_shoppingListTable() {
        DbHelper.drop_shoppingListTable(mDatabase);
    }

    /**
     * drops all category table
     */
    public void drop_allCategoryTable() {
        DbHelper.drop_allCategoryTable(mDatabase);
    }

    /**
     * drops user table
     * @return true when the table was dropped
     */
    public boolean drop_userTable() {
        // Passes DbHelper's result through: false only when the DROP statement threw.
        return DbHelper.drop_userTable(mDatabase);
    }
}

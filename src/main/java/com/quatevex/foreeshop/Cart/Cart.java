/*
 * Keeps one process-wide shopping cart, all in static fields: a map from product id to quantity, a
 * list of the distinct products in the cart, and a rounded total. Each add or remove updates the
 * map and mirrors the change into the saved shopping list through HomeActivity.dbController. It
 * then refreshes the header badge with the summed quantity and recomputes the total. The first
 * getCart() call rebuilds this state from the database, so the controller and badge must exist
 * before any code asks for the cart.
 */
package com.quatevex.foreeshop.Cart;

import android.util.Log;

import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.model.AllProducts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Cart {

    private static Cart cart;
    /**
     * Holds each product at most once, while the quantities live only in hashMapCartItems.
     */
    private static ArrayList<AllProducts> listOfCartItems = new ArrayList<>();
    private static HashMap<Integer, Integer> hashMapCartItems = new HashMap<>();
    private static ArrayList<AllProducts> allProducts= new ArrayList<>();
    static int totalPrice = 0;
    int cartSize = 0;


    private Cart() {
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public ArrayList<AllProducts> getListOfCartItems() {
        return listOfCartItems;
    }
    /**
     * Sums quantities, not distinct products, so the map {5:2, 9:1} gives 3.
     */
    public int getCartSize() {
        cartSize = 0;
        for (Map.Entry<Integer, Integer> entry : hashMapCartItems.entrySet()) {
            Integer qty = entry.getValue();
            cartSize += qty;
        }
        return cartSize;
    }

    public void setListOfCartItems(ArrayList<AllProducts> listOfCartItems) {
        this.listOfCartItems = listOfCartItems;
    }



    /**
     * An existing id goes from, say, 2 to 3 and its database row is updated. A new id starts at 1
     * and gets a new row. The product list is appended only when the id is not already listed.
     */
    public void addToCart(AllProducts cartProduct, int id) {
        if (hashMapCartItems.get(id) != null) {
            int count = hashMapCartItems.get(id);
            count += 1;
            hashMapCartItems.put(id, count);
            updateShoppingList(cartProduct, count);
        } else if (!hashMapCartItems.containsKey(id)) {
            hashMapCartItems.put(id, 1);
            createShoppingList(cartProduct, 1);

        }
        HomeActivity.badgeHolderLayout.setCount(getCartSize());
        addToArrayListOfCart(cartProduct, id);
        calcTotal();

    }

    /**
     * A linear scan by id keeps the list free of duplicates, so calling this for an item already
     * present has no effect.
     */
    private static void addToArrayListOfCart(AllProducts product, int id) {
        Boolean isDuplicate = false;
        for (int i = 0; i < listOfCartItems.size(); i++) {
            if (listOfCartItems.get(i).getId() == id) {
                isDuplicate = true;
                break;
            }

        }

        if (!isDuplicate) {

            listOfCartItems.add(product);
        }


    }

    /**
     * Going from 1 to 0 removes the id from the map, the list and the database instead of storing
     * a zero. An id not in the map changes nothing, but the badge and total are still refreshed.
     */
    public void removeFromCart(AllProducts cartProduct, int id) {
        if (hashMapCartItems.get(id) != null) {
            int count = hashMapCartItems.get(id);
            count -= 1;
            if (count != 0) {
                hashMapCartItems.put(id, count);
                updateShoppingList(cartProduct, count);

            } else {
                hashMapCartItems.remove(id);
                removeFromCartArrayList(id);

            }

        }

        HomeActivity.badgeHolderLayout.setCount(getCartSize());
        calcTotal();

    }

    private void removeFromCartArrayList(int id) {
        for (int i = 0; i < listOfCartItems.size(); i++) {
            if (listOfCartItems.get(i).getId() == id) {
                listOfCartItems.remove(listOfCartItems.get(i));
                deleteItem(id);
                break;
            }
        }
    }

    private void deleteItem(int id) {
        Log.e("ShoppingListDeletedOne", HomeActivity.dbController.deleteSpecificShoppingList(Integer.toString(id)).toString());
    }

    /**
     * The total is rebuilt from zero each time. Each listed item's price text is parsed as a
     * double, multiplied by its quantity and rounded, so "12.5" at quantity 3 gives 37.5, which
     * rounds to 38.
     */
    public static void calcTotal() {
        totalPrice=0;
        for (int i = 0; i < listOfCartItems.size(); i++) {
            if (hashMapCartItems.get(listOfCartItems.get(i).getId()) != null) {
                totalPrice += Math.round((Double.parseDouble(listOfCartItems.get(i).getPrice()) * hashMapCartItems.get(listOfCartItems.get(i).getId())));
            }
        }

    }

    public static Cart getCart() {
        if (cart == null) {
            listOfCartItems = new ArrayList<>();
            hashMapCartItems = new HashMap<>();
            // The instance is assigned before the restore loop, so the getCart() call inside the
            // loop returns this object instead of repeating the restore.
            cart = new Cart();
            // Restore the saved cart contents from the local database
            allProducts = HomeActivity.dbController.getShoppingList();
            Log.e("ShoppingListGet", Integer.toString(allProducts.size()));
            if (allProducts != null && allProducts.size() > 0) {
                for (int i = 0; i < allProducts.size(); i++) {
                    // Saved quantities go straight into the map, bypassing addToCart, so the
                    // restore writes nothing back to the database.
                    hashMapCartItems.put(allProducts.get(i).getId(), allProducts.get(i).getQuantity());
                    addToArrayListOfCart(allProducts.get(i), allProducts.get(i).getId());
                    HomeActivity.badgeHolderLayout.setCount(getCart().getCartSize());

                }
                calcTotal();
            }
        }

        return cart;
    }

    /**
     * Clears the in-memory state, zeroes the badge and deletes every saved shopping-list row.
     */
    public void resetCart() {
        cart = new Cart();
        listOfCartItems = new ArrayList<>();
        hashMapCartItems = new HashMap<>();
        totalPrice = 0;
        HomeActivity.badgeHolderLayout.setCount(0);
        Log.e("ShoppingListDeleted", HomeActivity.dbController.deleteShoppingList().toString());
    }

    private void updateShoppingList(AllProducts cartProduct, int quantity) {

       Log.e("ShoppingListUpdated", String.valueOf(HomeActivity.dbController.updateShoppingList(cartProduct.getId(),quantity)));
    }

    private void createShoppingList(AllProducts cartProduct, int quantity) {
        Log.e("ShoppingListAdded", HomeActivity.dbController.addShoppingList(Integer.toString(cartProduct.getId()), cartProduct.getTitle(), cartProduct.getPrice(), cartProduct.getCategory(), cartProduct.getImage(), cartProduct.getDescription(), quantity).toString());
    }

    public HashMap<Integer, Integer> getHashMapCartItems() {
        return hashMapCartItems;
    }
}

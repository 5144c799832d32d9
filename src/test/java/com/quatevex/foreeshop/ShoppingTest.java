/*
 * Robolectric tests of the shopping flow against the base class's local store server. They cover
 * adding products from home and sale rows, the cart's counting, rounding and line removal, the
 * cart screen, the checkout form's checks, placing an order, and the orders tabs. Cart.getCart()
 * and the DbController shopping list are shared state: each cart change shows in both and in the
 * badge, and newProcess plus launch rebuilds the cart from the stored rows. Store replies reach
 * the app on OkHttp threads, so asserts that depend on them run inside waitFor.
 */
package com.quatevex.foreeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.quatevex.foreeshop.Cart.Cart;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.Fragments.CartFragment;
import com.quatevex.foreeshop.Fragments.CheckOutFragment;
import com.quatevex.foreeshop.Fragments.HomeFragment;
import com.quatevex.foreeshop.Fragments.OrdersFragment;
import com.quatevex.foreeshop.model.AllProducts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * J7 cart from product rows, J8 cart screen, J9 checkout, J14 orders, and the cart's rules.
 */
public class ShoppingTest extends StoreTestBase {

    /**
     * setSelectedItemId runs the bottom navigation listener as a tap does. idle then lets the
     * fragment transaction commit.
     */
    private static void tab(HomeActivity activity, int id) {
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(id);
        idle();
    }

    /**
     * Call this before launch so the activity starts logged in and checkout is prefilled from this
     * user.
     */
    private static void storeUser() {
        DbController.get(RuntimeEnvironment.getApplication()).addUser("1", "ayesha", "ayesha@shop.example");
    }

    /**
     * Reads the persisted shopping list as product id to quantity, so asserts compare what a
     * restart would load rather than the in-memory cart.
     */
    private static Map<Integer, Integer> savedCart() {
        Map<Integer, Integer> saved = new TreeMap<>();
        for (AllProducts product : DbController.get(RuntimeEnvironment.getApplication()).getShoppingList()) {
            saved.put(product.getId(), product.getQuantity());
        }
        return saved;
    }

    @Test
    public void productRowsFillTheBadgeAndTheSavedCartWhichTheNextStartRestores() throws Exception {
        HomeActivity activity = launchHome();
        // The steps +, +, -, + take the row from 0 to 1, 2, 1, 2. Each step changes the cart
        // directly, which is why add_to_cart then only reports the item as already in the cart.
        View featured = row(view(activity, R.id.featureProduct_GridLayout), 0);
        int first = HomeFragment.featuredProducts.get(0).getId();
        click(featured.findViewById(R.id.increment));
        click(featured.findViewById(R.id.increment));
        click(featured.findViewById(R.id.decrement));
        click(featured.findViewById(R.id.increment));
        assertEquals("2", text(featured, R.id.item_quantity));
        click(featured.findViewById(R.id.add_to_cart));
        assertEquals("Already In Cart", ShadowToast.getTextOfLatestToast());

        // "View all" for sales replaces home with a list of the sale products, and that list
        // supplies the next row.
        click(view(activity, R.id.View_sales_all));
        View onSale = row(view(activity, R.id.sub_categories_recyclerView), 0);
        int second = HomeFragment.salesProduct.get(0).getId();
        // A product not yet in the cart goes in with quantity 1, so the badge reads 2 + 1 = 3.
        click(onSale.findViewById(R.id.add_to_cart));
        assertEquals("Added into Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(onSale, R.id.item_quantity));
        assertEquals("3", badge());
        assertEquals(Map.of(first, 2, second, 1), savedCart());

        // newProcess clears the listed classes' static fields as a restart would. launch then
        // reloads the cart from the stored list.
        newProcess();
        launch();
        assertEquals("3", badge());
        assertEquals(Map.of(first, 2, second, 1), Cart.getCart().getHashMapCartItems());
    }

    @Test
    public void cartRulesCountQuantitiesRoundEachLineAndDropEmptiedLines() {
        launch();
        Cart cart = Cart.getCart();
        AllProducts scarf = new AllProducts(7, "Scarf", "149.5", "scarves", "4", "", "", 0);
        AllProducts pin = new AllProducts(8, "Pin", "10", "", "4", "", "", 0);
        // Three adds of the scarf give quantity 3 and one add of the pin gives 1. That is 4 units
        // in 2 lines, and the total is round(149.5 × 3) + 10 = 449 + 10 = 459.
        cart.addToCart(scarf, 7);
        cart.addToCart(scarf, 7);
        cart.addToCart(scarf, 7);
        cart.addToCart(pin, 8);
        assertEquals(4, cart.getCartSize());
        assertEquals(Math.round(149.5 * 3) + 10, cart.getTotalPrice());
        assertEquals(2, cart.getListOfCartItems().size());

        // The first remove takes the pin's quantity to 0 and drops its line. The second finds no
        // line and leaves the cart as it was, which leaves 449 and a badge of 3.
        cart.removeFromCart(pin, 8);
        cart.removeFromCart(pin, 8);
        assertNull(cart.getHashMapCartItems().get(8));
        assertEquals(Map.of(7, 3), savedCart());
        assertEquals(449, cart.getTotalPrice());
        assertEquals("3", badge());
    }

    @Test
    public void cartScreenShowsLinesAndFollowsEachChange() {
        DbController db = DbController.get(RuntimeEnvironment.getApplication());
        // The image addresses point at the local store. Totals are 2 × 2500 + 1 × 1200 = 6200.
        db.addShoppingList("101", "Leather Handbag", "2500", "", store.url() + "images/red.png", "", 2);
        db.addShoppingList("102", "Canvas Tote Bag", "1200", "", store.url() + "images/blue.png", "", 1);
        HomeActivity activity = launch();

        click(activity.findViewById(R.id.iconCart));
        assertTrue(screen(activity) instanceof CartFragment);
        TextView total = view(activity, R.id.total_amount);
        assertEquals("Rs: 6200/=", total.getText().toString());
        RecyclerView lines = view(activity, R.id.RecyclerView_Cart);
        View bag = row(lines, 0);
        assertEquals("Items: 2", text(bag, R.id.cart_item_items));
        // A line's price is quantity times unit price: 2 × 2500 = 5000.
        assertEquals("Rs: 5000", text(bag, R.id.cart_item_total_price));

        // The bag goes to 3, so the total is 7500 + 1200 = 8700.
        click(bag.findViewById(R.id.cart_item_btn_add));
        assertEquals("Rs: 8700/=", total.getText().toString());
        assertEquals("Items: 3", text(row(lines, 0), R.id.cart_item_items));
        // The tote had one unit, so removing it drops the line. That leaves 7500, one adapter row,
        // and a badge of 3.
        click(row(lines, 1).findViewById(R.id.cart_item_btn_remove));
        assertEquals("Rs: 7500/=", total.getText().toString());
        assertEquals(1, lines.getAdapter().getItemCount());
        assertEquals("3", badge());

        // Switching to another tab and back shows the cart screen again.
        tab(activity, R.id.navigation_store);
        tab(activity, R.id.navigation_cart);
        assertTrue(screen(activity) instanceof CartFragment);
    }

    @Test
    public void loggedOutCheckoutOpensTheLoginAndRegisterDialogs() {
        HomeActivity activity = launch();
        tab(activity, R.id.navigation_checkout);
        assertTrue(screen(activity) instanceof CheckOutFragment);

        // When logged out, the checkout screen offers sign-in and sign-up links, and each one
        // opens its own dialog.
        click(view(activity, R.id.edittext_siginNow));
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing() && login.findViewById(R.id.sign_in) != null);
        click(view(activity, R.id.edittext_siginUp));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_create_my_account) != null);
    }

    /**
     * Values go in this order: first name, last name, phone, city, email, address. Returns the
     * first field error, or null when the order passed its checks.
     */
    private static String fill(HomeActivity activity, String... values) {
        return submit(screen(activity).requireView(), R.id.btn_place_my_order, new int[]{R.id.edittext_firstname,
                R.id.edittext_lastname, R.id.edittext_cell, R.id.edittext_city, R.id.edittext_email, R.id.edittext_address},
                values);
    }

    @Test
    public void checkoutChecksStopAtTheFirstFailingField() {
        // A cart line is stored first, so an empty cart is not what stops these submissions.
        DbController.get(RuntimeEnvironment.getApplication()).addShoppingList("101", "Leather Handbag", "2500", "", "", "", 1);
        HomeActivity activity = launch();
        tab(activity, R.id.navigation_checkout);

        assertEquals("First Name Missing!", fill(activity, "", "", "", "", "", ""));
        assertEquals("Last Name Missing!", fill(activity, "Ayesha", "", "", "", "", ""));
        // A phone number without a leading 0 fails that check before its length is looked at.
        assertEquals("Number Must Start With 0 !", fill(activity, "Ayesha", "Khan", "3001234567", "", "", ""));
        assertEquals("Number Must Be Of 11 Characters !", fill(activity, "Ayesha", "Khan", "0300123", "", "", ""));
        // A city of one space counts as missing.
        assertEquals("City Missing!", fill(activity, "Ayesha", "Khan", "03001234567", " ", "", ""));
        assertEquals("Invalid Email Address!", fill(activity, "Ayesha", "Khan", "03001234567", "Karachi", "ayesha@", ""));
        assertEquals("Complete Address Required!",
                fill(activity, "Ayesha", "Khan", "03001234567", "Karachi", "ayesha@shop.example", "Street 4"));
    }

    @Test
    public void anOrderReachesTheStoreEmptiesTheCartAndIsListedForTheCustomer() {
        storeUser();
        HomeActivity activity = launch();
        tab(activity, R.id.navigation_checkout);
        // With a stored user, first name and email are prefilled from that user.
        assertEquals("ayesha", ((EditText) view(activity, R.id.edittext_firstname)).getText().toString());
        assertEquals("ayesha@shop.example", ((EditText) view(activity, R.id.edittext_email)).getText().toString());
        click(view(activity, R.id.btn_place_my_order));
        assertEquals("Your Cart is Empty!", ShadowToast.getTextOfLatestToast());

        // Two adds of 105 give 2 × 950 = 1900 for that line, plus 2200 for 107, so the order total
        // is 4100.
        Cart.getCart().addToCart(new AllProducts(105, "Mini Crossbody Bag", "950", "", "3.00", "", "", 0), 105);
        Cart.getCart().addToCart(new AllProducts(105, "Mini Crossbody Bag", "950", "", "3.00", "", "", 0), 105);
        Cart.getCart().addToCart(new AllProducts(107, "Summer Dress", "2200", "", "3.80", "", "", 0), 107);
        assertNull(fill(activity, "Ayesha", "Khan", "03001234567", "Karachi", "ayesha@shop.example", "House 12, Street 4, Clifton"));
        // The order is answered on an OkHttp thread and its toast is posted to the main looper, so
        // the test polls instead of asserting at once.
        waitFor(() -> "Your Order has placed".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        // On success the app returns home and empties the cart in memory, in the stored list and
        // in the badge.
        assertTrue(screen(activity) instanceof HomeFragment);
        assertEquals(0, Cart.getCart().getCartSize());
        assertEquals(Map.of(), savedCart());
        assertEquals("0", badge());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        idle();
        RecyclerView orders = view(activity, R.id.RecyclerView_orders);
        // The processing tab now holds the user's existing order 4 plus the new order 5, which is
        // listed second.
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 2);
        View placed = row(orders, 1);
        assertEquals("ORDERS 5", text(placed, R.id.textView_order_id));
        assertEquals("processing", text(placed, R.id.textView_order_status));
        assertEquals("Total: Rs 4100.00", text(placed, R.id.textView_order_total));
        RecyclerView lines = placed.findViewById(R.id.recyclerView_inline_products);
        assertEquals("x 2", text(row(lines, 0), R.id.textView_product_total_quantity));
        assertEquals("Rs. 1900.00", text(row(lines, 0), R.id.textView_product_total_price));
    }

    @Test
    public void ordersShowEachTabOfTheStoredUser() {
        storeUser();
        HomeActivity activity = launch();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        idle();
        assertTrue(screen(activity) instanceof OrdersFragment);
        assertEquals("ORDERS", title(activity));
        RecyclerView orders = view(activity, R.id.RecyclerView_orders);
        // The orders screen opens on the processing tab, which holds only order 4 for this user.
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1);
        View order = row(orders, 0);
        assertEquals("ORDERS 4", text(order, R.id.textView_order_id));
        assertEquals("CREATED AT : 2019-05-11T12:00:00", text(order, R.id.textView_created_at));
        assertEquals("Canvas Tote Bag", text(row(order.findViewById(R.id.recyclerView_inline_products), 0), R.id.textView_product_name));

        click(view(activity, R.id.completed_orders));
        // The status check waits until the rows are the completed tab's own, not stale rows from
        // the earlier tab that happen to have the same count.
        waitFor(() -> orders.getAdapter().getItemCount() == 2 && "completed".equals(text(row(orders, 0), R.id.textView_order_status)));
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ids.add(text(row(orders, i), R.id.textView_order_id));
        }
        assertEquals(List.of("ORDERS 1", "ORDERS 2"), ids);

        click(view(activity, R.id.pending_orders));
        waitFor(() -> orders.getAdapter().getItemCount() == 1 && "pending".equals(text(row(orders, 0), R.id.textView_order_status)));
        assertEquals("Total: Rs 6500.00", text(row(orders, 0), R.id.textView_order_total));
    }

    @Test
    public void loggedOutOrdersAskToLoginAndOpenTheLoginDialog() {
        HomeActivity activity = launch();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_orders, 0);
        idle();
        // When logged out, orders gives an alert instead of a screen, and its positive button
        // opens the login dialog.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login to Continue..", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        click(alert.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.sign_in) != null);
    }
}

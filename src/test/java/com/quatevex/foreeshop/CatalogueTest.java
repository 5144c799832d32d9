/*
 * Checks the catalogue screens of HomeActivity end to end under Robolectric, against the local
 * store server held in store. It covers home sections, the category tree kept in SQLite, view-all
 * grids, paging in a category listing, search, item details and the sub-category tile grid.
 * Screens are reached by clicks, through the drawer, or by committing a fragment with arguments.
 * Results are read from HomeFragment's static lists, DbController, RecyclerView rows and toasts.
 * Replies are posted back on the main looper, so tests idle or waitFor before asserting, and
 * counts of tagged log lines show when a search reply has been handled.
 */
package com.quatevex.foreeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.quatevex.foreeshop.Adapter.MainSubCategoryAdapter;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.Fragments.HomeFragment;
import com.quatevex.foreeshop.Fragments.ItemDetailsFragment;
import com.quatevex.foreeshop.Fragments.MainSubFragment;
import com.quatevex.foreeshop.Fragments.ProductListingFragment;
import com.quatevex.foreeshop.Fragments.SearchFragment;
import com.quatevex.foreeshop.model.AllProducts;
import com.quatevex.foreeshop.model.Category_Product;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import storeserver.StoreServer;

/**
 * J2 home sections, J3 view all, J4 categories, J5 search, J6 item details, J15 sub-category grid.
 */
public class CatalogueTest extends StoreTestBase {

    /**
     * A sorted set makes the comparison ignore the order of a section and any repeated title.
     */
    private static Set<String> titles(List<AllProducts> products) {
        Set<String> titles = new TreeSet<>();
        for (AllProducts product : products) {
            titles.add(product.getTitle());
        }
        return titles;
    }

    /**
     * The same applies to category names, so the row order of the tree does not matter.
     */
    private static Set<String> names(List<Category_Product> categories) {
        Set<String> names = new TreeSet<>();
        for (Category_Product category : categories) {
            names.add(category.getName());
        }
        return names;
    }

    @Test
    public void homeSectionsAndTheCategoryTreeComeFromTheStore() {
        HomeActivity activity = launchHome();

        // The home sections fill HomeFragment's static lists, and the assertions read these lists
        // directly instead of the screen.
        assertEquals(Set.of("Leather Handbag", "Evening Clutch", "Running Sneakers", "Steel Watch"),
                titles(HomeFragment.featuredProducts));
        assertEquals(Set.of("Canvas Tote Bag", "Travel Shoulder Bag", "Mini Crossbody Bag", "Summer Dress"),
                titles(HomeFragment.newArrivalProducts));
        assertEquals(Set.of("Canvas Tote Bag", "Mini Crossbody Bag", "Summer Dress"), titles(HomeFragment.salesProduct));
        // Sold inside 2018-06-01 .. 2019-03-01; the order of May 2019 is left out.
        assertEquals(Set.of("Running Sneakers", "Leather Handbag", "Steel Watch"), titles(HomeFragment.bestSeller));
        View featured = row(view(activity, R.id.featureProduct_GridLayout), 0);
        // Home grid prices carry the same Rs: prefix as the details screen.
        assertTrue(text(featured, R.id.item_price).startsWith("Rs: "));

        DbController db = DbController.get(activity);
        // The tree is also saved in SQLite. Women and Men are top level, and looking up "10" gives
        // Bags & Shoes and Clothing.
        assertEquals(Set.of("Women", "Men"), names(db.getMainCategories()));
        assertEquals(Set.of("Bags & Shoes", "Clothing"), names(db.getSubCategories("10")));
        // HomeFragment.categories pairs each sub-category with its children, starting with Bags &
        // Shoes, which holds Handbags and Sneakers.
        assertEquals("Bags & Shoes", HomeFragment.categories.get(0).getSubCategoryName());
        assertEquals(Set.of("Handbags", "Sneakers"), names(HomeFragment.categories.get(0).getUnderSubCategory()));
    }

    @Test
    public void theHomeScreenIsFreedWhenTheStoreRefusesItsSections() {
        // With store.url pointing at a path the server does not serve, every section request
        // fails. The test passes only if the progress dialog is still dismissed after those
        // failures.
        System.setProperty("store.url", store.url() + "gone/");
        launch();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void offlineTheTreeIsRebuiltFromSqlite() throws Exception {
        launchHome();
        newProcess();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the launch shows the offline toast and builds its three category
        // pairs from the tables the first launch filled, with no section products.
        shadowOf(cm).setActiveNetworkInfo(null);

        launch();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(3, HomeFragment.categories.size());
        assertEquals(Set.of("Watches", "Scarves"), names(HomeFragment.categories.get(2).getUnderSubCategory()));
        // featuredProducts can be null or empty when nothing was fetched, so both count as zero.
        assertEquals(0, HomeFragment.featuredProducts == null ? 0 : HomeFragment.featuredProducts.size());
    }

    @Test
    public void viewAllOpensTheGridOfEachSection() {
        HomeActivity activity = launchHome();
        // Links, titles and counts line up by index: featured 4, new arrival 4, sales 3 and best
        // seller 3, matching the sets checked on the home screen.
        int[] links = {R.id.featureProduct_viewAll, R.id.new_Arrival_tv, R.id.View_sales_all, R.id.best_seller_view_all};
        String[] sections = {"FEATURED", "NEW ARRIVAL", "SALES", "BEST SELLER"};
        int[] sizes = {4, 4, 3, 3};
        for (int i = 0; i < links.length; i++) {
            click(view(activity, links[i]));
            assertTrue(screen(activity) instanceof ProductListingFragment);
            assertEquals(sections[i], title(activity));
            assertEquals(sizes[i], ((RecyclerView) view(activity, R.id.sub_categories_recyclerView)).getAdapter().getItemCount());
            // Back returns to home so the next link exists, and idle lets the fragment transaction
            // finish.
            activity.onBackPressed();
            idle();
        }
    }

    /**
     * Fakes a finger dragging up from y 250 to -2000 in 40-pixel steps, far enough past the last
     * row to ask for the next page.
     */
    private static void dragToTheEnd(RecyclerView list) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 250, 0));
        for (int y = 240; y >= -2000; y -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, -2000, 0));
    }

    @Test
    public void categoriesExpandAndListTheirProductsPageByPage() throws Exception {
        HomeActivity activity = launchHome();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_categories, 0);
        idle();
        RecyclerView rows = view(activity, R.id.RecyclerView_listing);
        // The list has three rows, the same three pairs as the home tree.
        assertEquals(3, rows.getAdapter().getItemCount());
        View bags = row(rows, 0);
        assertEquals("Bags & Shoes", text(bags, R.id.category_name));

        // Tapping a row header shows that row's sub-category list.
        click(bags.findViewById(R.id.relative_layout));
        RecyclerView subs = bags.findViewById(R.id.RecyclerView_subCategories);
        assertEquals(View.VISIBLE, subs.getVisibility());
        // A second row opens while the first stays open.
        View clothing = row(rows, 1);
        click(clothing.findViewById(R.id.relative_layout));
        assertEquals(View.VISIBLE, clothing.findViewById(R.id.RecyclerView_subCategories).getVisibility());
        // Tapping a sub-category opens its product listing, titled with the name upper-cased.
        click(row(subs, 0).findViewById(R.id.subCategory_name));

        assertEquals("HANDBAGS", title(activity));
        RecyclerView grid = view(activity, R.id.sub_categories_recyclerView);
        // The first page of Handbags holds four products. A fifth arrives only with the next page.
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        // Back from a search on the listing, paging goes on; a failed page comes again.
        ((EditText) view(activity, R.id.edittext_product_search)).setText("watch");
        click(view(activity, R.id.btn_search));
        // Back must restore the listing with its four loaded rows and its paging state, not start
        // over.
        activity.onBackPressed();
        idle();
        RecyclerView again = view(activity, R.id.sub_categories_recyclerView);
        assertEquals(4, again.getAdapter().getItemCount());

        // The port is kept so the server can return at the same address the app already uses.
        int port = URI.create(store.url()).getPort();
        store.stop();
        // With the server down, the next-page request fails. idleFor lets the scroll settle and
        // the load run, and the failure shows as a ProductListing log line.
        dragToTheEnd(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> !ShadowLog.getLogsForTag("ProductListing").isEmpty());
        // Once the server is back on the same port, scrolling up and down again retries the failed
        // page, which adds Mini Crossbody Bag as row five.
        store = StoreServer.start(port);
        again.scrollToPosition(0);
        idle();
        dragToTheEnd(again);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> again.getAdapter().getItemCount() == 5);
        assertEquals("Mini Crossbody Bag", text(row(again, 4), R.id.item_title));
    }

    @Test
    public void aCategoryWithoutProductsSaysSo() {
        HomeActivity activity = launchHome();
        // The listing is opened directly with slug and name arguments. scarves has no products, so
        // the empty-result toast shows.
        Bundle args = new Bundle();
        args.putString("slug", "scarves");
        args.putString("name", "Scarves");
        ProductListingFragment listing = new ProductListingFragment();
        listing.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, listing).commit();
        waitFor(() -> "No Products..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFromHomeFromTheListingAndFromTheSearchScreen() {
        HomeActivity activity = launchHome();
        EditText box = view(activity, R.id.edittext_product_search);
        // An empty box is refused with a field error before any search is sent.
        click(view(activity, R.id.btn_search));
        assertEquals("Required...", box.getError().toString());

        box.setText("bag");
        click(view(activity, R.id.btn_search));
        assertTrue(screen(activity) instanceof SearchFragment);
        assertEquals("SEARCH PRODUCT", title(activity));
        RecyclerView results = view(activity, R.id.sub_categories_recyclerView);
        // The term bag matches four products.
        waitFor(() -> results.getAdapter().getItemCount() == 4);

        ((EditText) view(activity, R.id.edittext_product_search)).setText("watch");
        // Two taps before the replies come give one set of results.
        int replies = ShadowLog.getLogsForTag("allSearchProductsSize").size();
        // performClick taps without idling and click taps again, so two requests are out together.
        // The test waits for two log lines, yet the grid holds the single match rather than a
        // duplicate.
        view(activity, R.id.btn_search).performClick();
        click(view(activity, R.id.btn_search));
        waitFor(() -> ShadowLog.getLogsForTag("allSearchProductsSize").size() == replies + 2);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Steel Watch", text(row(results, 0), R.id.item_title));

        ((EditText) view(activity, R.id.edittext_product_search)).setText("kettle");
        // An unmatched term shows a toast and empties the result grid.
        click(view(activity, R.id.btn_search));
        waitFor(() -> "No Product Match..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getAdapter().getItemCount());

        activity.onBackPressed();
        idle();
        // A search started from a view-all listing also switches to the search screen.
        click(view(activity, R.id.featureProduct_viewAll));
        ((EditText) view(activity, R.id.edittext_product_search)).setText("dress");
        click(view(activity, R.id.btn_search));
        assertTrue(screen(activity) instanceof SearchFragment);
        RecyclerView dresses = view(activity, R.id.sub_categories_recyclerView);
        waitFor(() -> dresses.getAdapter().getItemCount() == 1);

        // Leaving before an empty result comes is quiet.
        int sent = ShadowLog.getLogsForTag("allSearchProductsSize").size();
        ((EditText) view(activity, R.id.edittext_product_search)).setText("kettle");
        // Back is pressed while the kettle request is still out. Its empty reply then lands after
        // the search screen has gone, and the listing shows again.
        view(activity, R.id.btn_search).performClick();
        activity.onBackPressed();
        waitFor(() -> ShadowLog.getLogsForTag("allSearchProductsSize").size() == sent + 1);
        assertTrue(screen(activity) instanceof ProductListingFragment);
    }

    @Test
    public void itemDetailsShowTheProductAndAddItOnce() {
        HomeActivity activity = launchHome();
        // The first featured product is opened. HomeFragment.currentDetails holds the product the
        // details screen shows.
        View product = row(view(activity, R.id.featureProduct_GridLayout), 0);
        String name = text(product, R.id.item_title);
        click(product.findViewById(R.id.item_layout));

        assertTrue(screen(activity) instanceof ItemDetailsFragment);
        assertEquals("DETAILS", title(activity));
        AllProducts shown = HomeFragment.currentDetails.get(0);
        assertEquals(name, text(screen(activity).requireView(), R.id.item_title2));
        assertEquals("Rs: " + shown.getPrice(), text(screen(activity).requireView(), R.id.item_price));
        // Ratings are text, so they are parsed for the rating bar and compared within 0.01.
        assertEquals(Float.parseFloat(shown.getRatings()), ((RatingBar) view(activity, R.id.item_rating)).getRating(), 0.01);
        // The description goes into the WebView as data, and it only needs to contain the product
        // name.
        assertTrue(shadowOf((WebView) view(activity, R.id.item_description)).getLastLoadData().data.contains(name));

        click(view(activity, R.id.add_to_cart));
        assertEquals("Added into Cart", ShadowToast.getTextOfLatestToast());
        // A second add finds the product already in the cart, so the badge stays 1.
        click(view(activity, R.id.add_to_cart));
        assertEquals("Already In Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", badge());
    }

    @Test
    public void mainSubFragmentShowsTheCategoriesTwoLevelsBelowAndOpensOne() {
        HomeActivity activity = launchHome();
        Bundle args = new Bundle();
        // Here slug carries the id "10". The tiles show the categories two levels below it:
        // Handbags, Sneakers and Dresses, in that order.
        args.putString("slug", "10");
        MainSubFragment grid = new MainSubFragment();
        grid.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, grid).addToBackStack("tag").commit();
        idle();

        RecyclerView tiles = view(activity, R.id.main_sub_categories_recyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            names.add(text(row(tiles, i), R.id.category_title));
        }
        assertEquals(List.of("Handbags", "Sneakers", "Dresses"), names);

        // Tapping a tile opens that category's listing, and Dresses holds one product.
        click(row(tiles, 2).findViewById(R.id.main_sub_category_layout));
        assertEquals("DRESSES", title(activity));
        RecyclerView products = view(activity, R.id.sub_categories_recyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        assertEquals("Summer Dress", text(row(products, 0), R.id.item_title));
    }

    @Test
    public void aTileBoundAgainToACategoryWithoutAPictureShowsNone() {
        HomeActivity activity = launch();
        ArrayList<Category_Product> shown = new ArrayList<>();
        // The first tile has a picture served by the store. The adapter is given the same list the
        // test changes later.
        shown.add(new Category_Product("13", "Handbags", "handbags", "11", "", store.url() + "images/red.png"));
        RecyclerView tiles = new RecyclerView(activity);
        tiles.setLayoutManager(new GridLayoutManager(activity, 2));
        // With no item animator, the changed item rebinds into the same holder, so the same
        // ImageView is reused.
        tiles.setItemAnimator(null);
        tiles.setAdapter(new MainSubCategoryAdapter(activity, shown));
        ((ViewGroup) activity.findViewById(R.id.content_frame)).addView(tiles);
        ImageView picture = row(tiles, 0).findViewById(R.id.category_img);
        waitFor(() -> picture.getDrawable() != null);

        // Rebinding to a row with an empty image must clear the old picture, or the reused view
        // would keep showing red.png.
        shown.set(0, new Category_Product("15", "Dresses", "dresses", "12", "", ""));
        tiles.getAdapter().notifyItemChanged(0);
        assertSame(picture, row(tiles, 0).findViewById(R.id.category_img));
        assertEquals("Dresses", text(row(tiles, 0), R.id.category_title));
        assertNull(picture.getDrawable());
    }
}

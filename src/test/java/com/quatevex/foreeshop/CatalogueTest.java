package com.quatevex.foreeshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * J2 home sections, J3 view all, J4 categories, J5 search, J6 item details, J15 sub-category grid.
 */
public class CatalogueTest extends StoreTestBase {

    private static Set<String> titles(List<AllProducts> products) {
        Set<String> titles = new TreeSet<>();
        for (AllProducts product : products) {
            titles.add(product.getTitle());
        }
        return titles;
    }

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

        assertEquals(Set.of("Leather Handbag", "Evening Clutch", "Running Sneakers", "Steel Watch"),
                titles(HomeFragment.featuredProducts));
        assertEquals(Set.of("Canvas Tote Bag", "Travel Shoulder Bag", "Mini Crossbody Bag", "Summer Dress"),
                titles(HomeFragment.newArrivalProducts));
        assertEquals(Set.of("Canvas Tote Bag", "Mini Crossbody Bag", "Summer Dress"), titles(HomeFragment.salesProduct));
        // Sold inside 2018-06-01 .. 2019-03-01; the order of May 2019 is left out.
        assertEquals(Set.of("Running Sneakers", "Leather Handbag", "Steel Watch"), titles(HomeFragment.bestSeller));
        View featured = row(view(activity, R.id.featureProduct_GridLayout), 0);
        assertTrue(text(featured, R.id.item_price).startsWith("Rs: "));

        DbController db = DbController.get(activity);
        assertEquals(Set.of("Women", "Men"), names(db.getMainCategories()));
        assertEquals(Set.of("Bags & Shoes", "Clothing"), names(db.getSubCategories("10")));
        assertEquals("Bags & Shoes", HomeFragment.categories.get(0).getSubCategoryName());
        assertEquals(Set.of("Handbags", "Sneakers"), names(HomeFragment.categories.get(0).getUnderSubCategory()));
    }

    @Test
    public void offlineTheTreeIsRebuiltFromSqlite() throws Exception {
        launchHome();
        newProcess();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        launch();

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(3, HomeFragment.categories.size());
        assertEquals(Set.of("Watches", "Scarves"), names(HomeFragment.categories.get(2).getUnderSubCategory()));
        assertEquals(0, HomeFragment.featuredProducts == null ? 0 : HomeFragment.featuredProducts.size());
    }

    @Test
    public void viewAllOpensTheGridOfEachSection() {
        HomeActivity activity = launchHome();
        int[] links = {R.id.featureProduct_viewAll, R.id.new_Arrival_tv, R.id.View_sales_all, R.id.best_seller_view_all};
        String[] sections = {"FEATURED", "NEW ARRIVAL", "SALES", "BEST SELLER"};
        int[] sizes = {4, 4, 3, 3};
        for (int i = 0; i < links.length; i++) {
            click(view(activity, links[i]));
            assertTrue(screen(activity) instanceof ProductListingFragment);
            assertEquals(sections[i], title(activity));
            assertEquals(sizes[i], ((RecyclerView) view(activity, R.id.sub_categories_recyclerView)).getAdapter().getItemCount());
            activity.onBackPressed();
            idle();
        }
    }

    private static void dragToTheEnd(RecyclerView list) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 250, 0));
        for (int y = 240; y >= -2000; y -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, -2000, 0));
    }

    @Test
    public void categoriesExpandAndListTheirProductsPageByPage() {
        HomeActivity activity = launchHome();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_categories, 0);
        idle();
        RecyclerView rows = view(activity, R.id.RecyclerView_listing);
        assertEquals(3, rows.getAdapter().getItemCount());
        View bags = row(rows, 0);
        assertEquals("Bags & Shoes", text(bags, R.id.category_name));

        click(bags.findViewById(R.id.relative_layout));
        RecyclerView subs = bags.findViewById(R.id.RecyclerView_subCategories);
        assertEquals(View.VISIBLE, subs.getVisibility());
        click(row(subs, 0).findViewById(R.id.subCategory_name));

        assertEquals("HANDBAGS", title(activity));
        RecyclerView grid = view(activity, R.id.sub_categories_recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 4);
        dragToTheEnd(grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals("Mini Crossbody Bag", text(row(grid, 4), R.id.item_title));
    }

    @Test
    public void aCategoryWithoutProductsSaysSo() {
        HomeActivity activity = launchHome();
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
        click(view(activity, R.id.btn_search));
        assertEquals("Required...", box.getError().toString());

        box.setText("bag");
        click(view(activity, R.id.btn_search));
        assertTrue(screen(activity) instanceof SearchFragment);
        assertEquals("SEARCH PRODUCT", title(activity));
        RecyclerView results = view(activity, R.id.sub_categories_recyclerView);
        waitFor(() -> results.getAdapter().getItemCount() == 4);

        ((EditText) view(activity, R.id.edittext_product_search)).setText("watch");
        click(view(activity, R.id.btn_search));
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("Steel Watch", text(row(results, 0), R.id.item_title));

        ((EditText) view(activity, R.id.edittext_product_search)).setText("kettle");
        click(view(activity, R.id.btn_search));
        waitFor(() -> "No Product Match..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getAdapter().getItemCount());

        activity.onBackPressed();
        idle();
        click(view(activity, R.id.featureProduct_viewAll));
        ((EditText) view(activity, R.id.edittext_product_search)).setText("dress");
        click(view(activity, R.id.btn_search));
        assertTrue(screen(activity) instanceof SearchFragment);
        RecyclerView dresses = view(activity, R.id.sub_categories_recyclerView);
        waitFor(() -> dresses.getAdapter().getItemCount() == 1);
    }

    @Test
    public void itemDetailsShowTheProductAndAddItOnce() {
        HomeActivity activity = launchHome();
        View product = row(view(activity, R.id.featureProduct_GridLayout), 0);
        String name = text(product, R.id.item_title);
        click(product.findViewById(R.id.item_layout));

        assertTrue(screen(activity) instanceof ItemDetailsFragment);
        assertEquals("DETAILS", title(activity));
        AllProducts shown = HomeFragment.currentDetails.get(0);
        assertEquals(name, text(screen(activity).requireView(), R.id.item_title2));
        assertEquals("Rs: " + shown.getPrice(), text(screen(activity).requireView(), R.id.item_price));
        assertEquals(Float.parseFloat(shown.getRatings()), ((RatingBar) view(activity, R.id.item_rating)).getRating(), 0.01);
        assertTrue(shadowOf((WebView) view(activity, R.id.item_description)).getLastLoadData().data.contains(name));

        click(view(activity, R.id.add_to_cart));
        assertEquals("Added into Cart", ShadowToast.getTextOfLatestToast());
        click(view(activity, R.id.add_to_cart));
        assertEquals("Already In Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", badge());
    }

    @Test
    public void mainSubFragmentShowsTheCategoriesTwoLevelsBelowAndOpensOne() {
        HomeActivity activity = launchHome();
        Bundle args = new Bundle();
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

        click(row(tiles, 2).findViewById(R.id.main_sub_category_layout));
        assertEquals("DRESSES", title(activity));
        RecyclerView products = view(activity, R.id.sub_categories_recyclerView);
        waitFor(() -> products.getAdapter().getItemCount() == 1);
        assertEquals("Summer Dress", text(row(products, 0), R.id.item_title));
    }
}

/*
 * Shows a two-column grid of products for one listing, chosen by the "slug" argument. Four fixed
 * slugs reuse lists already held in HomeFragment and make no request. Any other slug is treated as
 * a category, and its products are fetched page by page into allProducts, the same list the
 * adapter draws. The first successful page installs a scroll listener: once a drag reaches the
 * last item, it waits two seconds, raises page_count and calls getProductsByCategory again, so
 * pages append in order. The search box passes its text to a SearchFragment, which is placed over
 * this one on the back stack.
 */
package com.quatevex.foreeshop.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Adapter.ProductListingAdapter;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.AllProducts;
import com.quatevex.foreeshop.pojo.Image;
import com.quatevex.foreeshop.pojo.Product;
import com.quatevex.foreeshop.pojo.Products;
import com.quatevex.foreeshop.retrofit.APIClient;
import com.quatevex.foreeshop.retrofit.APIInterface;
import com.google.android.material.textfield.TextInputEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListingFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * The adapter draws from this list; for a fixed slug it is the HomeFragment list object
     * itself, because assignment copies only the reference.
     */
    ArrayList<AllProducts> allProducts;
    ProductListingAdapter productListingAdapter;
    APIInterface apiInterface;
    ProgressBar progressBar;
    String slug = "";
    KProgressHUD kProgressHUD;
    TextInputEditText edittext_product_search;
    AppCompatActivity activity;
    ImageView btn_search;
    /**
     * Page number sent with each category request; it starts at 1, rises by one before each later
     * page and drops by one when a request fails.
     */
    int page_count;
    GridLayoutManager manager;
    /**
     * Refreshed on every scroll event with the visible child count, the total adapter item count
     * and the first visible position, which together detect reaching the end.
     */
    int currentItem, totalItems, scrollOutItem;
    /**
     * Set only when the user starts a drag and cleared when a page is scheduled, so one drag that
     * reaches the end schedules at most one page.
     */
    Boolean isScrolling = false;
    RecyclerView.OnScrollListener scrollListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // onCreate runs once per fragment instance, so returning from search through Back keeps
        // the page count and the items already loaded.
        page_count = 1;
        allProducts = new ArrayList<>();

        Bundle bundle = this.getArguments();
        // With no network nothing is requested and the grid keeps its empty list; the only
        // feedback is a toast.
        if (isConnected()) {
            if (bundle != null) {
                slug = bundle.getString("slug");
                Log.e("slug", slug);
                // equalsIgnoreCase lets "featured" or "FEATURED" match too. These four cases
                // create no HUD and send no request, so no paging listener is ever installed for
                // them.
                if (slug.equalsIgnoreCase("Featured")) {
                    allProducts = HomeFragment.featuredProducts;
                    ((HomeActivity) getActivity()).setActionBarTitle(slug);
                } else if (slug.equalsIgnoreCase("New Arrival")) {
                    ((HomeActivity) getActivity()).setActionBarTitle(slug);
                    allProducts = HomeFragment.newArrivalProducts;
                } else if (slug.equalsIgnoreCase("Sales")) {
                    ((HomeActivity) getActivity()).setActionBarTitle(slug);
                    allProducts = HomeFragment.salesProduct;
                } else if (slug.equalsIgnoreCase("Best Seller")) {
                    ((HomeActivity) getActivity()).setActionBarTitle(slug);
                    allProducts = HomeFragment.bestSeller;
                } else {
                    // Any other slug is a category: the title comes from the separate "name"
                    // argument, while the slug itself is what gets sent to the server.
                    String name = bundle.getString("name");
                    ((HomeActivity) getActivity()).setActionBarTitle(name);
                    /**
                     * progress dialog
                     */
                    kProgressHUD = KProgressHUD.create(getActivity())
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                            .setCancellable(false)
                            .setAnimationSpeed(2)
                            .setDimAmount(.5f)
                            .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                            .show();
                    /**
                     * request for products
                     */
                    getProductsByCategory();
                }
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_listing, container, false);
        // Kept in a field so the request callback has a context for its empty-result toast.
        activity = (AppCompatActivity) getContext();
        /**
         * view integration
         */
        progressBar = view.findViewById(R.id.main_progress);
        edittext_product_search = view.findViewById(R.id.edittext_product_search);
        btn_search = view.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only gets an error marker on the field; no search is started.
                if (edittext_product_search.getText().toString().equals("")) {
                    edittext_product_search.setError("Required...");
                } else {

                    AppCompatActivity activity = (AppCompatActivity) btn_search.getContext();
                    Bundle bundle = new Bundle();
                    bundle.putString("query", edittext_product_search.getText().toString());
                    Fragment fragment = new SearchFragment();
                    fragment.setArguments(bundle);
                    // Because of addToBackStack, Back removes the search screen and brings this
                    // listing back, which rebuilds its view through onCreateView.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack("tag").commit();


                }
            }
        });
        recyclerView = view.findViewById(R.id.sub_categories_recyclerView);

        /**
         * grid layout manager for recycler view
         */
        manager = new GridLayoutManager(getActivity(), 2);
        // manager is kept in a field because the scroll listener reads item positions from it.
        recyclerView.setLayoutManager(manager);

        /**
         * initialise the adapter
         */
        productListingAdapter = new ProductListingAdapter(getActivity(), allProducts);
        // The adapter holds allProducts itself, so pages appended later show up after
        // notifyDataSetChanged.
        recyclerView.setAdapter(productListingAdapter);
        // A view made again, as after Back from search, keeps paging with the same listener.
        if (scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }

        return view;
    }

    /**
     * method to get the Products by sub category, one page at a time
     */

    private void getProductsByCategory() {
        // Sends the category slug with the current page_count; the reply only ever appends to
        // allProducts and never clears it, so pages accumulate in the order they arrive.
        Call<Products> call = apiInterface.getAllProductsByCategory(slug, page_count);
        call.enqueue(new Callback<Products>() {
            @Override
            public void onResponse(Call<Products> call, Response<Products> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    for (Product product : response.body().getProducts()){
                        String title = product.getTitle();
                        Log.e("title", title);
                        String price = product.getPrice();
                        int id = product.getId();
                        String description = product.getDescription();
                        String rating = product.getAverageRating();
                        String url = "";
                        // url is overwritten on each pass, so the tile uses the last image's src,
                        // or "" when the product has no images.
                        for (Image image: product.getImages()){
                           url = image.getSrc();
                        }
                        // Dismissed inside the loop, so the HUD closes as soon as one product
                        // comes back; an empty reply reaches the dismiss below instead.
                        kProgressHUD.dismiss();
                        allProducts.add(new AllProducts(id, title, price, slug, rating, url, description,0));

                    }
                    // Tests the whole list, not just this page: once earlier pages have filled it,
                    // an empty later page adds nothing and shows no toast.
                    if (allProducts.size() == 0) {
                        kProgressHUD.dismiss();
                        Toast.makeText(activity, "No Products..", Toast.LENGTH_SHORT).show();
                    }
                    productListingAdapter.notifyDataSetChanged();

                    // Paging listener: after a user drag brings the last item on screen, the next
                    // page is requested. It is made and added once, with the first page.
                    if (scrollListener == null) recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);

                            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                                isScrolling = true;
                            }

                        }

                        @Override
                        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Example: with 10 items, a first visible position of 6 and 4 children
                            // on screen, 6 + 4 >= 10 means the end is reached; with a first
                            // visible position of 4 the sum is 8 and nothing loads.
                            scrollOutItem = manager.findFirstVisibleItemPosition();
                            currentItem = manager.getChildCount();
                            totalItems = manager.getItemCount();

                            // reached the end of the list: load the next page
                            if (isScrolling && (currentItem + scrollOutItem >= totalItems)) {
                                // Cleared at once so that further scroll events during the
                                // two-second wait do not schedule more requests.
                                isScrolling = false;
                                // RecyclerView scroll callbacks run on the main thread, so this
                                // Handler posts the delayed request back to that thread after 2000
                                // ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        page_count++;

                                        getProductsByCategory();
                                    }
                                }, 2000);

                            }

                        }
                    });
                } else {
                    // A non-successful reply adds nothing and leaves page_count raised, so the
                    // next scroll to the end asks for the page after it.
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Products> call, Throwable t) {
                Log.e("ProductListing",  t.toString());
                // The page that failed is asked for again on the next scroll to the end.
                page_count--;
                kProgressHUD.dismiss();
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }

        });

    }
    private boolean isConnected() {
        // Returns connected only when an active network exists and reports itself connected; no
        // active network counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }
}

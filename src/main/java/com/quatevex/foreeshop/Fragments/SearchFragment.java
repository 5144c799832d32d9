/*
 * Searches products by text and shows the matches in the same two-column grid that product
 * listings use. The first query comes from the "query" argument and is sent in onCreate, before
 * the view is built, and its reply is handled through the HUD and adapter created in onCreateView.
 * Each successful reply replaces the contents of allSearchProducts, the list the adapter holds.
 * The search button here runs a new query in place instead of opening another screen.
 */
package com.quatevex.foreeshop.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Adapter.ProductListingAdapter;
import com.quatevex.foreeshop.Constants;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.AllProducts;
import com.quatevex.foreeshop.pojo.FeaturedProduct.FeaturedProduct;
import com.quatevex.foreeshop.pojo.FeaturedProduct.Image;
import com.quatevex.foreeshop.retrofit.APIClient;
import com.quatevex.foreeshop.retrofit.APIInterface;
import com.google.android.material.textfield.TextInputEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * The one list handed to the adapter; it is cleared and refilled but never replaced, so the
     * adapter always sees the current results.
     */
    ArrayList<AllProducts> allSearchProducts;
    ProductListingAdapter productListingAdapter;
    TextInputEditText edittext_product_search;
    ImageView btn_search;
    APIInterface apiInterface;
    KProgressHUD kProgressHUD;
    String query ="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from getClient3, a different client from the one the listing screen uses.
        apiInterface = APIClient.getClient3().create(APIInterface.class);
        allSearchProducts = new ArrayList<>();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            query = bundle.getString("query");
            // Started here so the request is already under way while the view is being built.
            getSearchProducts(query);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ((HomeActivity)getActivity()).setActionBarTitle("Search Product");
        /**
         * progress dialog
         */
        kProgressHUD = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(.5f)
                .show();
        recyclerView = view.findViewById(R.id.sub_categories_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        productListingAdapter = new ProductListingAdapter(getActivity(),allSearchProducts);
        recyclerView.setAdapter(productListingAdapter);


        edittext_product_search = view.findViewById(R.id.edittext_product_search);
        btn_search = view.findViewById(R.id.btn_search);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edittext_product_search.getText().toString().equals("")){
                    edittext_product_search.setError("Required...");
                }else{
                    // Reuses this fragment and its list: no back stack entry is added and the HUD
                    // is not shown again, so new results simply replace the grid.
                    getSearchProducts(edittext_product_search.getText().toString());

                }
            }
        });

        return view;
    }

    private void getSearchProducts(String query){
        // Sends Constants.PRIVATE_KEY together with the query text.
        Call<ArrayList<FeaturedProduct>> call = apiInterface.search_products(Constants.PRIVATE_KEY,query);
        call.enqueue(new Callback<ArrayList<FeaturedProduct>>() {
            @Override
            public void onResponse(Call<ArrayList<FeaturedProduct>> call, Response<ArrayList<FeaturedProduct>> response) {
                if (response.isSuccessful()){
                    kProgressHUD.dismiss();
                    // Clearing as each reply arrives makes it replace the previous results, also
                    // when two searches overlap, and changes the grid's data only before a notify.
                    allSearchProducts.clear();
                    ArrayList<FeaturedProduct> products = response.body();
                    Log.e("allSearchResponse", response.body().toString());
                    for (FeaturedProduct featuredProduct: products){
                        String title =  featuredProduct.getName();
                        String price = featuredProduct.getPrice();
                        int id = featuredProduct.getId();
                        String description = featuredProduct.getDescription();
                        String rating = featuredProduct.getAverageRating();
                        String url = "";
                        // As on the listing screen, url ends up as the last image's src, or ""
                        // when the product has no images.
                        for (Image image: featuredProduct.getImages()){
                            url = image.getSrc();
                        }

                        // Search results are stored with an empty slug, since no category is known
                        // here.
                        allSearchProducts.add(new AllProducts(id, title, price,"", rating, url, description,0));
                    }
                    // On an empty result the grid is left empty and a toast reports no match, if the
                    // user is still on this screen.
                    if (allSearchProducts.size() <= 0) {
                        kProgressHUD.dismiss();
                        // isAdded guards getActivity, which returns null once the fragment is no
                        // longer attached to its activity.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "No Product Match..", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.e("allSearchProductsSize", Integer.toString(allSearchProducts.size()));
                    productListingAdapter.notifyDataSetChanged();

                } else {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeaturedProduct>> call, Throwable t) {
                Log.e("allSearchProductsError", t.toString());

                // On failure the grid keeps whatever the previous search showed.
                kProgressHUD.dismiss();
                call.cancel();
            }
        });

    }
}

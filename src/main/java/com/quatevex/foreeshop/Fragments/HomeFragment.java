/*
 * Builds a shop home screen with a banner slider, four horizontal product rows (sales, best
 * sellers, featured and new arrivals), a search box, and "view all" links that swap in other
 * fragments. Product rows and the category list are kept in static lists, so a row is fetched from
 * the network only while its list is null or empty. Otherwise a fresh adapter wraps the list that
 * is already loaded. Each fetch is asynchronous, appends parsed items to the list it captured, and
 * then tells that row's adapter to redraw. Categories are downloaded into local database tables
 * and then read back by getAllCategories into a nested in-memory list, which also serves as the
 * offline fallback. A progress HUD covers online loading and is closed by the new-arrivals path.
 */
package com.quatevex.foreeshop.Fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatevex.foreeshop.Adapter.HomeProductListingAdapter;
import com.quatevex.foreeshop.Adapter.HomeSubCategoryAdapter;
import com.quatevex.foreeshop.Database.DbController;
import com.quatevex.foreeshop.HomeActivity;
import com.quatevex.foreeshop.R;
import com.quatevex.foreeshop.model.AllProducts;
import com.quatevex.foreeshop.model.Category;
import com.quatevex.foreeshop.model.Category_Product;
import com.quatevex.foreeshop.pojo.BestSeller;
import com.quatevex.foreeshop.pojo.Categories;
import com.quatevex.foreeshop.pojo.FeaturedProduct.FeaturedProduct;
import com.quatevex.foreeshop.pojo.FeaturedProduct.Image;
import com.quatevex.foreeshop.pojo.ProductCategory;
import com.quatevex.foreeshop.retrofit.APIClient;
import com.quatevex.foreeshop.retrofit.APIInterface;
import com.google.android.material.textfield.TextInputEditText;
import com.kaopiz.kprogresshud.KProgressHUD;

import ir.apend.slider.model.Slide;
import ir.apend.slider.ui.Slider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    View view;
    ImageView btn_search;
    TextInputEditText edittext_product_search;
    /**
     * These lists are static, so they outlive the fragment's view and any single instance.
     * onCreateView treats a non-null, non-empty list as already loaded and skips its request.
     */
    public static ArrayList<AllProducts> featuredProducts;
    public static ArrayList<AllProducts> newArrivalProducts;
    public static ArrayList<AllProducts> salesProduct;
    public static ArrayList<AllProducts> currentDetails;
    public static ArrayList<AllProducts> bestSeller;
    /**
     * Replaced by getAllCategories with one entry per main and sub category pair. onCreateView
     * requests categories only while this is null or empty.
     */
    public static ArrayList<Category> categories;
    /**
     * apiInterface serves only the category request. apiInterface1 serves every product request,
     * including best sellers and single products.
     */
    APIInterface apiInterface,apiInterface1;
    TextView bestSellerProductViewAll;
    TextView newArrivalProductViewAll;
    TextView featureProductViewAll;
    TextView salesProductViewAll;
    RecyclerView bestSellerRecyclerView;
    RecyclerView featureProductRecyclerView;
    RecyclerView newArrivalProductRecyclerView;
    RecyclerView salesProductRecyclerView;
    HomeProductListingAdapter productListingAdapter;
    HomeProductListingAdapter newArrivalAdapter;
    HomeProductListingAdapter salesListingAdapter;
    HomeProductListingAdapter bestSellerAdapter;
    HomeSubCategoryAdapter subCategoryAdapter1, subCategoryAdapter2;
    ArrayList<Category_Product> sub_category1, sub_category2, sub_category_products;
    /**
     * These are static and are overwritten on each pass of getAllCategories's loops. After it runs
     * they hold the values from the last iteration, not a full tree.
     */
    public static ArrayList<Category_Product> mainCategories, subCategories, underSubCategories;
    DbController dataBaseController;
    /**
     * Created only on the connected path of onCreateView. The new-arrivals callbacks and the
     * cached new-arrivals branch dismiss it.
     */
    KProgressHUD kProgressHUD;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The clients and the database controller are set up here because onCreate runs before
        // onCreateView, which starts fetches that use them.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        dataBaseController = DbController.get(getContext());
        apiInterface1  = APIClient.getClient1().create(APIInterface.class);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ((HomeActivity) getActivity()).setActionBarTitle("FOREE SHOP");

        edittext_product_search = view.findViewById(R.id.edittext_product_search);
        btn_search = view.findViewById(R.id.btn_search);

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                // Only an exactly empty string is rejected. Whitespace-only text passes through as
                // the query.
                if (edittext_product_search.getText().toString().equals("")){
                    edittext_product_search.setError("Required...");
                }
                else{
                    // The button's context is cast to AppCompatActivity to reach its fragment
                    // manager. The cast works only when the view was inflated with the hosting
                    // activity as its context.
                    AppCompatActivity activity = (AppCompatActivity) btn_search.getContext();
                    Bundle bundle = new Bundle();
                    bundle.putString("query", edittext_product_search.getText().toString());
                    SearchFragment search = new SearchFragment();
                    search.setArguments(bundle);
                    // replace() swaps this screen out of content_frame, and addToBackStack lets
                    // Back return to it.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, search).addToBackStack("tag").commit();
                }
            }
        });


        // Five fixed banner slides, each given its list index as its id and the same corner radius
        // taken from resources.
        Slider slider = view.findViewById(R.id.slider);
        List<Slide> slideList = new ArrayList<>();
        slideList.add(new Slide(0,"https://ec2b-css.imgix.net/cid85/css/1351/images/eblast/2019-mar/free-furniture-shipping-slide-022819.jpg"
                ,getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(1,"http://www.offers2you.in/offerImages/sangita201604101460291681.jpg", getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(2,"https://www.promoscode.in/wp-content/uploads/2017/09/download-3.jpg",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(3,"https://images.freeclues.com/assets/images/coupons/coupon_3407f3b13d664e0ce9bf9d5e72fb7d40.png",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slideList.add(new Slide(4,"https://www.promoscode.in/wp-content/uploads/2017/09/snapdeal-great-unbox-sale-september-2016.jpg",getResources().getDimensionPixelSize(R.dimen.slider_image_corner)));
        slider.addSlides(slideList);

        featureProductViewAll = view.findViewById(R.id.featureProduct_viewAll);
        newArrivalProductViewAll = view.findViewById(R.id.new_Arrival_tv);
        salesProductViewAll = view.findViewById(R.id.View_sales_all);
        bestSellerProductViewAll = view.findViewById(R.id.best_seller_view_all);

        bestSellerRecyclerView = view.findViewById(R.id.RecyclerView_bestSeller);
        // Each row scrolls sideways. The four rows get their own LinearLayoutManager because a
        // layout manager cannot be shared between RecyclerViews.
        bestSellerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        featureProductRecyclerView = view.findViewById(R.id.featureProduct_GridLayout);
        featureProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        newArrivalProductRecyclerView = view.findViewById(R.id.newArrival_GridLayout);
        newArrivalProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        salesProductRecyclerView = view.findViewById(R.id.salesProduct_GridLayout);
        salesProductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Network calls start only when isConnected() reports an active, connected network.
        // Otherwise the screen falls back to the database below.
        if (isConnected()){
            // The HUD cannot be cancelled by the user, so it stays up until code dismisses it.
            kProgressHUD = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .setBackgroundColor(getResources().getColor(R.color.colorPrimary))
                    .show();
            // Categories are requested only when none are held in memory. A later reload reuses
            // the static list without touching the network.
            if (categories == null || categories.size() == 0){
                getCategoryListing();
            }

            if (salesProduct == null || salesProduct.size() == 0){
                // The new empty list is assigned to the static field before the adapter is built.
                // The adapter and getSalesProducts therefore share this list object, and the fetch
                // appends into it.
                salesProduct = new ArrayList<>();
                salesListingAdapter = new HomeProductListingAdapter(getActivity(), salesProduct);
                salesProductRecyclerView.setAdapter(salesListingAdapter);
                getSalesProducts();
            }else{
                // Cached path: a new adapter wraps the list that is already filled, because the
                // old adapter belonged to the previous view. No request is made.
                salesListingAdapter = new HomeProductListingAdapter(getActivity(), salesProduct);
                salesProductRecyclerView.setAdapter(salesListingAdapter);
            }

            if (bestSeller == null || bestSeller.size() == 0){
                bestSeller = new ArrayList<>();
                bestSellerAdapter = new HomeProductListingAdapter(getActivity(), bestSeller);
                bestSellerRecyclerView.setAdapter(bestSellerAdapter);
                getBestSellerProducts();
            }else{
                bestSellerAdapter = new HomeProductListingAdapter(getActivity(), bestSeller);
                bestSellerRecyclerView.setAdapter(bestSellerAdapter);
            }

            if (featuredProducts == null || featuredProducts.size() == 0){
                featuredProducts = new ArrayList<>();
                productListingAdapter = new HomeProductListingAdapter(getActivity(), featuredProducts);
                featureProductRecyclerView.setAdapter(productListingAdapter);
                getfeatureProducts();
            }else{
                productListingAdapter = new HomeProductListingAdapter(getActivity(), featuredProducts);
                featureProductRecyclerView.setAdapter(productListingAdapter);
            }

            if (newArrivalProducts == null || newArrivalProducts.size() == 0){
                // The same empty-list setup as the other rows. Here getNewArrivalProducts's
                // callback is also what closes the HUD.
                newArrivalProducts = new ArrayList<>();
                newArrivalAdapter = new HomeProductListingAdapter(getActivity(), newArrivalProducts);
                newArrivalProductRecyclerView.setAdapter(newArrivalAdapter);
                getNewArrivalProducts();
            }
            else{
                // With new arrivals already loaded, no new-arrivals callback will run to close the
                // HUD, so it is dismissed right after being shown.
                kProgressHUD.dismiss();
                newArrivalAdapter = new HomeProductListingAdapter(getActivity(), newArrivalProducts);
                newArrivalProductRecyclerView.setAdapter(newArrivalAdapter);
            }

        }
        else{
            // Offline path: the product rows get no adapter, and categories are rebuilt only from
            // rows an earlier successful category download left in the database.
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            getAllCategories();
        }


        // The four "view all" links differ only in the slug they pass to ProductListingFragment:
        // "Featured", "New Arrival", "Sales" or "Best Seller".
        featureProductViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) featureProductViewAll.getContext();
                Bundle bundle = new Bundle();
                bundle.putString("slug", "Featured");
                ProductListingFragment productListingFragment = new ProductListingFragment();
                productListingFragment.setArguments(bundle);
                // The fragment is added to the back stack, so Back from the full listing returns
                // to this home screen.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, productListingFragment).addToBackStack("tag").commit();
            }
        });

        newArrivalProductViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) newArrivalProductViewAll.getContext();
                Bundle bundle = new Bundle();
                bundle.putString("slug", "New Arrival");
                ProductListingFragment productListingFragment = new ProductListingFragment();
                productListingFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, productListingFragment).addToBackStack("tag").commit();
            }
        });

        salesProductViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) salesProductViewAll.getContext();
                Bundle bundle = new Bundle();
                bundle.putString("slug", "Sales");
                ProductListingFragment productListingFragment = new ProductListingFragment();
                productListingFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, productListingFragment).addToBackStack("tag").commit();
            }
        });

        bestSellerProductViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) bestSellerProductViewAll.getContext();
                Bundle bundle = new Bundle();
                bundle.putString("slug", "Best Seller");
                ProductListingFragment productListingFragment = new ProductListingFragment();
                productListingFragment.setArguments(bundle);
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, productListingFragment).addToBackStack("tag").commit();
            }
        });

        return view;
    }

    /**
     * Best sellers load in two steps: one request returns product ids for a fixed date window,
     * then each id is fetched on its own. Items are appended as those single responses arrive, so
     * the on-screen order follows arrival order, not the order of the returned list. They go to
     * the list this load started for, so a load left behind by a recreated view fills no other.
     */
    private void getBestSellerProducts() {
        // The date window is fixed in code and passed as two plain strings to the best-seller
        // request.
        final String firstDate = "2018-06-01";
        final String lastDate = "2019-03-01";
        // The list is captured now, so the single-product calls append to the list that was
        // current when this load began.
        final ArrayList<AllProducts> list = bestSeller;
        apiInterface1.getBestSeller(firstDate, lastDate).enqueue(new Callback<ArrayList<BestSeller>>() {
            @Override
            public void onResponse(Call<ArrayList<BestSeller>>call, Response<ArrayList<BestSeller>> response) {
                if (response.isSuccessful()) {
                    ArrayList<BestSeller> bestSeller1 = response.body();
                    Log.e("bestSellerResponse", response.body().toString());
                    // Each returned entry starts its own follow-up request. For example, a reply
                    // with 10 ids starts 10 single-product calls, and each adds at most one item.
                    for (BestSeller bS : bestSeller1){
                        int productId = bS.getProductId();
                        getSingleBestSellerProduct(productId, list);
                    }
                    // Logged right after the loop, so it counts only items already present, not
                    // those the pending single-product calls will add.
                    Log.e("bestSellerSize", Integer.toString(bestSeller.size()));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BestSeller>> call, Throwable t) {
                Log.e("bestSellerError", t.toString());
                call.cancel();
            }
        });
    }

    /**
     * Fetches one product by id, maps it into an AllProducts and appends it to the given list,
     * then redraws through the bestSellerAdapter field. A failed or unsuccessful reply adds
     * nothing, so the row can end up shorter than the id list.
     */
    private void getSingleBestSellerProduct(int id, final ArrayList<AllProducts> list) {
        Call<FeaturedProduct> call;
        call = apiInterface1.getSingleProduct(id);
        call.enqueue(new Callback<FeaturedProduct>() {
            @Override
            public void onResponse(Call<FeaturedProduct>call, Response<FeaturedProduct> response) {
                if (response.isSuccessful()) {
                    FeaturedProduct featuredProduct = response.body();
                    Log.e("singleProductResponse", response.body().toString());
                    String title = featuredProduct.getName();
                    String price = featuredProduct.getPrice();
                    int id = featuredProduct.getId();
                    String description = featuredProduct.getDescription();
                    String averageRating = featuredProduct.getAverageRating();
                    List<Image> images = featuredProduct.getImages();
                    // The loop leaves src set to the last image's URL, and src stays "" when the
                    // product has no images. For images [a, b, c] the row item shows c.
                    String src = "";
                    for (Image image : images){
                        src = image.getSrc();
                    }
                    // Every row item built in this class passes "" as the fourth argument and 0 as
                    // the last.
                    list.add(new AllProducts(id, title, price, "", averageRating, src, description, 0));
                    bestSellerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<FeaturedProduct> call, Throwable t) {
                Log.e("singleProductError", t.toString());
                call.cancel();
            }
        });
    }

    /**
     * One request returns the whole sales list. Each entry is mapped as in
     * getSingleBestSellerProduct and appended to the captured list, and the adapter is notified
     * once after the loop rather than per item.
     */
    private void getSalesProducts() {
        final ArrayList<AllProducts> list = salesProduct;
        apiInterface1.getSalesProduct().enqueue(new Callback<ArrayList<FeaturedProduct>>() {
            @Override
            public void onResponse(Call<ArrayList<FeaturedProduct>>call, Response<ArrayList<FeaturedProduct>> response) {
                if (response.isSuccessful()) {
                    ArrayList<FeaturedProduct> salesProductlist = response.body();
                    for (FeaturedProduct sP : salesProductlist){
                        String title = sP.getName();
                        String price = sP.getPrice();
                        int id = sP.getId();
                        String description = sP.getDescription();
                        String averageRating = sP.getAverageRating();
                        List<Image> images = sP.getImages();
                        String src = "";
                        for (Image image : images){
                            // As in the best-seller mapping, the last image's URL wins, and an
                            // item without images keeps "".
                            src = image.getSrc();
                        }
                        list.add(new AllProducts(id, title, price, "", averageRating, src, description, 0));
                    }
                    Log.e("salesProductsSize", Integer.toString(salesProduct.size()));
                    // Notifying once after all appends redraws the row a single time per response.
                    salesListingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeaturedProduct>> call, Throwable t) {
                Log.e("salesProductError", t.toString());
                call.cancel();
            }
        });
    }

    /**
     * Uses the same mapping as the sales row. This callback also closes the HUD on both success
     * and failure.
     */
    private void getNewArrivalProducts() {
        final ArrayList<AllProducts> list = newArrivalProducts;
        apiInterface1.getNewArrivalProducts().enqueue(new Callback<ArrayList<FeaturedProduct>>() {
            @Override
            public void onResponse(Call<ArrayList<FeaturedProduct>>call, Response<ArrayList<FeaturedProduct>> response) {
                // Dismissed before the status check and parsing, so the HUD closes on any reply,
                // even though the other sections may still be loading.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    ArrayList<FeaturedProduct> newArrivalList = response.body();
                    Log.e("newArrivalResponse", response.body().toString());
                    for (FeaturedProduct nA : newArrivalList){
                        String title = nA.getName();
                        Log.e("newArrivaltitle", title);
                        String price = nA.getPrice();
                        Log.e("newArrivalPrice", price);
                        int id = nA.getId();
                        String description = nA.getDescription();
                        String averageRating = nA.getAverageRating();
                        List<Image> images = nA.getImages();
                        String src = "";
                        for (Image image : images){
                           src = image.getSrc();
                        }
                        // Items keep the order of the response list, because they are appended in
                        // one loop inside a single callback.
                        list.add(new AllProducts(id, title, price, "", averageRating, src, description, 0));
                    }
                    newArrivalAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeaturedProduct>> call, Throwable t) {
                // Dismissing on failure as well means a network error cannot leave the
                // non-cancellable HUD on screen.
                kProgressHUD.dismiss();
                Log.e("newArrivalError", t.toString());
                call.cancel();
            }
        });
    }

    /**
     * Downloads every category and rewrites both local category tables from the response, then
     * rebuilds the in-memory category list from those tables.
     */
    private void getCategoryListing() {
        apiInterface.getAllCategories().enqueue(new Callback<Categories>() {
            @Override
            public void onResponse(Call<Categories>call, Response<Categories> response) {
                if (response.isSuccessful()) {
                    Log.e("Response", response.body().toString());
                    List<ProductCategory> categories = response.body().getProductCategories();
                    // The drop and create calls each run once, before the loop, so every add below
                    // writes into the freshly created tables.
                    dataBaseController.drop_allCategoryTable();
                    dataBaseController.drop_mainCategoryTable();
                    dataBaseController.create_allCategoryTable();
                    dataBaseController.create_mainCategoryTable();
                    for (ProductCategory pC : categories){
                        String name = pC.getName();
                        // Names are decoded before storage, so the database and every list read
                        // from it hold "&" rather than "&amp;".
                        name = parseName(name);
                        String slug = pC.getSlug();
                        // Parent and id are compared and stored as strings, so the top-level test
                        // below is a string comparison with "0".
                        String parent = pC.getParent().toString();
                        String id = pC.getId().toString();
                        String description = pC.getDescription();
                        String imageUrl = pC.getImage();
                        // A parent of "0" marks a top-level category. Any other value is the id of
                        // its parent; for example, parent "15" stores the row as a sub-category of
                        // the category whose id is 15.
                        if (parent.equalsIgnoreCase("0")){
                            dataBaseController.addMainCategory(id, name, slug, parent, description, imageUrl);
                            Log.e("slug", slug);
                        }
                        else{
                            Boolean inserted = dataBaseController.addSubCategory(id, name, slug, parent, description, imageUrl);
                            Log.e("inserted", inserted.toString());
                        }
                    }
                    // Runs only after all rows are inserted, so the rebuilt list reflects this
                    // response. An unsuccessful reply leaves the tables and categories untouched.
                    getAllCategories();
                }
            }

            @Override
            public void onFailure(Call<Categories> call, Throwable t) {
                // On failure nothing is written, so whatever the database held from an earlier
                // load remains.
                Log.e("ProductListing", t.toString());
                call.cancel();

            }
        });
    }

    /**
     * Splits the under-sub-category rows into two halves for the two sub-category adapters,
     * copying each row into a new Category_Product. Integer division gives any extra row to the
     * second half: with 5 rows, indices 0 and 1 go to sub_category1 and indices 2 to 4 go to
     * sub_category2.
     */
    private void setSubCategoryListing() {
        sub_category_products = dataBaseController.getUnderSubCategory();
        Log.e("setSubCategorySize", Integer.toString(sub_category_products.size()));
        for (int i=0; i < sub_category_products.size()/2; i++){
            Log.e("SubCategoryName", sub_category_products.get(i).getName());
            sub_category1.add(new Category_Product(sub_category_products.get(i).getId(), sub_category_products.get(i).getName(), sub_category_products.get(i).getSlug(), sub_category_products.get(i).getParent(), sub_category_products.get(i).getDescription(), sub_category_products.get(i).getImage()));
        }
        // Starting at the same size/2 where the first loop stopped means each row lands in exactly
        // one half, with no gap or overlap.
        for (int i=sub_category_products.size()/2; i < sub_category_products.size(); i++){
            Log.e("SubCategoryName2", sub_category_products.get(i).getName());
            sub_category2.add(new Category_Product(sub_category_products.get(i).getId(), sub_category_products.get(i).getName(), sub_category_products.get(i).getSlug(), sub_category_products.get(i).getParent(), sub_category_products.get(i).getDescription(), sub_category_products.get(i).getImage()));
        }
        // Both adapters are notified after both halves are filled, so neither redraws with a
        // partial split.
        subCategoryAdapter1.notifyDataSetChanged();
        subCategoryAdapter2.notifyDataSetChanged();
    }

    /**
     * Only the "&amp;" entity is decoded, and every occurrence of it is replaced: "Tea &amp;
     * Coffee" becomes "Tea & Coffee". Other entities are left as they are.
     */
    private String parseName(String name) {
        if (name.contains("&amp;")){
            return name.replace("&amp;", "&");
        }
        else{
            return name;
        }
    }

    private void getfeatureProducts() {
        final ArrayList<AllProducts> list = featuredProducts;
        apiInterface1.getFeatureProducts().enqueue(new Callback<ArrayList<FeaturedProduct>>() {
            @Override
            public void onResponse(Call<ArrayList<FeaturedProduct>>call, Response<ArrayList<FeaturedProduct>> response) {
                if (response.isSuccessful()) {
                    ArrayList<FeaturedProduct> featuredProductlist = response.body();
                    for (FeaturedProduct fP : featuredProductlist){
                        String title = fP.getName();
                        String price = fP.getPrice();
                        int id = fP.getId();
                        String description = fP.getDescription();
                        String averageRating = fP.getAverageRating();
                        List<Image> images = fP.getImages();
                        String src = "";
                        for (Image image : images){
                            src = image.getSrc();
                        }
                        list.add(new AllProducts(id, title, price, "", averageRating, src, description, 0));
                    }
                    Log.e("featuredProductsSize", Integer.toString(featuredProducts.size()));
                    productListingAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<FeaturedProduct>> call, Throwable t) {
                Log.e("FeaturedProductError", t.toString());
                call.cancel();
            }
        });
    }

    /**
     * Returns false both when there is no active network at all (null) and when one exists but is
     * not connected. It calls getActivity(), so the fragment must be attached when this runs.
     */
    private boolean isConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork!=null && activeNetwork.isConnected()){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Rebuilds categories from the database as one Category per main and sub pair, holding the
     * main's name, the sub's name and that sub's own children. A main with no subs adds nothing:
     * mains with 3, 0 and 2 subs give 5 entries.
     */
    public void getAllCategories(){
        // The under-sub-category table is dropped and recreated at the start of every rebuild, on
        // both the online and the offline path.
        dataBaseController.drop_underSubCategoryTable();
        dataBaseController.create_underSubCategoryTable();
        // A new list replaces the static field on each call, so repeated calls do not append
        // duplicate entries.
        categories = new ArrayList<>();
        mainCategories = dataBaseController.getMainCategories();
        for (int i=0; i<mainCategories.size(); i++){
            // Sub-categories are looked up by the main category's id as their parent.
            subCategories = dataBaseController.getSubCategories(mainCategories.get(i).getId());
            for (int j=0; j<subCategories.size(); j++){
                // The same getSubCategories lookup serves both levels. Passing a sub's id returns
                // the categories whose parent is that sub.
                underSubCategories = dataBaseController.getSubCategories(subCategories.get(j).getId());
                categories.add(new Category(mainCategories.get(i).getName(), subCategories.get(j).getName(), underSubCategories));
            }
        }
    }
}

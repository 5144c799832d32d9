/*
 * Declares the shop's HTTP endpoints for Retrofit, which generates the implementation at runtime
 * and resolves each relative path against its configured base URL. Each method returns a Call that
 * does nothing until it is executed or enqueued. The converter turns the response into the
 * declared type. Product, category and report reads are GETs whose filters are fixed in the
 * annotation; order, search and account actions are POSTs that send form or JSON bodies.
 */
package com.quatevex.foreeshop.retrofit;

import com.quatevex.foreeshop.pojo.BestSeller;
import com.quatevex.foreeshop.pojo.Categories;
import com.quatevex.foreeshop.pojo.FeaturedProduct.FeaturedProduct;
import com.quatevex.foreeshop.pojo.ForgetPassword;
import com.quatevex.foreeshop.pojo.Login;
import com.quatevex.foreeshop.pojo.Order;
import com.quatevex.foreeshop.pojo.Products;
import com.quatevex.foreeshop.pojo.Register;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface APIInterface {

    /**
     * The query string is fixed, so each call fetches at most 30 products and offers no way to ask
     * for later pages.
     */
    @GET("products?featured=true&per_page=30")
    Call<ArrayList<FeaturedProduct>> getFeatureProducts();

    /**
     * The int id fills the {id} path segment, so getSingleProduct(42) requests products/42.
     */
    @GET("products/{id}")
    Call<FeaturedProduct> getSingleProduct(@Path("id") int id);

    /**
     * Fields are sent form-encoded; the three order queries differ only in path.
     */
    @FormUrlEncoded
    @POST("get_pending_orders")
    Call<ArrayList<Order>> get_pending_orders(@Field("private_key") String private_key, @Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("get_processing_orders")
    Call<ArrayList<Order>> get_processing_orders(@Field("private_key") String private_key, @Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("get_completed_orders")
    Call<ArrayList<Order>> get_completed_orders(@Field("private_key") String private_key, @Field("customer_id") String customer_id);

    @FormUrlEncoded
    @POST("get_search_products")
    Call<ArrayList<FeaturedProduct>> search_products(@Field("private_key") String private_key, @Field("query") String query);

    @GET("products/categories/")
    Call<Categories> getAllCategories();

    /**
     * date_min and date_max are appended as query parameters; a null argument omits that
     * parameter.
     */
    @GET("reports/top_sellers?&per_page=30")
    Call<ArrayList<BestSeller>> getBestSeller(@Query(value = "date_min") String date_min, @Query(value = "date_max") String date_max);

    @GET("products?featured=false&per_page=30")
    Call<ArrayList<FeaturedProduct>> getNewArrivalProducts();

    @GET("products?on_sale=true&per_page=30")
    Call<ArrayList<FeaturedProduct>> getSalesProduct();

    @GET("products?filter[product_cat]=equals&page=equals")
    Call<Products> getAllProductsByCategory(@Query("filter[product_cat]") String category, @Query("page") int page);


    /**
     * The map is serialized as a JSON object by the converter.
     */
    @Headers("Content-Type: application/json")
    @POST("wp/v2/users/lostpassword")
    Call<ForgetPassword> forgetPassword(@Body Map<String, String> body);


    /**
     * Each map entry becomes one form field; Retrofit rejects null keys or values.
     */
    @FormUrlEncoded
    @POST("custom-plugin/login")
    Call<Login> login(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("create_order")
    Call<Order> createOrder(@FieldMap HashMap<String, String> fields);

    @FormUrlEncoded
    @POST("custom-plugin/register")
    Call<Register> createUserGetId(@FieldMap Map<String, String> fields);
}

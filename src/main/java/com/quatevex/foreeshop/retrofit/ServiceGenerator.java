package com.quatevex.foreeshop.retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds services for any base URL of the store. Callbacks run on the main looper, as Retrofit
 * does on a device.
 */
public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        return retrofit(baseUrl).create(serviceClass);
    }

    static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(APIClient.storeUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}

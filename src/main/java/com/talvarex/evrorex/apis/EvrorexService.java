/*
 * Builds Retrofit proxies of ApiServices that differ only in base URL. Each method creates a new
 * Retrofit instance with a Gson converter, so JSON responses decode into the model types, and
 * nothing is cached or shared between calls.
 */
package com.talvarex.evrorex.apis;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EvrorexService {

    /**
     * getNormalServicess and getPurchaseCheckServices use the same base URL, so their proxies send
     * identical requests.
     */
    public static ApiServices getNormalServicess() {
        // baseUrl throws IllegalArgumentException unless the URL ends in a slash. That trailing
        // slash is what lets relative endpoint paths append after the host.
        Retrofit retrofit =  new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://services.newsstand.example/")
                .build();
        return retrofit.create(ApiServices.class);
    }

    public static ApiServices getCloudFrontServices() {
        Retrofit retrofit =  new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://dev.newsstand.example/")
                .build();
        return retrofit.create(ApiServices.class);
    }

    public static ApiServices getDetailedArticleBaseService() {
        Retrofit retrofit =  new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://articles.newsstand.example/")
                .build();
        return retrofit.create(ApiServices.class);
    }

    public static ApiServices getPurchaseCheckServices(){
        Retrofit retrofit =  new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://services.newsstand.example/")
                .build();
        return retrofit.create(ApiServices.class);
    }

    /**
     * Endpoint paths with a leading slash, such as /getAds_v2.php, resolve from this host's root.
     * Relative ones append to the base URL, which gives the same result here because it has no
     * path.
     */
    public static ApiServices getAdService() {
        Retrofit retrofit =  new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://getads.newsstand.example/")
                .build();
        return retrofit.create(ApiServices.class);
    }

    public static ApiServices trackAdService() {
        Retrofit retrofit =  new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://ads.newsstand.example/")
                .build();
        return retrofit.create(ApiServices.class);
    }

}

/*
 * Declares the newsstand backend's HTTP endpoints as a Retrofit interface. Each method maps one
 * server script to a typed Call, and Gson turns the JSON body into a model class. Arguments become
 * query parameters for GET methods and form fields for POST methods, so callers pass every value
 * as a String. Nothing is sent until a returned Call is executed or enqueued, and a Call runs only
 * once, so a retry needs clone(). The interface holds no state; the host comes from the
 * EvrorexService factory that created the proxy.
 */
package com.talvarex.evrorex.apis;

import com.garvalix.model.AdvertisementCampign;
import com.garvalix.model.AutoLogin;
import com.garvalix.model.Banners;
import com.garvalix.model.Flag;
import com.garvalix.model.Forex;
import com.garvalix.model.GetArticle;
import com.garvalix.model.GetDetailedArticles;
import com.garvalix.model.IsIssuePurchased;
import com.garvalix.model.IssueVersion;
import com.garvalix.model.MagazineMetaData;
import com.garvalix.model.PublisherOtherMagazine;
import com.garvalix.model.RedeemCoupons;
import com.garvalix.model.Status;
import com.garvalix.model.StoreID;
import com.garvalix.model.SubscriptionPriceNew;
import com.garvalix.model.TrackAd;
import com.garvalix.model.User;
import com.garvalix.model.UserExists;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServices {
    /**
     * Returns a JSON array decoded into a list. The three values go out as mid, ispub and device,
     * and Retrofit drops any query parameter whose argument is null.
     */
    @GET("services/mobile/v4/newsstand/getNsBanners.php")
    Call<List<Banners>> getBanners(@Query("mid") String mid,
                                   @Query("ispub") String isPub, @Query("device") String device);

    /**
     * Passing null for dt leaves frst_dt out, which makes this request the same as the
     * three-argument overload below. For example magId "7", dt null, currVersion "3" and dev "a"
     * yield getNsIssues.php?mag_id=7&mcv=3&dev=a.
     */
    @GET("services/mobile/v4/newsstand/getNsIssues.php")
    Call<IssueVersion> getIssues(@Query("mag_id") String magId, @Query("frst_dt") String dt,
                                 @Query("mcv") String currVersion, @Query("dev") String dev);

    /**
     * The Java compiler picks between the two overloads by argument count. Retrofit parses each
     * method on its own, so both can share one path.
     */
    @GET("services/mobile/v4/newsstand/getNsIssues.php")
    Call<IssueVersion> getIssues(@Query("mag_id") String magId, @Query("mcv") String currVersion, @Query("dev") String dev);

    /**
     * Uses the same mag_id, mcv and dev keys and the same IssueVersion type as getIssues, but
     * calls the separate special-issues script.
     */
    @GET("services/mobile/v4/newsstand/getNsSplIssues.php")
    Call<IssueVersion> getSpecialIssues(@Query("mag_id") String magId, @Query("mcv") String currVersion,
                                        @Query("dev") String dev);

    @FormUrlEncoded
    @POST("services/mobile/v4/newsstand/nsUserAuth.php")
    Call<User> getUser(@Field("email") String email, @Field("password") String password,
                       @Field("is_fb") String isFB, @Field("first_name") String firstName,
                       @Field("last_name") String lastName, @Field("device_name") String deviceName,
                       @Field("device_model") String deviceModel, @Field("manufacturer") String manufacturer,
                       @Field("device_hardware") String deviceHardware, @Field("fingerprint") String fingerprint,
                       @Field("imei") String imei, @Field("os_version") String osVersion,
                       @Field("language") String language, @Field("device_id") String deviceID,
                       @Field("device_type") String deviceType, @Field("user_source") String source,
                       @Field("country_code") String countryCode, @Field("country") String country, @Field("dev") String dev,
                       @Field("tw_name") String twName, @Field("uid") String uid, @Field("fb_id") String fbId);

    /**
     * Posts a single field under the key id, although the Java parameter is named uid.
     */
    @FormUrlEncoded
    @POST("services/mobile/v4/nl/isUserExists.php")
    Call<UserExists> isUserExists(@Field("id") String uid);

    /**
     * The Java parameter uid is sent as udid, and the response decodes into AutoLogin rather than
     * User.
     */
    @FormUrlEncoded
    @POST("services/mobile/v4/newsstand/nsGuestAuth.php")
    Call<AutoLogin> guestLogin(@Field("udid") String uid, @Field("token") String token,
                        @Field("language") String language, @Field("country_code") String countryCode,
                        @Field("dev") String dev, @Field("app_version") String appVersion, @Field("mid") String mid);

    /**
     * gender is sent as sex, and dob is passed through as a String, so its format is whatever the
     * caller builds.
     */
    @FormUrlEncoded
    @POST("services/mobile/v4/nl/updateUserDet.php")
    Call<Status> updateUserDet(@Field("password") String password, @Field("first_name") String firstName,
                               @Field("last_name") String lastName, @Field("sex") String gender,
                               @Field("dob") String dob, @Field("country_code") String country_code,
                               @Field("dev") String dev, @Field("app_version") String appversion,
                               @Field("udid") String udid, @Field("user_id") String user_id);

    /**
     * Twenty-three form fields in a fixed order, with isPromoMail, gender and dob sent as plain
     * strings. The response decodes into the same User type as getUser.
     */
    @FormUrlEncoded
    @POST("services/mobile/v4/nl/userReg.php")
    Call<User> userReg(@Field("email") String email, @Field("password") String password,
                       @Field("first_name") String firstName, @Field("last_name") String lastName,
                       @Field("ispromomail") String isPromoMail,@Field("sex") String gender,
                       @Field("dob") String dob,@Field("device_name") String deviceName,
                       @Field("device_model") String deviceModel,@Field("manufacturer") String manufacturer,
                       @Field("device_hardware") String deviceHardware,@Field("fingerprint") String fingerprint,
                       @Field("imei") String imei,@Field("os_version") String osVersion,
                       @Field("language") String language,@Field("device_id") String deviceId,
                       @Field("device_type") String deviceType,@Field("user_source") String source,
                       @Field("country_code") String countryCode,@Field("country") String country,
                       @Field("dev") String dev,@Field("app_version") String appVersion,@Field("uid") String uid);

    /**
     * Sends only mag_id and user_id, without the mcv and dev keys that the other issue calls use.
     */
    @GET("services/mobile/v4/newsstand/getNSPubIssues.php")
    Call<IssueVersion> getPubIssues(@Query("mag_id") String magId, @Query("user_id") String userId);

    @GET("services/mobile/v4/newsstand/getNsPubMag.php")
    Call<List<PublisherOtherMagazine>> getPublisherOtherMagazine(@Query("mid") String magId, @Query("dev") String dev);

    /**
     * Takes no arguments, so the request is the bare path. The body must be a JSON array, or
     * decoding into the List fails and the call reports a failure.
     */
    @GET("services/mobile/v4/newsstand/getNsCc.php")
    Call<List<StoreID>> getStoreId();

    @GET("services/mobile/v4/cl/getCurrencyRate.php")
    Call<List<Forex>> getForexRates();

    /**
     * Here the magazine id travels as mid, not mag_id, and the current version as mmv.
     */
    @GET("services/mobile/v4/newsstand/nSMagMetaAnd.php")
    Call<MagazineMetaData> getMagazineMetaData(@Query("mid") String magId, @Query("dev") String dev,
                                               @Query("mmv") String currVersion);

    @GET("services/mobile/v4/newsstand/getNsSubscriptionPrice_vfive.php")
    Call<SubscriptionPriceNew> getSubscriptionPriceDev(@Query("mid") String mid);

    /**
     * The page number is sent as p and passed as a String, so pageno "2" adds &p=2 after mag_id.
     */
    @GET("services/mobile/v4/cl/articles/getArticlesByMag.php")
    Call<GetDetailedArticles> getIssueArticles(@Query("mag_id") String magId,@Query("p") String pageno);

    @GET("services/mobile/v4/cl/articles/getArticlesByIss.php")
    Call<GetDetailedArticles> getEasyRead(@Query("issue_id") String issId);

    @GET("/{url}")
    Call<GetArticle> getDetailedArticle(@Path("url") String url);

    // The article id fills both the folder and the file name segment.
    @GET("/articles/{magid}/{issueid}/{artid}/{artid}.json")
    Call<GetArticle> getDetailedArticleShare(@Path("magid") String magId, @Path("issueid") String issueId,
                                             @Path("artid") String artId);

    /**
     * Sends a single-issue purchase as query parameters, with the purchase token under
     * payment_reciept. libID goes out as mode.
     */
    @GET("services/mobile/v4/newsstand/nsInsertPurAndroid_vfive.php")
    Call<Flag> insertSingleIssuePurchase(@Query("iss_id") String issID, @Query("user_id") String userId,
                                         @Query("reference") String reference, @Query("mode") String libID,
                                         @Query("payment_reciept") String purchaseToken,
                                         @Query("source") String source, @Query("dev_type") String dev,
                                         @Query("dev_model") String devModel);

    /**
     * sub_id is sent as sub_dur and purchaseToken as paymentval, so the Java names do not match
     * the keys on the wire.
     */
    @GET("services/mobile/v4/newsstand/nsInsertSubAndroid_vfive.php")
    Call<Flag> insertSubscription(@Query("mag_id") String mag_id, @Query("sub_dur") String sub_id,
                                  @Query("payment") String payment, @Query("paymentval") String purchaseToken,
                                  @Query("user_id") String user_id, @Query("reference") String reference,
                                  @Query("mode") String libID, @Query("source") String source,
                                  @Query("dev_type") String dev, @Query("dev_model") String devModel);

    /**
     * item_id and issue_id are separate keys, filled from issID and issueID. Any null argument
     * drops its key from the eleven.
     */
    @GET("services/mobile/v4/newsstand/nsIsPurchased.php")
    Call<IsIssuePurchased> getIsUserPurchased(@Query("item_id") String issID,
                                                          @Query("user_id") String user_id,
                                                          @Query("mid") String mid, @Query("issue_id") String issueID,
                                                          @Query("lib_id") String libId, @Query("is_publisher") String isPub,
                                                          @Query("udid") String udId, @Query("device_name") String device_name,
                                                          @Query("os") String os, @Query("downloadtype") String downloadType, @Query("token") String token);

    /**
     * A relative path with no directory, so it resolves right under the base URL of the proxy's
     * factory. It sends the same eleven keys as getIsUserPurchased.
     */
    @GET("nsIsPurchased_dev.php")
    Call<IsIssuePurchased> getIsUserPurchasedDev(@Query("item_id") String issID,
                                                               @Query("user_id") String user_id,
                                                               @Query("mid") String mid, @Query("issue_id") String issueID,
                                                               @Query("lib_id") String libId, @Query("is_publisher") String isPub,
                                                               @Query("udid") String udId, @Query("device_name") String device_name,
                                                               @Query("os") String os, @Query("downloadtype") String downloadType, @Query("token") String token);

    /**
     * Sits under services/mobile/dynamo rather than v4. The two ids uId and udUid go out as uID
     * and udid.
     */
    @GET("services/mobile/dynamo/updatelastlogin.php")
    Call<Status> updateLastLogin(@Query("user_id") String userId, @Query("dev") String dev, @Query("cc") String cc,
                                 @Query("lang") String lang, @Query("uID") String uId, @Query("udid") String udUid, @Query("mid") String mid);

    /**
     * Being a GET, this places the coupon code in the query string. udId is sent as uid, and uuid
     * under its own key.
     */
    @GET("services/mobile/v4/nl/availpromo.php")
    Call<RedeemCoupons> redeemCoupon(@Query("uid") String udId, @Query("coupon_code") String couponCode, @Query("uuid") String uuid,
                                     @Query("lan") String language, @Query("ns") String ns, @Query("mid") String mid);

    /**
     * packageName is sent under payment_reciept and uid under device_id.
     */
    @GET("services/mobile/v4/nl/get_autorenewals.php")
    Call<Flag> checkPurchases(@Query("user_id") String userId, @Query("payment_reciept") String packageName,
                              @Query("device_id") String uid, @Query("country") String country);

    /**
     * Twenty query parameters, and the leading slash starts the path at the host root. For
     * example, age "25" and cat "news" begin getAds_v2.php?age=25&cat=news, with the rest
     * following in declaration order and nulls left out.
     */
    @GET("/getAds_v2.php")
    Call<AdvertisementCampign> getAdCampaign(@Query("age") String age, @Query("cat") String category,
                                             @Query("con") String country, @Query("dev") String dev,
                                             @Query("dtype") String devType, @Query("gender") String gender,
                                             @Query("issid") String issId, @Query("lan") String lang,
                                             @Query("libid") String libId, @Query("mid") String magId,
                                             @Query("mtype") String mType, @Query("os") String os,
                                             @Query("pid") String pId, @Query("scat") String subCat,
                                             @Query("sid") String sId, @Query("ucon") String userCon,
                                             @Query("uid") String uId, @Query("ulan") String uLang,
                                             @Query("pubId") String pubId, @Query("ns") String ns);

    /**
     * Sends the same twenty keys as getAdCampaign, but to a path relative to the base URL, under
     * ads/.
     */
    @GET("ads/getAds_testing.php")
    Call<AdvertisementCampign> getAdCampaignDev(@Query("age") String age, @Query("cat") String category,
                                                @Query("con") String country, @Query("dev") String dev,
                                                @Query("dtype") String devType, @Query("gender") String gender,
                                                @Query("issid") String issId, @Query("lan") String lang,
                                                @Query("libid") String libId, @Query("mid") String magId,
                                                @Query("mtype") String mType, @Query("os") String os,
                                                @Query("pid") String pId, @Query("scat") String subCat,
                                                @Query("sid") String sId, @Query("ucon") String userCon,
                                                @Query("uid") String uId, @Query("ulan") String uLang,
                                                @Query("pubId") String pubId, @Query("ns") String ns);

    /**
     * Nineteen query parameters. subCat is sent as sid, and counters such as eventcnt and pageno
     * are passed as Strings.
     */
    @GET("/trackad.php")
    Call<TrackAd> trackAdCampaign(@Query("cid") String cId, @Query("uniqid") String uniqId,
                                  @Query("pid") String pId, @Query("aid") String aId,
                                  @Query("uid") String uId, @Query("dev") String dev,
                                  @Query("os") String os, @Query("udid") String udId,
                                  @Query("intid") String intId, @Query("mid") String magId,
                                  @Query("pageno") String pageNo, @Query("sess") String sessionId,
                                  @Query("isnews") String isNews, @Query("ucon") String userCon,
                                  @Query("mcon") String magCon, @Query("sid") String subCat,
                                  @Query("eventcnt") String eventCnt,@Query("issid") String issId,
                                  @Query("ns") String ns);

    /**
     * Sends the same nineteen keys as trackAdCampaign, to a relative path that resolves under the
     * base URL rather than from the host root.
     */
    @GET("trackad_test.php")
    Call<TrackAd> trackAdCampaignDev(@Query("cid") String cId, @Query("uniqid") String uniqId,
                                     @Query("pid") String pId, @Query("aid") String aId,
                                     @Query("uid") String uId, @Query("dev") String dev,
                                     @Query("os") String os, @Query("udid") String udId,
                                     @Query("intid") String intId, @Query("mid") String magId,
                                     @Query("pageno") String pageNo, @Query("sess") String sessionId,
                                     @Query("isnews") String isNews, @Query("ucon") String userCon,
                                     @Query("mcon") String magCon, @Query("sid") String subCat,
                                     @Query("eventcnt") String eventCnt,@Query("issid") String issId,
                                     @Query("ns") String ns);
}

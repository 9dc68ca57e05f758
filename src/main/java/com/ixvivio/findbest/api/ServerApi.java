package com.ixvivio.findbest.api;

import com.google.gson.JsonElement;
import com.ixvivio.findbest.models.PreviousCheckModel;
import com.ixvivio.findbest.models.retrofit.GetDateModel;
import com.ixvivio.findbest.models.retrofit.MyInfoModel;
import com.ixvivio.findbest.models.retrofit.NeedPush;
import com.ixvivio.findbest.models.retrofit.NewsResponse;
import com.ixvivio.findbest.models.retrofit.OrdersToPerfomeYoutube;
import com.ixvivio.findbest.models.retrofit.OrdersToPerform;
import com.ixvivio.findbest.models.retrofit.PayHistory;
import com.ixvivio.findbest.models.retrofit.PricesModel;
import com.ixvivio.findbest.models.retrofit.ReferalsModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServerApi {

    @FormUrlEncoded
    @POST("getNews")
    Call<NewsResponse> getNews(@Field("token2") String token2, @Field("google_user_id") String google_user_id, @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("getMyFriends")
    Call<ReferalsModel> getMyFriends(@Field("token2") String token2, @Field("google_user_id") String google_user_id, @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("getPriceConfig")
    Call<PricesModel> getPriceConfig(@Field("google_user_id") String google_user_id, @Field("token2") String token2, @Field("order_id") String order_id, @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("getMyInfoEmployer")
    Call<MyInfoModel> getMyInfoEmployer(@Field("token2") String token2, @Field("google_user_id") String google_user_id, @Field("type_os") String type_os, @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("getOrder")
    Call<NeedPush> getOrder(@Field("token2") String token2, @Field("google_user_id") String google_user_id, @Field("order_id") String order_id, @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("getDate")
    Call<GetDateModel> getDate(@Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("getPayHistory")
    Call<PayHistory> getPayHistory(
    @Field("token2") String token2
            , @Field("google_user_id") String google_user_id
		,@Field("device_id") String device_id
		, @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("getPayments")
    Call<OrdersToPerform> getPayments(@Field("timestamp") String timestamp,
									  @Field("token2") String token2,
									  @Field("google_user_id") String google_user_id,
									  @Field("purse") String purse,
									  @Field("amount") String amount,
									  @Field("currency") String currency,
									  @Field("device_id") String device_id,
									  @Field("time") String time,
									  @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("setEmployerPushToken")
    Call<JsonElement> setEmployerPushToken(@Field("push_token") String push_token, @Field("google_user_id") String google_user_id, @Field("type_os") String type_os, @Field("app_new") String appNew, @Field("bundle") String bundle);

    @FormUrlEncoded
    @POST("registerEmployer")
    Call<OrdersToPerform> registerEmployer(@Field("timestamp") String timestamp,
										   @Field("token_google") String token_google,
										   @Field("device_id") String device_id,
										   @Field("type_os") String type_os,
										   @Field("promo_id") String promo_id,
										   @Field("nick_name") String nick_name,
										   @Field("photo_url") String photo_url,
										   @Field("is_old_employer") String is_old_employer,
										   @Field("google_user_id") String google_user_id,
										   @Field("token2") String token2,
										   @Field("app_new") String appNew);

//region orders
    @FormUrlEncoded
    @POST("getOrdersToPerfom")
    Call<OrdersToPerform> getOrdersToPerfom(
        @Field("token2") String token2,
			   @Field("google_user_id") String google_user_id,
			   @Field("device_id") String device_id,
			   @Field("type_os") String type_os,
			   @Field("version_os") String version_os,
			   @Field("app_version") String app_version,
			   @Field("count_opponents_apps") int count_opponents_apps,
			   @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("startPerfom")
    Call<OrdersToPerform> startPerfom(@Field("timestamp") String timestamp,
				@Field("token2") String token2,
				@Field("order_id") String order_id,
				@Field("google_user_id") String google_user_id,
				@Field("device_id") String device_id,
				@Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("readyToPerfom")
    Call<OrdersToPerform> readyToPerfom(@Field("token2") String token2,
										@Field("order_id") String order_id,
										@Field("google_user_id") String google_user_id,
										@Field("device_id") String device_id,
										@Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("perfomReview")
    Call<OrdersToPerform> perfomReview(@Field("token2") String token2,
										@Field("order_id") String order_id,
										@Field("google_user_id") String google_user_id,
										@Field("device_id") String device_id,
									   @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("perfomGoodReviewTop")
    Call<OrdersToPerform> perfomGoodReviewTop(@Field("token2") String token2,
										@Field("order_id") String order_id,
										@Field("google_user_id") String google_user_id,
										@Field("device_id") String device_id,
									   @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("perfomThirdDay")
    Call<OrdersToPerform> perfomThirdDay(@Field("token2") String token2,
										@Field("order_id") String order_id,
										@Field("google_user_id") String google_user_id,
										@Field("device_id") String device_id,
									   @Field("app_new") String appNew);
//endregion

    @FormUrlEncoded
    @POST("getCheckTime")
    Call<PreviousCheckModel> getCheckTime(@Field("time_zone") String time_zone, @Field("bundles") String bundles);

    @FormUrlEncoded
    @POST("getOrdersToPerfomYoutube")
    Call<OrdersToPerfomeYoutube> getOrdersToPerfomYoutube(
            @Field("token2") String token2,
            @Field("google_user_id") String google_user_id,
            @Field("device_id") String device_id,
            @Field("type_os") String type_os,
            @Field("app_version") String app_version, @Field("app_new") String appNew);

    @FormUrlEncoded
    @POST("startPerfomYoutube")
    Call<OrdersToPerfomeYoutube> startPerfomYoutube(
            @Field("token2") String token2,
            @Field("order_id") String order_id,
            @Field("google_user_id") String google_user_id,
            @Field("device_id") String device_id,
            @Field("type_os") String type_os, @Field("app_new") String appNew);


}

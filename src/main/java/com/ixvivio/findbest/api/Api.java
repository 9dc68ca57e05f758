/*
 * Declares four form-style POST calls for Retrofit, each answered as an RxJava 2 Observable of its
 * model. create() builds the client with Gson parsing and the RxJava 2 call adapter. It reads
 * UILApplication.context, so it works only after that application's onCreate has set the context.
 */
package com.ixvivio.findbest.api;

import com.ixvivio.findbest.R;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.models.CheckInfoModel;
import com.ixvivio.findbest.models.PhotosModel;
import com.ixvivio.findbest.models.PreviousCheckModel;
import com.ixvivio.findbest.models.SearchModel;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls of the popularity screen. The server address is the string resource server_url.
 */
public interface Api {

    @FormUrlEncoded
    @POST("searchVIP")
    Observable<SearchModel> searchVIP(@Field("login") String login);

    @FormUrlEncoded
    @POST("getPhotosForVIP")
    Observable<PhotosModel> getPhotosForVIP(@Field("user_id") String userId);

    @POST("checkMyInfo")
    Observable<CheckInfoModel> checkMyInfo();

    @FormUrlEncoded
    @POST("getCheckTime")
    Observable<PreviousCheckModel> getCheckTime(@Field("time_zone") String timeZone, @Field("bundles") String bundles);

    /**
     * Each call to create() builds a new Retrofit instance. With this adapter factory, a returned
     * Observable sends its request only when it is subscribed.
     */
    static Api create() {
        return new Retrofit.Builder()
                .baseUrl(UILApplication.context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }
}

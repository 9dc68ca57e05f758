package com.ixvivio.findbest;

import android.app.Application;
import android.content.Context;

import com.ixvivio.findbest.api.ServerApi;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application class: opens the Realm store, sets up Picasso and builds the server client. The server address is the
 * string resource server_url.
 */
public class UILApplication extends Application {

    /**
     * Set in onCreate; both fields stay null until the application has been created.
     */
    public static Context context;
    public static ServerApi api;

    public static ServerApi getApi() {
        return api;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Realm must be initialised before any Realm instance is taken.
        Realm.init(this);
        // Picasso takes its context from a content provider that only a merged manifest starts.
        Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        // Built once per process. There is no call adapter, so its methods return Retrofit's Call.
        api = new Retrofit.Builder()
                .baseUrl(getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ServerApi.class);
    }
}

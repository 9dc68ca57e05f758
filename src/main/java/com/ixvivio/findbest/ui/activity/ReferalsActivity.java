/*
 * Shows the user's invited friends and offers a way to share a referral code. onCreate sets up a
 * vertical list, a share button that sends the promo text through the system chooser, and an intro
 * text with a bold part. It then asks the server for the friends list and, depending on the
 * answer, shows either the list or an empty-state view. An Upmob instance is also created with
 * this activity.
 */
package com.ixvivio.findbest.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.findbest.Define;
import com.ixvivio.findbest.R;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.models.retrofit.ReferalsModel;
import com.ixvivio.findbest.preferences.AppPreferences;
import com.ixvivio.findbest.ui.adapters.ReferalsAdapter;
import com.ixvivio.findbest.utils.L;
import com.telvevo.upmob.OnFailListener;
import com.telvevo.upmob.Upmob;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferalsActivity  extends BaseActivity {

    private RecyclerView referalsRV;
    private RelativeLayout emptyRL;
    private TextView friendsTV, textTV;
    private LinearLayout separatorLL;
    private LinearLayoutManager verticalLayoutManager;
    Button shareBTN ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referals);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        enableHomeUpBack();
        shareBTN = findViewById(R.id.shareBTN);
        referalsRV = (RecyclerView) findViewById(R.id.referalsRV);
        friendsTV = (TextView) findViewById(R.id.friendsTV);
        textTV = (TextView) findViewById(R.id.textTV);
        separatorLL = (LinearLayout) findViewById(R.id.separatorLL);
        emptyRL = (RelativeLayout) findViewById(R.id.emptyRL);

        // Vertical and not reversed, so the first friend is at the top.
        verticalLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        referalsRV.setLayoutManager(verticalLayoutManager);

        shareBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the register_with_promo string, the user's referral id and
                // the promo site address, joined by spaces.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.register_with_promo)
                        +" "+ AppPreferences.getMyReferalId(getApplicationContext())
                        +" "+ "http://promo-site.example");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample image");
                // With a wildcard MIME type the chooser can offer apps for any content, not only
                // text.
                sendIntent.setType("*/*");
                // createChooser makes the system show the app picker every time instead of using a
                // default app.
                startActivity(Intent.createChooser(sendIntent, getString(R.string.send_with)));

            }
        });

        // The strong tag makes Html.fromHtml render the percentage part in bold, and SPANNABLE
        // keeps that styling in the TextView.
        String text="Обеспечь себя пассивным доходом. Пригласи друга и получай <strong>15% от его заработка.</strong>";
        textTV.setText(Html.fromHtml(text),TextView.BufferType.SPANNABLE );
        // Runs asynchronously; Retrofit delivers the callbacks on the main thread, so they can
        // change view visibility directly.
        UILApplication.getApi().getMyFriends(AppPreferences.getGaid(getApplicationContext()), AppPreferences.getMyId(getApplicationContext()),Define.APP_NEW ).enqueue(new Callback<ReferalsModel>() {
                    @Override
                    public void onResponse(Call<ReferalsModel> call, Response<ReferalsModel> response) {
                        // A missing body, as after an HTTP error, gets the same toast as no
                        // connection, and the views are left as they are.
                        if (response.body() == null) {
                            Toast.makeText(getApplicationContext(), R.string.check_internet, Toast.LENGTH_LONG).show();
                            return;
                        }
                        L.d("onResponse getMyFriends" + response.body());
                        // The list appears only when the code is "1" and at least one friend came
                        // back. Any other code, or an empty array, shows the empty-state view
                        // instead.
                        if (response.body().getResponse().equals("1")&& response.body().getFriends().length>0)  {
                            referalsRV.setVisibility(View.VISIBLE);
                            emptyRL.setVisibility(View.GONE);
                            // A new adapter is built on each response from the returned friends
                            // array.
                            ReferalsAdapter adapter = new ReferalsAdapter(getApplicationContext(), response.body().getFriends());
                            referalsRV.setAdapter(adapter);
                        }else {
                            referalsRV.setVisibility(View.GONE);
                            emptyRL.setVisibility(View.VISIBLE);
                        }

                    }

                    // On network failure only a toast is shown, so the screen stays in its
                    // layout's initial visibility.
                    @Override
                    public void onFailure(Call<ReferalsModel> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), R.string.check_internet, Toast.LENGTH_LONG).show();
                    }
                });

        // Creates Upmob with this activity and a listener whose onError does nothing; the object
        // is not stored.
        new Upmob(this, "token", "APP_ID", "", new OnFailListener() {
            @Override
            public void onError(String error) {
                //Здесь необходимо обработать ошибку
            }
        });

    }

}

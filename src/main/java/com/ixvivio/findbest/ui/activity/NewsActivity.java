/*
 * Displays one news item: its title, full image, description, and a button that opens the item's
 * link in another app. onCreate binds the views, takes the item from a shared static field and
 * wires the back icon and the button.
 */
package com.ixvivio.findbest.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvivio.findbest.R;
import com.ixvivio.findbest.models.retrofit.News;
import com.ixvivio.findbest.utils.TaskHeap;
import com.squareup.picasso.Picasso;

/**
 * Shows the news item held in TaskHeap.currentNews. Without one, as after the process was
 * restarted, the activity finishes.
 */
public class NewsActivity extends AppCompatActivity {

    private ImageView backIV, image;
    private TextView titleTV, textTV;
    public static final String TYPE_NEWS = "123";
    private int type;
    private Button button;
    private News news;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        image=(ImageView) findViewById(R.id.image);
        backIV=(ImageView) findViewById(R.id.backIV);
        titleTV=(TextView) findViewById(R.id.titleTV);
        textTV=(TextView) findViewById(R.id.textTV);
        button=(Button) findViewById(R.id.button);

        // The item comes from a static field rather than the Intent, so whoever starts this
        // activity has to set TaskHeap.currentNews first.
        news = TaskHeap.currentNews;
        if (news == null) {
            finish();
            return;
        }

        backIV.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Takes the same path as the system back key.
                onBackPressed();
            }
        });

        titleTV.setText(news.getTitle());
        // fit() waits until the ImageView is measured and resizes the image to its bounds;
        // centerCrop() fills those bounds and cuts off the overflow.
        Picasso.get().load(news.getFull_icon()).fit().centerCrop().into(image);
        textTV.setText(news.getDescription());
        button.setText(news.getButton_title());

        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                openUrl();
            }
        });
    }

    private void openUrl() {
        // ACTION_VIEW with the button's URL lets the system pick an app that handles that address.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getButton_url()));
        startActivity(i);

    }
}

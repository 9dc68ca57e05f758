/*
 * Static helpers that switch a task row and its button between completed, disabled and enabled
 * looks. changeStateLL posts its work through runOnUiThread, so it can be called from any thread;
 * notEnabledLL and enabledLL change the views directly and must run on the main thread.
 */
package com.ixvivio.findbest.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixvivio.findbest.R;

public class ViewStateController {
    public static void changeStateLL(View view, Button button, Activity context, TextView completeTV, ImageView imageIcon) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(false);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_complete));
                button.setClickable(false);
                button.setVisibility(View.GONE);
                completeTV.setVisibility(View.VISIBLE);
                imageIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.circle_check));
            }
        });
    }

    public static void notEnabledLL(View view, Button button, Context context) {

        // The disabled look is only a 0.3 alpha; the button stays visible and keeps its text.
        view.setEnabled(false);
        button.setClickable(false);
        view.setAlpha(0.3f);
    }

    public static void enabledLL(View view, Button button, String text, Context context) {

        view.setEnabled(true);
        button.setClickable(true);
        view.setAlpha(1);
        button.setText(text);
    }
}

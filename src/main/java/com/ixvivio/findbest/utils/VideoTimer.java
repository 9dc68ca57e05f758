/*
 * Counts down seconds on a background thread, shows the bare remaining time in a TextView and
 * calls OnReloadListener each time the count reaches a multiple of secondsCount. A one-second loop
 * formats each tick and posts it to the main thread through a Handler. At zero the timer calls
 * OnStopListener and then hides the view. stop() ends the loop and replaces the text with an
 * interruption message instead of hiding the view. The volatile opened flag links the worker
 * thread, the posted runnables and stop().
 */
package com.ixvivio.findbest.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class VideoTimer {


    private Long time;
    /**
     * The reload period in seconds must be non-zero, since a remainder by zero throws
     * ArithmeticException on the first tick.
     */
    private Long secondsCount;
    private TextView textView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String result = "";
    private volatile boolean opened = true;
    OnStopListener onStopListener;
    OnReloadListener onReloadListener;
    private Activity activity;


    public VideoTimer(Long time, TextView textView, Activity activity, OnStopListener onStopListener, OnReloadListener onReloadListener, Long secondsCount) {
        this.time = time;
        this.secondsCount = secondsCount;
        this.textView = textView;
        this.activity = activity;
        this.onStopListener = onStopListener;
        this.onReloadListener = onReloadListener;
    }

    public void startTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (opened) {

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    // A stop during the sleep ends the loop before the tick posts anything.
                    if (!opened) break;
                    // The value shown this tick is read before the decrement, so the last tick
                    // shows 00:00 and also finishes the timer.
                    final long timeFirst = time;
                    time -= 1;
                    long seconds = timeFirst % 60;

                    // With time 30 and secondsCount 10, reload fires on the ticks showing 30, 20,
                    // 10 and 0, which includes both the first tick and the final one.
                    if (timeFirst % secondsCount == 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onReloadListener.onReload();
                            }
                        });
                    }

                    /*
                    Если время больше 59 минут
                     */
                    if (timeFirst >= 3600) {
                        long hours = Math.round(timeFirst / 3600);
                        long minutes = (timeFirst % 3600) / 60;
                        result = ((hours < 10) ? ("0" + hours) : hours) + ":" +
                                (minutes < 10 ? ("0" + minutes) : minutes) + ":" +
                                (seconds < 10 ? ("0" + seconds) : seconds);
                    } else {

                        /*
                        Если меньше часа
                         */
                        long minutes = Math.round(timeFirst / 60);
                        result = (minutes < 10) ? ("0" + minutes) + ":" + (seconds < 10 ? ("0" + seconds) : seconds) :
                                minutes + ":" + (seconds < 10 ? ("0" + seconds) : seconds);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The view is made visible again only while the timer still runs.
                            if (textView.getVisibility() == View.GONE && opened)
                                textView.setVisibility(View.VISIBLE);

                            textView.setText(result);

                        }
                    });
                    if (timeFirst == 0) {
                        opened = false;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener runs before the text is cleared and the view
                                // hidden.
                                onStopListener.onStop();
                                textView.setText("");
                                textView.setVisibility(View.GONE);

                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Touches the view, so call this on the main thread.
     */
    public void stop() {
        opened = false;
        textView.setText("Задание было прервано, начните заново.");
    }

    public interface OnReloadListener {
        void onReload();
    }

    public interface OnStopListener {
        void onStop();
    }

}

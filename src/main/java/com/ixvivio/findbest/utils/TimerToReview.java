/*
 * Counts down a number of seconds on a background thread and shows the remaining time in a
 * TextView after a fixed label. Each tick sleeps one second, formats the count as hh:mm:ss or
 * mm:ss and posts the text to the main thread through a Handler. At zero the timer hides the view
 * and calls OnStopListener on the main thread. The volatile opened flag is shared by the worker
 * thread, the posted runnables and stop().
 */
package com.ixvivio.findbest.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TimerToReview {


    private Long time;
    private TextView textView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String result = "";
    /**
     * Volatile, so that a stop() on the main thread is seen by the worker loop and by runnables
     * already posted.
     */
    private volatile boolean opened = true;
    OnStopListener onStopListener;


    /**
     * Shows the view at once, so construct this on the main thread.
     */
    public TimerToReview(TextView textView, OnStopListener onStopListener, Long time) {
        this.time = time;
        this.textView = textView;
        this.onStopListener = onStopListener;
        this.textView.setVisibility(View.VISIBLE);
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
                    // The value shown this tick is read before the decrement: with time 2 the
                    // ticks show 00:02, 00:01 and 00:00, and the last one also finishes the timer
                    // about three seconds after start.
                    final long timeFirst = time;
                    time -= 1;
                    long seconds = timeFirst % 60;

                    /*
                    Если время больше 59 минут
                     */
                    if (timeFirst >= 3600) {
                        // For 3725 seconds this gives hours 1, minutes 2 and seconds 5, shown as
                        // 01:02:05.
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
                        // Below an hour only minutes and seconds are shown, so 125 becomes 02:05.
                        result = (minutes < 10) ? ("0" + minutes) + ":" + (seconds < 10 ? ("0" + seconds) : seconds) :
                                minutes + ":" + (seconds < 10 ? ("0" + seconds) : seconds);
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // A tick that arrives after stop leaves the view alone.
                            if (!opened) return;
                            if (textView.getVisibility() == View.GONE)
                                textView.setVisibility(View.VISIBLE);

                            textView.setText("Будет доступно через: " + result);

                        }
                    });
                    if (timeFirst == 0) {
                        opened = false;
                        // Posted after the text update, so the handler runs it later and the
                        // cleared, hidden view is what stays on screen.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                textView.setText("");
                                textView.setVisibility(View.GONE);
                                onStopListener.onStop();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Touches the view, so call this on the main thread. The loop may still run one more tick, which
     * no longer writes to the view.
     */
    public void stop(){
        opened = false;
        textView.setVisibility(View.GONE);
    }


    public interface OnStopListener {
        void onStop();
    }

}

/*
 * Turns millisecond timestamps into display strings and decides whether an order's third-day point
 * has come. That point is the timestamp moved forward three calendar days with the hour of day set
 * to 0 in the default time zone, while minutes and seconds stay as they were. One check compares
 * it with a time fetched from the server through Retrofit and reports through OnDate; the other
 * compares it with the device clock and returns at once.
 */
package com.ixvivio.findbest.utils;

import android.content.Context;

import com.ixvivio.findbest.Define;
import com.ixvivio.findbest.UILApplication;
import com.ixvivio.findbest.models.retrofit.GetDateModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateFormatter {


    /**
     * Shows the third-day point, not the given date: 15:40 on some day becomes 00:40 three days
     * later, printed as day, short month name and year.
     */
    public static String getFormattedDate(long date) {

        L.d("my date = " + date);
        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(date);
        cal.add(GregorianCalendar.DAY_OF_YEAR, 3);
        cal.set(GregorianCalendar.HOUR_OF_DAY, 0);
        L.d("my date third = " + cal.getTimeInMillis());
        long finalDate = cal.getTimeInMillis();
        L.d("my date third2 = " + finalDate);
        // The month name follows the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        String dateString = formatter.format(new Date(finalDate));
        L.d("my date third3 = " + dateString);

       return dateString;
    }

    /**
     * Formats the given day as day.month.year, with no shift and no time of day.
     */
    public static String getFormattedDateAndTime(long date) {

        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        String dateString = formatter.format(new Date(date));
        L.d("my date third3 = " + dateString);

        return dateString;
    }

    public static void isReadyToCompleteThirdDay(long date, Context context, final OnDate onDate) {
        UILApplication.getApi().getDate(Define.APP_NEW).enqueue(new Callback<GetDateModel>() {
            @Override
            public void onResponse(Call<GetDateModel> call, Response<GetDateModel> response) {
                // OnDate is called only for a non-null body whose response is "1"; other responses
                // and network failures never reach it.
                if (response.body() != null && response.body().getResponse().equals("1")) {

                    Calendar currentDate = new GregorianCalendar();
                    // The server time string is parsed as a millisecond timestamp.
                    currentDate.setTimeInMillis(Long.parseLong(response.body().getTime()));

                    Calendar calendar = new GregorianCalendar();
                    calendar.setTimeInMillis(date);
                    calendar.add(GregorianCalendar.DAY_OF_YEAR, 3);
                    calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);

                    // Equal times count as ready.
                    if (currentDate.getTimeInMillis() >= calendar.getTimeInMillis()) {
                        L.d("Alarm compare dates true");
                        onDate.onDateResponse(true);
                    } else {
                        onDate.onDateResponse(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetDateModel> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the same threshold as above, measured against the device clock, and returns the answer
     * directly.
     */
    public static boolean isReadyToCompleteThirdDay(long date) {

        Calendar dateNow = new GregorianCalendar();
        dateNow.setTimeInMillis(System.currentTimeMillis());

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(date);
        calendar.add(GregorianCalendar.DAY_OF_YEAR, 3);
        calendar.set(GregorianCalendar.HOUR_OF_DAY, 0);

        boolean flag = false;
        if (dateNow.getTimeInMillis() >= calendar.getTimeInMillis()) {
            L.d("Alarm compare dates true");
            flag = true;
        }

        return flag;
    }

    public interface OnDate {
        void onDateResponse(boolean isReady);
    }
}

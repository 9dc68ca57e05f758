/*
 * Process-wide static fields that carry objects and flags between screens and helpers;
 * NotificationManager, for one, sets currentTask and uses OPEN_ACTIVE_TASKS as an intent extra
 * key.
 */
package com.ixvivio.findbest.utils;

import com.ixvivio.findbest.models.retrofit.News;
import com.ixvivio.findbest.models.retrofit.Orders;
import com.ixvivio.findbest.models.retrofit.YoutubeOrders;

public class TaskHeap {

    public static Orders currentTask;
    public static YoutubeOrders youtubeTask;
    public static  News currentNews;
    public static String OPEN_ACTIVE_TASKS = "OPEN_ACTIVE_TASKS";

    public static boolean isShowVungle = true;
    public static boolean review_delay;
    public static String  token2 = "";
}

package com.ixvivio.findbest;

import com.ixvivio.findbest.models.Items;

public class Define {

	public static Items PHOTO;
	public static String PAID = "com.ixvivio.findbest";
	public static String BUNDLE = "com.ixvivio.findbest";
	public static final String APP_NEW = "9";
	public static final boolean LOG_ENABLE = false; // показывать логи? В релизной версии false


}

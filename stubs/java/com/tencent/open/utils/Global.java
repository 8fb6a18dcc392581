/* Stand-in for the Tencent QQ open SDK (com.tencent.open.utils), written from this app's callers: the application Context the SDK works with (set by Tencent.createInstance). */
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public final class Global {

	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	/** 未调用 Tencent.createInstance 时为 null */
	public static String getPackageName() {
		return sContext == null ? null : sContext.getPackageName();
	}

	/** 未调用 Tencent.createInstance 时为 null */
	public static File getFilesDir() {
		return sContext == null ? null : sContext.getFilesDir();
	}
}

/* Stand-in for the Tencent QQ open SDK's log package (com.tencent.open.a), written from this app's f.java: the logcat writer. */
package com.tencent.open.a;

import android.util.Log;

public class e {

	public static final e a = new e();

	/** 按级别写到 logcat（1 v, 2 d, 4 i, 8 w, 16 e, 其它 i） */
	public void b(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
		switch (level) {
		case 1:
			Log.v(tag, msg, tr);
			break;
		case 2:
			Log.d(tag, msg, tr);
			break;
		case 8:
			Log.w(tag, msg, tr);
			break;
		case 16:
			Log.e(tag, msg, tr);
			break;
		default:
			Log.i(tag, msg, tr);
			break;
		}
	}
}

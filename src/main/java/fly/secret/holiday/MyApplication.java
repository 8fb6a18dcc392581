/*
 * Keeps the application Context in a static field for code that has no Context of its own;
 * getAppContext returns null until onCreate has run.
 */
package fly.secret.holiday;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局 Context
 */
public class MyApplication extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}

/* Stand-in for the Tencent QQ open SDK's log package (com.tencent.open.a), written from this app's f.java: the log-file writer, appending each entry to the day's file. */
package com.tencent.open.a;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class a {

	private final b config;

	public a(b config) {
		this.config = config;
	}

	/** 记一条日志，追加到当天的文件 yyyy-MM-dd + fileExt */
	public synchronized void b(int level, Thread t, long time, String tag, String msg, Throwable tr) {
		Date date = new Date(time);
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date)
				+ " " + level + " [" + t.getName() + "] " + tag + ": " + msg
				+ (tr == null ? "" : "\n" + Log.getStackTraceString(tr)) + "\n";
		config.rootDir.mkdirs();
		File file = new File(config.rootDir, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + config.fileExt);
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(line);
		} catch (IOException e) {
			Log.w(config.threadName, "write log failed", e);
		}
	}

	/** 写出缓冲：每条日志已直接写入文件 */
	public void a() {
	}

	/** 结束写文件：没有要停的线程 */
	public void b() {
	}
}

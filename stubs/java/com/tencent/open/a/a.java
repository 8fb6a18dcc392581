/* Stand-in for the Tencent QQ open SDK's log package (com.tencent.open.a), written from this app's f.java: the log-file writer, buffering entries and writing them on its own thread. */
package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class a {

	private final b config;
	private final HandlerThread thread;
	private final Handler handler;
	private final StringBuilder buffer = new StringBuilder();
	private boolean flushPosted;

	private final Runnable flushTask = new Runnable() {
		public void run() {
			flush();
		}
	};

	public a(b config) {
		this.config = config;
		thread = new HandlerThread(config.threadName, config.threadPriority);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	/** 记一条日志：缓冲满了马上写文件，否则最迟 flushInterval 后写 */
	public void b(int level, Thread t, long time, String tag, String msg, Throwable tr) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
				+ " " + level + " [" + t.getName() + "] " + tag + ": " + msg
				+ (tr == null ? "" : "\n" + Log.getStackTraceString(tr)) + "\n";
		synchronized (buffer) {
			buffer.append(line);
			if (buffer.length() >= config.bufferSize) {
				handler.removeCallbacks(flushTask);
				handler.post(flushTask);
				flushPosted = true;
			} else if (!flushPosted) {
				handler.postDelayed(flushTask, config.flushInterval);
				flushPosted = true;
			}
		}
	}

	/** 马上把缓冲写到文件 */
	public void a() {
		handler.removeCallbacks(flushTask);
		handler.post(flushTask);
	}

	/** 写完已排队的内容后结束写文件线程 */
	public void b() {
		thread.quitSafely();
	}

	private void flush() {
		String text;
		synchronized (buffer) {
			text = buffer.toString();
			buffer.setLength(0);
			flushPosted = false;
		}
		if (text.length() == 0) {
			return;
		}
		File dir = config.rootDir;
		dir.mkdirs();
		// 当天的文件 yyyy-MM-dd.N.log，写满 maxFileSize 换下一个
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		File file;
		int index = 0;
		do {
			file = new File(dir, day + "." + index + config.fileExt);
			index++;
		} while (file.length() >= config.maxFileSize);
		FileWriter writer = null;
		try {
			writer = new FileWriter(file, true);
			writer.write(text);
		} catch (IOException e) {
			Log.w(config.threadName, "write log failed", e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
		deleteOld(dir);
	}

	/** 删除超过 keepPeriod 的文件，以及最新 maxFiles 个之外的文件 */
	private void deleteOld(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			public int compare(File l, File r) {
				return Long.compare(r.lastModified(), l.lastModified());
			}
		});
		long now = System.currentTimeMillis();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(config.fileExt)
					&& (i >= config.maxFiles || now - files[i].lastModified() > config.keepPeriod)) {
				files[i].delete();
			}
		}
	}
}

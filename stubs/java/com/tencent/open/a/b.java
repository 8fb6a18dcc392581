/* Stand-in for the Tencent QQ open SDK's log package (com.tencent.open.a), written from this app's f.java: the settings of the log-file writer a. */
package com.tencent.open.a;

import java.io.File;

public class b {

	final File rootDir;
	final int maxFiles;
	final int maxFileSize;
	final int bufferSize;
	final String threadName;
	final long flushInterval;
	final int threadPriority;
	final String fileExt;
	final long keepPeriod;

	/**
	 * @param threadPriority 写文件线程的优先级（android.os.Process 的值，10 为后台）
	 * @param keepPeriod     日志文件保留的毫秒数
	 */
	public b(File rootDir, int maxFiles, int maxFileSize, int bufferSize, String threadName,
			long flushInterval, int threadPriority, String fileExt, long keepPeriod) {
		this.rootDir = rootDir;
		this.maxFiles = maxFiles;
		this.maxFileSize = maxFileSize;
		this.bufferSize = bufferSize;
		this.threadName = threadName;
		this.flushInterval = flushInterval;
		this.threadPriority = threadPriority;
		this.fileExt = fileExt;
		this.keepPeriod = keepPeriod;
	}
}

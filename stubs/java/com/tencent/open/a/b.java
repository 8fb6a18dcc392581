/* Stand-in for the Tencent QQ open SDK's log package (com.tencent.open.a), written from this app's f.java: the settings of the log-file writer a. */
package com.tencent.open.a;

import java.io.File;

public class b {

	final File rootDir;
	final String threadName;
	final String fileExt;

	/** f 传入全部设置；写文件的 a 只用目录、名字和扩展名，每条日志直接写入，不缓冲、不轮换 */
	public b(File rootDir, int maxFiles, int maxFileSize, int bufferSize, String threadName,
			long flushInterval, int threadPriority, String fileExt, long keepPeriod) {
		this.rootDir = rootDir;
		this.threadName = threadName;
		this.fileExt = fileExt;
	}
}

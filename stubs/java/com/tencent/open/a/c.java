/* Stand-in for the Tencent QQ open SDK's log package (com.tencent.open.a), written from this app's f.java: the log settings. */
package com.tencent.open.a;

public class c {

	/** 写进日志文件的级别（f 的级别位：1 v, 2 d, 4 i, 8 w, 16 e, 32 SDK 信息） */
	public static int b = 2 | 4 | 8 | 16 | 32;
	/** 写文件时出错的日志标签 */
	public static String c = "openSDK_LOG.FileTracer";
	/** 日志目录名（放在 SD 卡或应用 files 目录下） */
	public static String d = "tencent/openSDK_LOG";
	/** 日志文件扩展名 */
	public static String e = ".log";
	/** SD 卡剩余空间超过这个值（字节）才把日志写到 SD 卡 */
	public static long f = 8 * 1024 * 1024;
	/** 单个日志文件的最大字节数（f 传给 b） */
	public static int g = 256 * 1024;
	/** 缓冲的字节数（f 传给 b） */
	public static int h = 8 * 1024;
	/** 缓冲保留的毫秒数（f 传给 b） */
	public static long i = 10 * 1000;
	/** 最多保留的日志文件数（f 传给 b） */
	public static int m = 24;
	/** 日志文件保留的毫秒数（f 传给 b） */
	public static long n = 7L * 24 * 60 * 60 * 1000;
}

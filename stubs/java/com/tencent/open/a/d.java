/* Stand-in for the Tencent QQ open SDK's log package (com.tencent.open.a), written from this app's f.java: level and storage helpers. */
package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

public class d {

	/** 级别 */
	public static class a {
		/** level 是否在 mask 里 */
		public static boolean a(int mask, int level) {
			return (mask & level) == level;
		}
	}

	/** 外部存储 */
	public static class b {
		/** SD 卡已挂载时返回它的空间信息，否则 null */
		public static c b() {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return null;
			}
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			return new c(stat.getTotalBytes(), stat.getAvailableBytes());
		}
	}

	/** 一个存储的空间信息 */
	public static class c {
		private final long total;
		private final long available;

		public c(long total, long available) {
			this.total = total;
			this.available = available;
		}

		/** 总字节数 */
		public long b() {
			return total;
		}

		/** 剩余字节数 */
		public long c() {
			return available;
		}
	}
}

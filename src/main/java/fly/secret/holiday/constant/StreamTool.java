/*
 * Reads an input stream to its end, either as raw bytes or as text decoded as UTF-8, taking up to
 * 1024 bytes or chars per pass and closing the stream before returning the result.
 */
package fly.secret.holiday.constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 扁平化数据转换工具类，用于将网络获取到的流转换为字节或者字符串
 * 
 */
public class StreamTool {
	/**
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readByte(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			// Only the first len bytes of the buffer were filled on this pass; the rest may still
			// hold bytes from an earlier pass.
			outStream.write(buffer, 0, len);
		}
		// The caller's stream is closed here, so it cannot be read again after this call.
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static String readString(InputStream inStream) throws Exception {
		StringBuffer sb = new StringBuffer();
		InputStreamReader isr = new InputStreamReader(inStream, "UTF-8");
		char[] buf = new char[1024];
		int len = -1;
		while ((len = isr.read(buf)) != -1) {
			// Only the first len chars are appended, so a short last read adds no leftover chars
			// from the previous pass.
			sb.append(new String(buf, 0, len));
		}
		isr.close();
		return sb.toString();
	}

}

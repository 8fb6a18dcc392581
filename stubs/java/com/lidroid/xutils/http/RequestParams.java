/* Stand-in for xUtils 2 (com.lidroid.xutils), written from this app's callers: POST body parameters (form, or multipart when a file is added). */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String> names = new ArrayList<String>();
	/** String 或 File */
	private final List<Object> values = new ArrayList<Object>();
	private boolean hasFile;
	private final String boundary = "----xUtilsBoundary" + System.nanoTime();

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		hasFile = true;
	}

	public String getContentType() {
		return hasFile ? "multipart/form-data; boundary=" + boundary
				: "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** 请求体：只有字符串时为表单编码，有文件时为 multipart/form-data */
	public byte[] getBody() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			Object value = values.get(i);
			if (!hasFile) {
				if (i > 0) {
					out.write('&');
				}
				out.write(URLEncoder.encode(name, "UTF-8").getBytes("UTF-8"));
				// 值为 null 时只写参数名
				if (value != null) {
					out.write(('=' + URLEncoder.encode((String) value, "UTF-8")).getBytes("UTF-8"));
				}
			} else if (value instanceof File) {
				File file = (File) value;
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
						+ "\"; filename=\"" + file.getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			} else {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ (value == null ? "" : value) + "\r\n").getBytes("UTF-8"));
			}
		}
		if (hasFile) {
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		return out.toByteArray();
	}
}

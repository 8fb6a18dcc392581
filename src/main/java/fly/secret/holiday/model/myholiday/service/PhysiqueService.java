/*
 * Downloads a JSON array from the given URL with a blocking HttpURLConnection GET and parses it
 * with the shared Gson into a list of PhysiqueTestInfo. Any non-200 status or any exception yields
 * null.
 */
package fly.secret.holiday.model.myholiday.service;

import com.google.gson.reflect.TypeToken;

import fly.secret.holiday.adapter.entity.PhysiqueTestInfo;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.constant.StreamTool;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 体质测试题库：阻塞式 GET，须在子线程调用（ACT_PhysiqueTest 在 Thread 中调用）。
 * 服务端返回 JSON 数组 [{"title":..,"answer1":..,...,"answer5":..}]。
 */
public class PhysiqueService {

	/**
	 * @return 题目列表；网络或解析失败时为 null
	 */
	public List<PhysiqueTestInfo> getPhysiqueTestInfo(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			// Connecting and each read wait at most 5000 ms before throwing, which is caught and
			// turned into null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return MyGson.GSON.fromJson(StreamTool.readString(conn.getInputStream()),
					new TypeToken<List<PhysiqueTestInfo>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, including the early non-200 return.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

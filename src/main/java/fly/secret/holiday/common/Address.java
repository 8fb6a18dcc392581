package fly.secret.holiday.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 服务器接口地址
 *
 * Convention (the backend must match it):
 * every URL is BASE + the method name in lower case (e.g. updatHeight -> "updatheight",
 * Save_TongJing -> "save_tongjing"), followed for GET calls by "?name=value&..." with the
 * parameters in the order of the method's arguments; String values are URL-encoded (UTF-8).
 * The POST endpoints (updateNickname, updateCity, updateHeadSculpture, upLoadImage,
 * addDayRecord, updateDayRecord) and getLimitSolarterm have no query: the caller sends a form.
 */
public class Address {

	public static final String BASE = "http://api.holiday.example:8088/secretholiday/sholiday/";

	public Address() {
	}

	private static String enc(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 第三方登录（QQ openid 或微博 uid） */
	public static String thirdLogin(String openid) {
		return BASE + "thirdlogin?openid=" + enc(openid);
	}

	/** 修改婚姻状况 type: 0 未婚, 1 已婚 */
	public static String updateMaritalstatus(int userid, int type) {
		return BASE + "updatemaritalstatus?userid=" + userid + "&type=" + type;
	}

	/** 修改昵称 POST: niname, userid */
	public static String updateNickname() {
		return BASE + "updatenickname";
	}

	/** 修改城市 POST: city, userid */
	public static String updateCity() {
		return BASE + "updatecity";
	}

	/** 上传头像 POST multipart: file, userid */
	public static String updateHeadSculpture() {
		return BASE + "updateheadsculpture";
	}

	/** 修改生日 */
	public static String updateBirthday(int userid, String day) {
		return BASE + "updatebirthday?userid=" + userid + "&day=" + enc(day);
	}

	/** 修改身高 */
	public static String updatHeight(int userid, String height) {
		return BASE + "updatheight?userid=" + userid + "&height=" + enc(height);
	}

	/** 心情记录列表，分页 */
	public static String getRecord(int userid, int page) {
		return BASE + "getrecord?userid=" + userid + "&page=" + page;
	}

	/** 上传图片 POST multipart: file */
	public static String upLoadImage() {
		return BASE + "uploadimage";
	}

	/** 添加心情记录 POST: imgid, userid, humor, photoUrl */
	public static String addDayRecord() {
		return BASE + "adddayrecord";
	}

	/** 修改心情记录 POST: id, imgid, userid, humor, photoUrl */
	public static String updateDayRecord() {
		return BASE + "updatedayrecord";
	}

	/** 删除心情记录 */
	public static String deleteRecord(int id) {
		return BASE + "deleterecord?id=" + id;
	}

	/** 修改经期、周期长度 */
	public static String updatePeriod(int userid, String jingqi, String zhouqi) {
		return BASE + "updateperiod?userid=" + userid + "&jingqi=" + enc(jingqi)
				+ "&zhouqi=" + enc(zhouqi);
	}

	/** 文章列表 */
	public static String getArticleList(int page) {
		return BASE + "getarticlelist?page=" + page;
	}

	/** 文章内容 */
	public static String getContentById(int id) {
		return BASE + "getcontentbyid?id=" + id;
	}

	/** 时节列表 */
	public static String getLimitSolarterm() {
		return BASE + "getlimitsolarterm";
	}

	/** 签到 */
	public static String Save_Signin(int userid) {
		return BASE + "save_signin?userid=" + userid;
	}

	/** 删除经期开始时间 */
	public static String deleteStartTime(int id) {
		return BASE + "deletestarttime?id=" + id;
	}

	/** 删除经期结束时间 */
	public static String deleteEndTime(int id) {
		return BASE + "deleteendtime?id=" + id;
	}

	/** 添加经期记录 */
	public static String addStartTime(int userid, String start, String end) {
		return BASE + "addstarttime?userid=" + userid + "&start=" + enc(start)
				+ "&end=" + enc(end);
	}

	/** 修改经期开始时间 */
	public static String updateStartTime(int id, String date) {
		return BASE + "updatestarttime?id=" + id + "&date=" + enc(date);
	}

	/** 修改经期结束时间 */
	public static String updateEndTime(int id, String date) {
		return BASE + "updateendtime?id=" + id + "&date=" + enc(date);
	}

	/** 某天的流量和痛经 */
	public static String getDateFlow(int userid, String date) {
		return BASE + "getdateflow?userid=" + userid + "&date=" + enc(date);
	}

	/** 保存痛经程度 */
	public static String Save_TongJing(int userid, int number, String date) {
		return BASE + "save_tongjing?userid=" + userid + "&number=" + number
				+ "&date=" + enc(date);
	}

	/** 保存流量 */
	public static String saveDateFlow(int userid, int number, String date) {
		return BASE + "savedateflow?userid=" + userid + "&number=" + number
				+ "&date=" + enc(date);
	}

	/** 当月经期记录 */
	public static String getRecordList(int userid, String date) {
		return BASE + "getrecordlist?userid=" + userid + "&date=" + enc(date);
	}

	/** 注册 */
	public static String register(String phone, String password) {
		return BASE + "register?phone=" + enc(phone) + "&password=" + enc(password);
	}

	/** 找回密码：设置新密码 */
	public static String updatePassword(String phone, String password) {
		return BASE + "updatepassword?phone=" + enc(phone) + "&password=" + enc(password);
	}

	/** 时节的小贴士 */
	public static String getComment(int solartermid) {
		return BASE + "getcomment?solartermid=" + solartermid;
	}

	/** 预约美容师 */
	public static String addAppoint(int userid, int masterid) {
		return BASE + "addappoint?userid=" + userid + "&masterid=" + masterid;
	}

	/** 回收站 */
	public static String getRecycleBin(String userid) {
		return BASE + "getrecyclebin?userid=" + enc(userid);
	}

	/** 从回收站恢复到购物车 */
	public static String recoverRecycle(String cartid) {
		return BASE + "recoverrecycle?cartid=" + enc(cartid);
	}

	/** 从回收站删除 */
	public static String deleteRecycle(String cartid) {
		return BASE + "deleterecycle?cartid=" + enc(cartid);
	}

	/** 客服中心 */
	public static String getServerCenter() {
		return BASE + "getservercenter";
	}

	/** 修改收货地址 POST: userid, recei, tel, receivecity, address */
	public static String updateReceiverAddress() {
		return BASE + "updatereceiveraddress";
	}
}

package fly.secret.holiday.adapter.entity;

import java.io.Serializable;

/**
 * 用户信息：登录接口返回的用户对象（Gson 按字段名解析），也存入 xUtils 数据库（id 为主键）。
 * id 为 0 表示登录失败。height、marriage、signined 是整数，保存到 SavePara 时转成字符串。
 */
public class Enity_user implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String openid;
	public String phone;
	public String birthday;
	public int height;
	public String niname;// 昵称
	public int marriage;// 0 未婚, 1 已婚
	public String city;
	public String image;// 头像
	public String level;
	public String money;
	public String state;
	public int signined;// 0 表示今天已签到

	// 个人中心（收货信息）
	public String province;
	public String receivecity;
	public String address;
	public String recei;// 收货人
	public String tel;

	public Enity_user() {
	}
}

/*
 * Read-only holder for one appointment row. Fields stay 0 or null unless filled by field-level
 * deserialization, and id has no getter.
 */
package fly.secret.holiday.adapter.entity;

/**
 * 我的预约：myorder 返回的数组中的一项。
 * state: 0 等待门店处理, 1 门店已接受, 2 服务中, 3 服务已完成。
 */
public class OrderInfo {
	private int id;
	private String image;// 美容师头像（完整地址）
	private String name;// 美容师
	private String sex;
	private String itemname;
	private int state;

	public String getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getItemname() {
		return itemname;
	}

	public int getState() {
		return state;
	}

}

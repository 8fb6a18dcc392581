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

	public OrderInfo() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public int getState() {
		return state;
	}

}

/*
 * Shop record that is only set through its thirteen-argument constructor, because it has no
 * setters. The caller fills it from one shop element plus the customer and fan counts at the same
 * index. Getters expose most fields; area, addtime and phone are stored but have no getter.
 */
package fly.secret.holiday.adapter.entity;

import java.io.Serializable;

/**
 * 周边店铺：nearbyshop 返回的 "shop" 数组中的一项，customer / fans 取自同序号的
 * "customeres" / "fans" 数组。
 */
public class ShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String content;
	private String address;
	private String area;
	private String addtime;
	private String starttime;
	private String endtime;
	private int no;
	private String phone;
	private int customer;
	private int fans;
	private String images;

	/**
	 * Parameters are positional, and several Strings sit next to each other (address, area,
	 * addtime, starttime, endtime), so swapping two of them still compiles. Keep every caller's
	 * argument order in step with this list.
	 */
	public ShopInfo(int id, String name, String content, String address,
			String area, String addtime, String starttime, String endtime,
			int no, String phone, int customer, int fans, String images) {
		this.id = id;
		this.name = name;
		this.content = content;
		this.address = address;
		this.area = area;
		this.addtime = addtime;
		this.starttime = starttime;
		this.endtime = endtime;
		this.no = no;
		this.phone = phone;
		this.customer = customer;
		this.fans = fans;
		this.images = images;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getAddress() {
		return address;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public int getNo() {
		return no;
	}

	public int getCustomer() {
		return customer;
	}

	public int getFans() {
		return fans;
	}

	public String getImages() {
		return images;
	}

}

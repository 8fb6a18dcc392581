/*
 * Read-only holder for one beautician's profile. The class has no setters or constructor
 * parameters, so every field keeps its default (0 or null) unless field-level deserialization
 * fills it.
 */
package fly.secret.holiday.adapter.entity;

import java.io.Serializable;

/**
 * 美容师：itemmaster / findproject 返回的 "master" 数组中的一项，headimage 为头像的完整地址。
 */
public class MasterInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String sex;
	private String headimage;
	private String time;// 从业时间
	private String address;
	private String area;
	private String experience;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getHeadimage() {
		return headimage;
	}

	public String getTime() {
		return time;
	}

	public String getAddress() {
		return address;
	}

	public String getArea() {
		return area;
	}

	public String getExperience() {
		return experience;
	}

}

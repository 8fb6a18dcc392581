/*
 * Read-only holder for one project's name, price and content. No constructor or setter assigns the
 * fields, and id has no getter.
 */
package fly.secret.holiday.adapter.entity;

import java.io.Serializable;

/**
 * 项目：itemmaster / findproject 返回的 "item" 数组中的一项。
 */
public class ItemInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String itemname;
	private String price;
	private String content;

	public String getItemname() {
		return itemname;
	}

	public String getPrice() {
		return price;
	}

	public String getContent() {
		return content;
	}
}

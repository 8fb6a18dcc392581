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

	public ItemInfo() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItemname() {
		return itemname;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public String getPrice() {
		return price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

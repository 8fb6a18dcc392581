/*
 * Bean for one store item with private fields behind getters and setters. The prices, postal cost
 * and people count are ints with no checks, and the image location is a plain string.
 */
package fly.secret.holiday.adapter.entity;

public class Enity_store {

	private String title;// 商品名称

	/**
	 * Newprice and Oldprice are set independently; nothing here ties one to the other.
	 */
	private int Newprice;// 新价格

	private int Oldprice;// 老价格

	private int postal;// 运费

	private int people;// 团购人数

	private String ImgUrl; // 图片url

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNewprice() {
		return Newprice;
	}

	public void setNewprice(int newprice) {
		Newprice = newprice;
	}

	public int getOldprice() {
		return Oldprice;
	}

	public void setOldprice(int oldprice) {
		Oldprice = oldprice;
	}

	public int getPostal() {
		return postal;
	}

	public void setPostal(int postal) {
		this.postal = postal;
	}

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

}

/*
 * Serializable product record of ten public Strings, keyed by goodsid through the xUtils @Id
 * annotation for database storage. Numeric values such as price and number stay as text, so
 * readers must parse them.
 */
package fly.secret.holiday.adapter.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class Entity_Goods implements Serializable{
	@Id
	public String goodsid ;
	public String title ;
	public String images ;
	public String price ;
	public String summary ;
	public String number ;
	public String classify ;
	public String boon ;
	public String new_product ;
	public String allimages ;
	
	public Entity_Goods() {	}
	
	/**
	 * Parameters follow field declaration order, with allimages last, after new_product.
	 */
	public Entity_Goods(String goodsid, String title, String images,
			String price, String summary, String number, String classify,
			String boon, String new_product,String allimages) {
		super();
		this.goodsid = goodsid;
		this.title = title;
		this.images = images;
		this.price = price;
		this.summary = summary;
		this.number = number;
		this.classify = classify;
		this.boon = boon;
		this.new_product = new_product;
		this.allimages = allimages ;
	}


	
}

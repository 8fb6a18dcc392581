/*
 * Pair of title and price strings, set directly or through the two-argument constructor.
 */
package fly.secret.holiday.adapter.entity;

public class Entity_GoodsColors {
	public String title  ;
	public String price ;
	public Entity_GoodsColors() {}
	public Entity_GoodsColors(String title, String price) {
		super();
		this.title = title;
		this.price = price;
	}
	
}

package fly.secret.holiday.adapter.entity;

import com.lidroid.xutils.db.annotation.Id;

public class Entity_Cart{
	public String userid ; 
	public String goodsid ;
	public String price ; 
	public String number ;
	@Id
	public String carid ;
	public String state ;
	public String goodsselect;
	public String title ;
	public String images ;
	
	
	public Entity_Cart() {}


	/**
	 * Arguments follow field declaration order, and since all nine are Strings, a swapped pair
	 * still compiles.
	 */
	public Entity_Cart(String userid, String goodsid, String price,
			String number, String carid, String state,
			String goodsselect,String title ,String images) {
		super();
		this.userid = userid;
		this.goodsid = goodsid;
		this.price = price;
		this.number = number;
		this.carid = carid;
		this.state = state;
		this.goodsselect = goodsselect ;
		this.title = title ; 
		this.images = images ;
	}
	
}

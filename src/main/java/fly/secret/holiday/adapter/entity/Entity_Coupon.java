/*
 * Coupon record of public Strings, keyed by couponid through the xUtils @Id annotation.
 */
package fly.secret.holiday.adapter.entity;

import com.lidroid.xutils.db.annotation.Id;

public class Entity_Coupon {
	public String goodsid ;
	public String coutitle ;
	public String couimage ;
	public String couprice ;
	@Id
	public String couponid ;
}

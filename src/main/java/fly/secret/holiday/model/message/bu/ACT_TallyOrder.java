/*
 * Shows the checkout screen for the cart: it loads the cart lines cached in the local xUtils
 * table, sums quantity times price into totalPrice, adds freight into shouldPay, and lists the
 * lines through the inner adapter. Each row's minus and plus buttons send an add-to-cart request
 * with number -1 or 1. On any reply other than "400", the returned JSON list replaces carts, the
 * local table and the saved "cartnumber", and the totals are recomputed. The recycle button sends
 * the line's cart id and drops the line locally. The header totals are written inside getView, so
 * they change only when the adapter redraws.
 */
package fly.secret.holiday.model.message.bu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_Cart;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.ActivityStack;
import fly.secret.holiday.constant.BaseActivitys;
import fly.secret.holiday.constant.ManagerUtil;
import fly.secret.holiday.constant.SavePara;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class ACT_TallyOrder extends BaseActivitys {

	private ListView listView;
	private MyAdapter myAdapter;
	private LinearLayout linearLayout;
	private ImageView imageView, buyImageView, useCouponImageView;
	private TextView buyTextView, totalPriceTextView, freightTextView,
			shouldPayTextView, act_tallayorder_tv_address;
	/**
	 * Shared by the startup load, the adapter and all three reply handlers; the add and minus
	 * replies replace it outright and the recycle reply shortens it, and getCount reads whichever
	 * list it holds when the list redraws.
	 */
	private List<Entity_Cart> carts;
	/**
	 * Worked example: lines with number "2" and price "9.5" plus number "1" and price "3" give
	 * totalPrice 2 * 9.5 + 1 * 3 = 22.0, and shouldPay 22.0 + 0 = 22.0.
	 */
	private float totalPrice = 0, shouldPay = 0;
	/**
	 * Nothing in this class assigns freight after this, so shouldPay always equals totalPrice
	 * here.
	 */
	private int freight = 0;
	/**
	 * Flipped by the coupon icon click, which also swaps the icon between the use and not-use
	 * images.
	 */
	private Boolean useCoupon = false;
	/**
	 * One Volley queue for the activity; every row request goes through it, and replies arrive on
	 * the main thread, so they can touch the views directly.
	 */
	private RequestQueue rQueue;

	@Override
	public int getLayout() {
		return R.layout.act_tally_order;
	}

	@Override
	public void InitView() {
		listView = (ListView) findViewById_(R.id.act_tallyorder_lv);
		imageView = (ImageView) findViewById_(R.id.right_iv_function);
		linearLayout = (LinearLayout) findViewById_(R.id.act_tallayorder_ll_addnewaddress);
		buyImageView = (ImageView) findViewById_(R.id.act_tallyorder_iv_buy);
		buyTextView = (TextView) findViewById_(R.id.act_tallyorder_tv_buy);
		totalPriceTextView = (TextView) findViewById_(R.id.act_tally_order_totalprice);
		freightTextView = (TextView) findViewById_(R.id.act_tally_order_freight);
		shouldPayTextView = (TextView) findViewById_(R.id.act_tally_order_shouldpay);
		useCouponImageView = (ImageView) findViewById_(R.id.act_tally_order_usecoupon);
		act_tallayorder_tv_address = (TextView) findViewById_(R.id.act_tallayorder_tv_address);
		rQueue = Volley.newRequestQueue(this);
	}

	@Override
	public void getDateSetView() {

		// Registers this screen so the buy button's finishAll closes it together with the other
		// registered activities.
		ActivityStack.getInstance().add(this);
		myAdapter = new MyAdapter();
		listView.setAdapter(myAdapter);

		// Load the locally cached cart and compute the totals
		DbUtils dbUtils = DbUtils.create(this);
		try {
			carts = dbUtils.findAll(Entity_Cart.class);
			// With no cached lines the totals keep their initial 0 and the list shows no rows.
			if (carts != null && carts.size() > 0) {
				totalPrice = 0;
				for (int i = 0; i < carts.size(); i++) {
					// number and price are strings; a number that is not a plain integer throws
					// NumberFormatException, which the DbException handler below does not catch.
					totalPrice += Integer.parseInt(carts.get(i).number)
							* Float.valueOf(carts.get(i).price);
				}
				shouldPay = totalPrice + freight;
				// The header totals are written only from getView, so this redraw is also what
				// shows the totals just computed.
				myAdapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		ManagerUtil.setListViewHeightBasedOnChildren(listView);

	}

	@Override
	public void onInitListener() {
		// All five clickable views report to this activity's own onClick below.
		imageView.setOnClickListener(this);
		linearLayout.setOnClickListener(this);
		buyImageView.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		useCouponImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.right_iv_function:
			intent = new Intent(this, ACT_RecycleBin.class);
			startActivity(intent);
			// The checkout screen closes after opening the recycle bin, so going back from the bin
			// does not return here.
			finish();
			break;
		case R.id.act_tallayorder_ll_addnewaddress:
			intent = new Intent(this, ACT_NewReceiverAddress.class);
			// Request code 1; onActivityResult reads the "address" extra from any returned Intent,
			// whatever the request or result code.
			startActivityForResult(intent, 1);
			break;
		case R.id.act_tally_order_usecoupon:
			if (useCoupon) {
				useCouponImageView.setImageResource(R.drawable.buy_notuse_coupon);
				useCoupon = false;
			} else {
				useCouponImageView.setImageResource(R.drawable.buy_use_coupon);
				useCoupon = true;
			}
			break;
		case R.id.act_tallyorder_iv_buy:
		case R.id.act_tallyorder_tv_buy:
			// Sets the home page's static currentItem to 0 before closing every activity
			// registered in ActivityStack.
			ACT_HomePage2.currentItem = 0;
			ActivityStack.getInstance().finishAll();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds one row per cart line; getItem and getItemId return placeholders, so rows are told
	 * apart only by position.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// carts is null until a load or a reply fills it; returning 0 keeps getView from being
			// called then.
			return carts == null ? 0 : carts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// cart is captured by the listeners below. The recycle callback removes the line with its
			// carid from whatever carts holds when the reply arrives.
			final Entity_Cart cart = carts.get(position);
			ImageView imageView;
			final TextView countTextView, priceTextView, addTextView, minusTextView;
			// Both branches look the views up the same way, and no holder is tagged, so each call
			// searches the row again; the listeners set below replace those of a reused row.
			if (convertView == null) {
				convertView = View.inflate(ACT_TallyOrder.this,
						R.layout.item_buy_shop, null);
				imageView = (ImageView) convertView
						.findViewById(R.id.item_buy_shop_iv_recycle);
				addTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_add);
				minusTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_minus);
				countTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_count);
				priceTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_totalprice);
			} else {
				imageView = (ImageView) convertView
						.findViewById(R.id.item_buy_shop_iv_recycle);
				addTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_add);
				minusTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_minus);
				countTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_count);
				priceTextView = (TextView) convertView
						.findViewById(R.id.item_buy_shop_totalprice);
			}

			// Example: number "3" and price "12.5" show "￥37.5", the float total turned into text
			// by string concatenation.
			priceTextView.setText("￥" + Integer.parseInt(cart.number) * Float.valueOf(cart.price));
			countTextView.setText(cart.number + "");
			// Every row draw rewrites the shared header totals; when carts is empty no row is
			// drawn, so the header would keep its old text unless set directly.
			totalPriceTextView.setText("￥" + totalPrice);
			shouldPayTextView.setText("￥" + shouldPay);
			// Decrease the quantity on the server, then refresh the local cart
			minusTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The displayed count is compared with "1", so this button never takes a line
					// below one.
					if (!countTextView.getText().toString().equals("1")) {
						final String userId = SavePara.getPara(
								ACT_TallyOrder.this, "userid");
						StringRequest request = null;
						try {
							// Only the color value is URL-encoded as UTF-8; the other values go
							// into the query as they are. number=-1 asks the server to change the
							// quantity by minus one.
							request = new StringRequest(PathConstant.ADDTOCART
									+ "?user_id=" + userId + "&goods_id="
									+ cart.goodsid + "&color="
									+ URLEncoder.encode(cart.goodsselect, "utf-8") + "&price="
									+ cart.price + "&number=" + "-1",
									new Response.Listener<String>() {

										@Override
										public void onResponse(String response) {
											Log.e("tally order minus", response);
											// A reply of exactly "400" leaves the list, the table
											// and the totals as they were; any other reply is
											// parsed as the whole cart list.
											if (!response.equals("400")) {
												carts = MyGson.GSON
														.fromJson(
																response,
																new TypeToken<List<Entity_Cart>>() {
																}.getType());
												if (carts != null
														&& carts.size() > 0) {
													try {
														// Saves the count of distinct lines, not the sum of
														// quantities: lines with quantities 3 and 1 save
														// "2".
														SavePara.Save(
																ACT_TallyOrder.this,
																"cartnumber",
																carts.size()
																		+ "");

														DbUtils dbUtils = DbUtils
																.create(ACT_TallyOrder.this);
														// Clearing the table before saving the reply makes
														// the local cart match the server's list line for
														// line.
														dbUtils.deleteAll(Entity_Cart.class);
														dbUtils.saveAll(carts);

														totalPrice = 0;
														for (int i = 0; i < carts
																.size(); i++) {
															totalPrice += Integer
																	.parseInt(carts
																			.get(i).number)
																	* Float.valueOf(carts
																			.get(i).price);
														}
														shouldPay = totalPrice + freight;
														dbUtils.close();

														myAdapter.notifyDataSetChanged();
													} catch (DbException e) {
														e.printStackTrace();
													}
												}
											}
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(
												VolleyError error) {

										}
									});
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Logs the same query as the request, but with the color left unencoded.
						Log.e("tally order", PathConstant.ADDTOCART
								+ "?user_id=" + userId + "&goods_id="
								+ cart.goodsid + "&color=" + cart.goodsselect
								+ "&price=" + cart.price + "&number=" + "-1");
						rQueue.add(request);
					}
				}
			});
			// Increase the quantity on the server, then refresh the local cart
			addTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The user id is read from saved preferences on each click rather than once.
					final String userId = SavePara.getPara(ACT_TallyOrder.this,
							"userid");
					StringRequest request = null;
					try {
						// Same request as the minus button, with number=1 and no upper limit on
						// the quantity.
						request = new StringRequest(PathConstant.ADDTOCART
								+ "?user_id=" + userId + "&goods_id="
								+ cart.goodsid + "&color="
								+ URLEncoder.encode(cart.goodsselect, "utf-8") + 
								"&price=" + cart.price + "&number=" + "1",
								new Response.Listener<String>() {

									@Override
									public void onResponse(String response) {
										Log.e("tally order add", response);
										if (!response.equals("400")) {
											carts = MyGson.GSON
													.fromJson(
															response,
															new TypeToken<List<Entity_Cart>>() {
															}.getType());
											if (carts != null && carts.size() > 0) {
												try {
													SavePara.Save(
															ACT_TallyOrder.this,
															"cartnumber",
															carts.size() + "");

													DbUtils dbUtils = DbUtils
															.create(ACT_TallyOrder.this);
													dbUtils.deleteAll(Entity_Cart.class);
													dbUtils.saveAll(carts);

													totalPrice = 0;
													for (int i = 0; i < carts
															.size(); i++) {
														totalPrice += Integer
																.parseInt(carts
																		.get(i).number)
																* Float.valueOf(carts
																		.get(i).price);
													}
													shouldPay = totalPrice + freight;
													dbUtils.close();

													myAdapter.notifyDataSetChanged();
												} catch (DbException e) {
													e.printStackTrace();
												}
											}
										}
									}
								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {

									}
								});
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					Log.e("tally order", PathConstant.ADDTOCART + "?user_id="
							+ userId + "&goods_id=" + cart.goodsid + "&color="
							+ cart.goodsselect + "&price=" + cart.price
							+ "&number=" + "1");
					rQueue.add(request);
				}
			});
			// Move the item to the recycle bin and update the local cart
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the line's cart id is sent; the reply carries no cart list.
					StringRequest request = new StringRequest(
							PathConstant.ADDRECYCLE + "?cart_id="
									+ cart.carid, new Response.Listener<String>() {

								@Override
								public void onResponse(String response) {
									Log.e("tally order add", response);
									if (!response.equals("400")) {
										// This reply is only compared against "400", so the list
										// is shortened locally by the recycled line's carid.
										for (int i = 0; i < carts.size(); i++) {
											if (carts.get(i).carid.equals(cart.carid)) {
												carts.remove(i);
											}
										}
										// Lines left: rewrite the table and totals; none left:
										// clear the saved count, the table and the header.
										if (carts != null && carts.size() > 0) {
											try {
												SavePara.Save(
														ACT_TallyOrder.this,
														"cartnumber",
														carts.size() + "");

												DbUtils dbUtils = DbUtils
														.create(ACT_TallyOrder.this);
												// The table is cleared only when it holds rows, then
												// refilled with the remaining lines.
												List<Entity_Cart> cs = dbUtils.findAll(Entity_Cart.class);
												if (cs!=null&&cs.size()>0) {
													dbUtils.deleteAll(Entity_Cart.class);
												}
												dbUtils.saveAll(carts);

												totalPrice = 0;
												for (int i = 0; i < carts
														.size(); i++) {
													totalPrice += Integer
															.parseInt(carts
																	.get(i).number)
															* Float.valueOf(carts
																	.get(i).price);
												}
												shouldPay = totalPrice + freight;
												dbUtils.close();
												// Recomputed here because the row count has just
												// shrunk.
												ManagerUtil.setListViewHeightBasedOnChildren(listView);

												myAdapter.notifyDataSetChanged();
											} catch (DbException e) {
												e.printStackTrace();
											}
										}else{
											// Saving null for "cartnumber" marks the cart as
											// empty.
											SavePara.Save(ACT_TallyOrder.this, "cartnumber", null);
											DbUtils dbUtils = DbUtils.create(ACT_TallyOrder.this);
											// Set directly because with no rows getView never runs
											// to rewrite the header totals.
											totalPriceTextView.setText("￥0");
											shouldPayTextView.setText("0");
											try {
												List<Entity_Cart> cs = dbUtils.findAll(Entity_Cart.class);
												if (cs != null && cs.size() > 0) {
													dbUtils.deleteAll(Entity_Cart.class);
												}
											} catch (DbException e) {
												e.printStackTrace();
											}
											
											myAdapter.notifyDataSetChanged();
										}
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {

								}
							});
					Log.e("tally order",
							PathConstant.ADDRECYCLE + "?cart_id=" + cart.carid);
					rQueue.add(request);
				}
			});

			return convertView;
		}
	}

	@Override
	public String getTitleText() {
		return "订单结算";
	}

	@Override
	public int getRightImage() {
		// The right-hand title icon is the right_iv_function view, whose click opens the recycle
		// bin.
		return R.drawable.recycle_bin_white;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, which can happen when the address screen closes without setting a result,
		// leaves the address text unchanged.
		if (data != null) {
			String address = data.getStringExtra("address");
			act_tallayorder_tv_address.setText(address);
		}
	}
}

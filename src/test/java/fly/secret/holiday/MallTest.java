/*
 * Robolectric tests that drive the mall screens as the seed user and check both the views and the
 * backend's cart and recycle bin. Each test reaches its screen through the static helpers near the
 * end: mall() logs in and opens the mall, and lipstick() and checkout() go on from there. Backend
 * state is read over HTTP with HomeTest.get and parsed with MyGson. After every tap that sends a
 * request, AppRun.settle is called before asserting, so that the reply has reached the views. The
 * view and cart helpers are static and package-visible.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.adapter.entity.Entity_Cart;
import fly.secret.holiday.adapter.entity.Entity_Goods;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.message.bu.ACT_HomePage2;
import fly.secret.holiday.model.message.bu.ACT_NewReceiverAddress;
import fly.secret.holiday.model.message.bu.ACT_RecycleBin;
import fly.secret.holiday.model.message.bu.ACT_ServerCenter;
import fly.secret.holiday.model.message.bu.ACT_ShopDetail;
import fly.secret.holiday.model.message.bu.ACT_TallyOrder;

/**
 * The mall as the seed user reaches it from the bottom bar's "me" tab. Seed: 护肤 holds 玫瑰补水面膜, 氨基酸洁面乳, 玫瑰精油,
 * 玫瑰保湿霜, 芦荟爽肤水; 彩妆 丝绒哑光口红 (colours 正红 129, 豆沙 119, 珊瑚 109) and 四色眼影盘; 养生 红枣枸杞养生茶 and 暖宫贴.
 * The user's cart: 口红 豆沙 x1 and 面膜 (59) x2; the recycle bin: 暖宫贴 x1 and 养生茶 x1.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends WithBackend {

	/**
	 * Checks that three categories are shown, that goods load two to a page, and that a pull-up
	 * appends to the list instead of replacing it.
	 */
	@Test
	public void goodsLoadTwoAPageByCategoryInTheListOrTheGrid() throws Exception {
		Activity mall = mall();
		ListView categories = (ListView) mall.findViewById(R.id.fm_buy_lv_category);
		assertEquals(3, categories.getCount());
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) mall.findViewById(R.id.fm_buy_liebiao_lv);
		// Before any category is tapped, the first page mixes goods from different categories.
		assertEquals(Arrays.asList("玫瑰补水面膜", "红枣枸杞养生茶"), titles(list, R.id.item_buy_liebiao_tv_name));
		pullUp(list);
		assertEquals(Arrays.asList("玫瑰补水面膜", "红枣枸杞养生茶", "丝绒哑光口红", "暖宫贴"), titles(list, R.id.item_buy_liebiao_tv_name));

		// The layout switch keeps the four goods already loaded and hides the list with INVISIBLE,
		// not GONE.
		mall.findViewById(R.id.fm_buy_iv_mokuai).performClick();
		AppRun.settle(100);
		PullToRefreshBase<?> grid = (PullToRefreshBase<?>) mall.findViewById(R.id.fm_buy_mokuai_gradview);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(View.INVISIBLE, list.getVisibility());
		assertEquals(4, titles(grid, R.id.item_buy_mokuai_tv_name).size());

		// Tapping a category reloads the grid from that category's first page, dropping the four
		// mixed goods.
		tapRow(categories, 1); // 彩妆
		assertEquals(Arrays.asList("丝绒哑光口红", "四色眼影盘"), titles(grid, R.id.item_buy_mokuai_tv_name));
		// past the category's end nothing is added, page after page (the category stays 彩妆, not 护肤)
		pullUp(grid);
		pullUp(grid);
		assertEquals(Arrays.asList("丝绒哑光口红", "四色眼影盘"), titles(grid, R.id.item_buy_mokuai_tv_name));
	}

	/**
	 * Checks that search replaces the browsed goods, pages two at a time like browsing, and gives
	 * way to the browsed list when the text is cleared.
	 */
	@Test
	public void searchShowsTheMatchingGoodsPageByPageAndClearingReturnsToTheBrowsedList() throws Exception {
		Activity mall = mall();
		PullToRefreshBase<?> list = (PullToRefreshBase<?>) mall.findViewById(R.id.fm_buy_liebiao_lv);
		// The list is pulled to a second page first, so the later assertions show that clearing
		// the search reloads page one rather than restoring four goods.
		pullUp(list);
		EditText search = (EditText) mall.findViewById(R.id.fm_buy_et_search);
		search.setText("玫瑰");
		AppRun.settle(400);
		// The search matches titles that contain the typed text. Three goods match, so the first
		// page shows only two of them.
		assertEquals(Arrays.asList("玫瑰补水面膜", "玫瑰精油"), titles(list, R.id.item_buy_liebiao_tv_name));
		pullUp(list);
		assertEquals(Arrays.asList("玫瑰补水面膜", "玫瑰精油", "玫瑰保湿霜"), titles(list, R.id.item_buy_liebiao_tv_name));
		search.setText("");
		AppRun.settle(400);
		// Clearing the search returns only the first page of the browsed list.
		assertEquals(Arrays.asList("玫瑰补水面膜", "红枣枸杞养生茶"), titles(list, R.id.item_buy_liebiao_tv_name));

		// The category is chosen before searching, so this part checks that the chosen category
		// survives a search and is used when the text is cleared.
		tapRow((ListView) mall.findViewById(R.id.fm_buy_lv_category), 2); // 养生
		search.setText("玫瑰");
		AppRun.settle(400);
		search.setText("");
		AppRun.settle(400);
		assertEquals(Arrays.asList("红枣枸杞养生茶", "暖宫贴"), titles(list, R.id.item_buy_liebiao_tv_name));
	}

	/**
	 * Each hot shortcut starts the goods detail screen and passes the goods as a serializable
	 * Entity_Goods under the key "good".
	 */
	@Test
	public void theHotShortcutsOpenTheThreeBestSellers() throws Exception {
		Activity mall = mall();
		int[] hot = { R.id.fm_buy_tv_hot1, R.id.fm_buy_tv_hot2, R.id.fm_buy_tv_hot3 };
		String[] titles = { "丝绒哑光口红", "红枣枸杞养生茶", "玫瑰补水面膜" };
		for (int i = 0; i < 3; i++) {
			mall.findViewById(hot[i]).performClick();
			Intent detail = shadowOf(mall).getNextStartedActivity();
			assertEquals(ACT_ShopDetail.class.getName(), detail.getComponent().getClassName());
			assertEquals(titles[i], ((Entity_Goods) detail.getSerializableExtra("good")).title);
		}
	}

	/**
	 * Checks the detail screen's title, price, main image, extra pictures and colour gallery, and
	 * the intro dialog.
	 */
	@Test
	public void theDetailShowsTheGoodsItsPicturesAndColoursAndATappedColoursPrice() throws Exception {
		Activity detail = lipstick();
		assertEquals("丝绒哑光口红", text(detail, R.id.act_shopdetail_tv_title));
		// Before any colour is tapped, the price shown is the first colour's price, 129.
		assertEquals("129", text(detail, R.id.act_shopdetail_tv_price));
		assertNotNull(((ImageView) detail.findViewById(R.id.act_shopdetail_iv_priimage)).getDrawable());
		ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.act_shopdetail_ll_allimage);
		assertEquals(2, pictures.getChildCount());
		assertNotNull(((ImageView) pictures.getChildAt(1)).getDrawable());
		Gallery colours = (Gallery) detail.findViewById(R.id.act_shopdetail_gallery);
		assertEquals(3, colours.getCount());
		// Tapping the second colour changes the shown price to that colour's own price, 119.
		tapRow(colours, 1);
		assertEquals("119", text(detail, R.id.act_shopdetail_tv_price));

		detail.findViewById(R.id.act_shopdetail_iv_intro).performClick();
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("丝绒质地，持久不脱色，三色可选。", shadowOf(intro).getMessage().toString());
	}

	/**
	 * Checks that adding puts the chosen colour in the cart at its own price, that the count is
	 * stored and shown, and that buy now adds once more before opening the checkout.
	 */
	@Test
	public void addingPutsTheColourInTheCartAndBuyNowOpensTheCheckout() throws Exception {
		Activity detail = lipstick();
		tapRow((Gallery) detail.findViewById(R.id.act_shopdetail_gallery), 2); // 珊瑚
		detail.findViewById(R.id.act_shopdetail_tv_add).performClick();
		AppRun.settle(400);
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		// The new line is found by goods id "3" and its colour. Its price is the colour's 109, not
		// the goods' 129.
		Entity_Cart coral = line(cart(), "3", "珊瑚");
		assertEquals("1", coral.number);
		assertEquals("109", coral.price);
		// The seed cart has two lines, so the stored count is 3 after the new colour line is
		// added.
		assertEquals("3", SavePara.getPara(HomeTest.app(), "cartnumber"));
		detail.findViewById(R.id.right_iv_function).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("3", text(more.getContentView(), R.id.act_shopdetail_tv_account));

		// Buy now adds the selected colour to the cart again, which is why the same line's number
		// goes from 1 to 2.
		detail.findViewById(R.id.act_shopdetail_tv_tally).performClick();
		Intent checkout = AppRun.next(detail, 3000);
		assertEquals(ACT_TallyOrder.class.getName(), checkout.getComponent().getClassName());
		assertEquals("2", line(cart(), "3", "珊瑚").number);
	}

	/**
	 * Checks checkout totals, plus and minus on a line, and recycling a line, on screen and in the
	 * backend.
	 */
	@Test
	public void checkoutCountsAndRecyclesLinesOnTheBackendAndTheTotalFollows() throws Exception {
		Activity checkout = checkout();
		// 口红 豆沙 119 x1 + 面膜 59 x2
		assertEquals("￥237.0", text(checkout, R.id.act_tally_order_totalprice));
		// 119 × 1 + 59 × 2 = 237.
		assertEquals("￥237.0", text(checkout, R.id.act_tally_order_shouldpay));
		View lipstick = row(checkout, 0), mask = row(checkout, 1);
		assertEquals("1", text(lipstick, R.id.item_buy_shop_count));
		assertEquals("￥118.0", text(mask, R.id.item_buy_shop_totalprice));
		lipstick.findViewById(R.id.item_buy_shop_minus).performClick(); // not below 1: nothing is sent
		// The mask line goes from 2 to 3, so the amount due becomes 119 + 59 × 3 = 296.
		mask.findViewById(R.id.item_buy_shop_add).performClick();
		AppRun.settle(400);
		assertEquals("3", text(row(checkout, 1), R.id.item_buy_shop_count));
		assertEquals("1", text(row(checkout, 0), R.id.item_buy_shop_count));
		assertEquals("￥296.0", text(checkout, R.id.act_tally_order_shouldpay));
		row(checkout, 1).findViewById(R.id.item_buy_shop_minus).performClick();
		AppRun.settle(400);
		assertEquals("2", text(row(checkout, 1), R.id.item_buy_shop_count));

		// Recycling the lipstick row leaves only the mask line, so the amount due is 59 × 2 = 118.
		row(checkout, 0).findViewById(R.id.item_buy_shop_iv_recycle).performClick();
		AppRun.settle(400);
		assertEquals(1, ((ListView) checkout.findViewById(R.id.act_tallyorder_lv)).getCount());
		assertEquals("￥118.0", text(checkout, R.id.act_tally_order_shouldpay));
		// In the backend, the line leaves user 1's cart and appears in the recycle bin with its
		// count of 1. The mask line has goods id "1" and an empty colour.
		assertNull(line(cart(), "3", "豆沙"));
		assertEquals("2", line(cart(), "1", "").number);
		assertEquals("1", line(cart(Address.getRecycleBin("1")), "3", "豆沙").number);

		// Tapping buy on the checkout finishes the activity.
		checkout.findViewById(R.id.act_tallyorder_tv_buy).performClick();
		assertTrue(checkout.isFinishing());
	}

	/**
	 * Checks that a second recycle tap, made while the first reply is still pending, also removes
	 * its row. In the end both rows are gone, the total reads "￥0" with no decimals, and the
	 * backend cart is empty.
	 */
	@Test
	public void twoLinesRecycledBeforeTheFirstReplyBothLeaveTheCheckout() throws Exception {
		Activity checkout = checkout();
		// The mask row is held before the first recycle, because removing a row can shift the
		// list's children.
		View mask = row(checkout, 1);
		row(checkout, 0).findViewById(R.id.item_buy_shop_iv_recycle).performClick();
		Thread.sleep(1000); // its reply waits on the main looper
		mask.findViewById(R.id.item_buy_shop_iv_recycle).performClick();
		AppRun.settle(400);
		assertEquals(0, ((ListView) checkout.findViewById(R.id.act_tallyorder_lv)).getCount());
		assertEquals("￥0", text(checkout, R.id.act_tally_order_totalprice));
		assertTrue(cart().isEmpty());
	}

	/**
	 * Checks that the recycle bin, opened from the checkout's top-right button, lists the seed's
	 * two recycled lines, recovers one into the cart and deletes the other.
	 */
	@Test
	public void theRecycleBinRecoversALineIntoTheCartAndDeletesAnother() throws Exception {
		Activity mall = mall();
		Activity checkout = checkout(mall);
		checkout.findViewById(R.id.right_iv_function).performClick();
		Activity bin = AppRun.start(shadowOf(checkout).getNextStartedActivity());
		assertEquals(ACT_RecycleBin.class, bin.getClass());
		AppRun.settle(400);
		ListView lines = (ListView) bin.findViewById(R.id.act_recyclebin_listview);
		assertEquals(2, lines.getCount());
		// The first bin row is the warmer line, priced 29.9.
		View warmer = lines.getChildAt(0);
		assertEquals("暖宫贴", text(warmer, R.id.item_recycle_bin_tv_name));
		assertEquals("￥29.9", text(warmer, R.id.item_recycle_bin_tv_price));
		warmer.findViewById(R.id.item_recycle_bin_bt_recover).performClick();
		AppRun.settle(400);
		assertEquals(1, lines.getCount());
		lines.getChildAt(0).findViewById(R.id.item_recycle_bin_bt_delete).performClick();
		AppRun.settle(400);
		assertEquals(0, lines.getCount());
		// After both actions, the backend's bin reply is an empty JSON array.
		assertEquals("[]", HomeTest.get(Address.getRecycleBin("1")));
		// The recovered goods 4 line is back in the cart with number 1. The deleted goods 2 line
		// does not come back.
		assertEquals("1", line(cart(), "4", "").number);
		assertNull(line(cart(), "2", ""));
		// A new checkout from the same mall shows the two seed lines plus the recovered one.
		assertEquals(3, ((ListView) checkout(mall).findViewById(R.id.act_tallyorder_lv)).getCount());
	}

	/**
	 * Checks the new-address form, which the checkout starts for a result. A saved address comes
	 * back to the checkout and is also stored in the user's profile on the backend.
	 */
	@Test
	public void theTypedAddressIsSavedAndShownOnTheCheckout() throws Exception {
		Activity checkout = checkout();
		checkout.findViewById(R.id.act_tallayorder_ll_addnewaddress).performClick();
		IntentForResult started = shadowOf(checkout).getNextStartedActivityForResult();
		assertTrue(started.requestCode >= 0); // only a start for a result gets one back
		Intent form = started.intent;
		Activity address = AppRun.start(form);
		assertEquals(ACT_NewReceiverAddress.class, address.getClass());
		// The form opens with the name and area already filled from the logged-in user.
		assertEquals("李小雨", text(address, R.id.act_newreceiver_address_et_name));
		assertEquals("北京", text(address, R.id.act_newreceiver_address_tv_area));
		((EditText) address.findViewById(R.id.act_newreceiver_address_et_adddress)).setText("海淀区中关村大街 1 号");
		address.findViewById(R.id.right_tv_function).performClick();
		AppRun.settle(400);
		assertTrue(address.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		// The test hands the form's result back to the checkout itself, with the same intent, code
		// and data that the form set.
		shadowOf(checkout).receiveResult(form, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
		// The checkout shows the name and phone on one line, then the area followed by the street
		// address.
		assertEquals("李小雨 13800000001\n北京海淀区中关村大街 1 号", text(checkout, R.id.act_tallayorder_tv_address));
		// Logging in again returns the profile, and its reply now contains the new street address.
		assertTrue(HomeTest.get(Address.BASE + "login?phone=13800000001&password=123456").contains("海淀区中关村大街 1 号"));
	}

	/**
	 * Checks that the detail's contact button opens the service centre, which shows the WeChat id,
	 * phone and service hours that the backend sends.
	 */
	@Test
	public void theContactButtonShowsTheServiceContacts() throws Exception {
		Activity detail = lipstick();
		detail.findViewById(R.id.act_shopdetail_ll_contact).performClick();
		Activity service = AppRun.start(shadowOf(detail).getNextStartedActivity());
		assertEquals(ACT_ServerCenter.class, service.getClass());
		AppRun.settle(400);
		assertEquals("mimijiaqi_kefu", text(service, R.id.act_server_center_tv_wechat));
		assertEquals("400-800-1234", text(service, R.id.act_server_center_tv_tell));
		assertEquals("每天 9:00-21:00", text(service, R.id.act_server_center_tv_servertime));
	}

	/**
	 * Checks the cart endpoint's rules. A repeated goods and colour adds to the same line, the
	 * stored price is the backend's own, and a negative number or a missing colour on coloured
	 * goods is refused with "400".
	 */
	@Test
	public void theCartKeepsALineAGoodsAndColourAtTheBackendsPriceAndNeverBelowOne() throws Exception {
		// The URL asks for a price of 1 and leaves number open, so each call can append its own
		// number.
		String add = PathConstant.ADDTOCART + "?user_id=1&goods_id=3&color=%E6%AD%A3%E7%BA%A2&price=1&number=";
		HomeTest.get(add + "1");
		// The reply to an add is the cart itself, so the second add's reply is parsed as the cart
		// list. Its three lines are the seed two plus the new colour.
		List<Entity_Cart> cart = cart(add + "1");
		assertEquals(3, cart.size());
		assertEquals("2", line(cart, "3", "正红").number);
		// The line holds the colour's price of 129, not the 1 sent in the request.
		assertEquals("129", line(cart, "3", "正红").price);
		assertEquals("400", HomeTest.get(PathConstant.ADDTOCART + "?user_id=1&goods_id=3&color=%E8%B1%86%E6%B2%99&price=119&number=-1"));
		assertEquals("400", HomeTest.get(PathConstant.ADDTOCART + "?user_id=1&goods_id=3&color=null&price=129&number=1"));
		assertEquals("400", HomeTest.get(PathConstant.ADDTOCART + "?user_id=1&goods_id=2&color=null&price=39&number=-1"));
		// The refused number of -1 left this line's count at 1.
		assertEquals("1", line(cart(), "3", "豆沙").number);
	}

	/**
	 * Checks that recovering a recycled line into a cart that already has that goods adds to the
	 * existing line instead of making a second one.
	 */
	@Test
	public void aRecycledLineLeavesTheCartAndComesBackOntoItsGoodsLine() throws Exception {
		// The warmer goods is put in the cart before its recycled line is recovered.
		HomeTest.get(PathConstant.ADDTOCART + "?user_id=1&goods_id=4&color=null&price=29.9&number=1");
		assertEquals("1", HomeTest.get(Address.recoverRecycle("3")));
		// Three lines: the two seed lines and the single warmer line, whose number is now 1 + 1 =
		// 2.
		assertEquals(3, cart().size());
		assertEquals("2", line(cart(), "4", "").number);
		// The recycled line has left the bin, so deleting the same id is refused.
		assertEquals("400", HomeTest.get(Address.deleteRecycle("3")));
	}

	// --- reaching the screens ---

	/** Logs the seed user in and opens the mall from the bottom bar's "me" tab. */
	static Activity mall() throws Exception {
		// Logging in and tapping the bottom bar's "me" tab starts the mall, which the test must
		// start itself from the recorded intent.
		Activity home = HomeTest.home();
		StartTest.tap(home.findViewById(R.id.navigation_ll_me));
		Activity mall = AppRun.start(shadowOf(home).getNextStartedActivity());
		assertEquals(ACT_HomePage2.class, mall.getClass());
		// Waits for the categories and the first page of goods to load.
		AppRun.settle(600);
		return mall;
	}

	/** The mall's first hot shortcut: 丝绒哑光口红, with its colours loaded. */
	static Activity lipstick() throws Exception {
		Activity mall = mall();
		mall.findViewById(R.id.fm_buy_tv_hot1).performClick();
		Activity detail = AppRun.start(shadowOf(mall).getNextStartedActivity());
		AppRun.settle(400);
		return detail;
	}

	/** The checkout from the mall's cart button, with the cart that the mall loaded. */
	static Activity checkout() throws Exception {
		return checkout(mall());
	}

	static Activity checkout(Activity mall) throws Exception {
		// The cart button records an intent for the checkout, and the test starts that activity
		// itself.
		mall.findViewById(R.id.fm_buy_fl_tally).performClick();
		Activity checkout = AppRun.start(shadowOf(mall).getNextStartedActivity());
		assertEquals(ACT_TallyOrder.class, checkout.getClass());
		AppRun.settle(100);
		return checkout;
	}

	// --- the backend's cart ---

	static List<Entity_Cart> cart() throws Exception {
		// The seed user's cart is read straight from the backend, not from any screen.
		return cart(PathConstant.MYCART + "?user_id=1");
	}

	static List<Entity_Cart> cart(String url) throws Exception {
		// A TypeToken is needed because the reply is a generic list of cart lines.
		return MyGson.GSON.fromJson(HomeTest.get(url), new TypeToken<List<Entity_Cart>>() {
		}.getType());
	}

	/**
	 * Finds the first line whose goods id and colour match exactly, or returns null when none
	 * does. Goods without colours are matched with "".
	 */
	static Entity_Cart line(List<Entity_Cart> cart, String goodsid, String color) {
		for (Entity_Cart line : cart) {
			if (line.goodsid.equals(goodsid) && line.goodsselect.equals(color)) {
				return line;
			}
		}
		return null;
	}

	// --- views ---

	/** The goods titles that a pull-to-refresh list or grid shows, as its adapter binds them. */
	static List<String> titles(PullToRefreshBase<?> view, int titleId) {
		AbsListView inner = view.getRefreshableView();
		Adapter adapter = inner.getAdapter();
		// The pull-to-refresh views wrap the goods adapter with a header adapter, so it is
		// unwrapped to count only goods.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound fresh from the adapter with no view to reuse, so goods that are
			// not on screen are counted too.
			titles.add(text(adapter.getView(i, null, inner), titleId));
		}
		return titles;
	}

	static void pullUp(PullToRefreshBase<?> view) throws InterruptedException {
		// false makes AppRun.pull a pull-up, which loads the next page.
		AppRun.pull(view.getRefreshableView(), false);
	}

	static void tapRow(AdapterView<?> list, int position) throws InterruptedException {
		// getChildAt indexes only the laid-out rows, so the position is shifted by the first
		// visible one. The position is also passed as the item id.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		AppRun.settle(400);
	}

	/**
	 * Returns the checkout's on-screen row, so it is null for rows that have not been laid out.
	 */
	static View row(Activity checkout, int i) {
		return ((ListView) checkout.findViewById(R.id.act_tallyorder_lv)).getChildAt(i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

/*
 * Robolectric tests for projects, nearby shops, a shop's own screen with its projects and photos,
 * booking a master, and the appointments list. projects() first sets a last-known GPS location,
 * then opens the project names from the home screen. shops() and shop() go on from there by
 * tapping rows. list(), row() and click() work on the pull-to-refresh lists, whose adapter
 * positions include the refresh header, so data rows start at 1. PhysiqueTest uses row(), click()
 * and master() as well.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.adapter.entity.MasterInfo;
import fly.secret.holiday.model.myholiday.view.ACT_AppointNext;
import fly.secret.holiday.model.myholiday.view.ACT_NearbyShop;
import fly.secret.holiday.model.myholiday.view.ACT_ProjectDetail;
import fly.secret.holiday.model.myholiday.view.ACT_ProjectList;
import fly.secret.holiday.model.myholiday.view.ACT_ShopDetail;
import fly.secret.holiday.model.myholiday.view.ACT_Shop_Photo;
import fly.secret.holiday.model.setting.ACT_Setting;
import fly.secret.holiday.model.setting.order.ACT_Setting_order;

/**
 * Projects, nearby shops, a shop with its projects and photos, booking a master and my appointments, from the home
 * screen of the seed user standing at (39.9087, 116.3975); the seed's twelve shops lie nearest first in the order
 * of NEAREST.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest extends WithBackend {

	/**
	 * The seed shops in order of distance from the location set in projects(). The first ten fill
	 * the first page.
	 */
	static final String[] NEAREST = { "芳华美容中心", "丽人坊美容院", "花间美容", "悦颜美容会所", "水漾年华", "雅韵养生馆", "玉颜坊",
			"佳人SPA馆", "靓妆美容坊", "美丽约定", "若溪美容会所", "静雅美容院" };

	@Test
	public void theProjectNamesComeFromTheBackendAndOpenTheNearbyShops() throws Exception {
		Activity projects = projects();
		ListView list = list(projects);
		assertEquals(4, list.getCount()); // the refresh header and three names
		// Row 0 is the refresh header, so the three names are rows 1 to 3.
		assertEquals("面部护理", HomeTest.text(row(list, 1).findViewById(R.id.item_rec_project_tv)));
		assertEquals("肩颈调理", HomeTest.text(row(list, 3).findViewById(R.id.item_rec_project_tv)));
		// Both a row's button and a tap on the row open the nearby shops.
		row(list, 2).findViewById(R.id.item_rec_project_bt).performClick();
		assertEquals(ACT_NearbyShop.class.getName(), shadowOf(projects).getNextStartedActivity().getComponent().getClassName());
		click(list, 2);
		assertEquals(ACT_NearbyShop.class.getName(), shadowOf(projects).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shopsComeNearestFirstTenAPageAndAPullUpLoadsTheRestUntilTheLastPage() throws Exception {
		Activity shops = shops();
		ListView list = list(shops);
		// The count is the refresh header plus the first page of ten shops.
		assertEquals(11, list.getCount());
		for (int i = 1; i <= 10; i++) {
			assertEquals(NEAREST[i - 1], HomeTest.text(row(list, i).findViewById(R.id.item_nearby_shop_tv_name)));
		}
		View first = row(list, 1);
		assertEquals("东城区南池子大街 8 号", HomeTest.text(first.findViewById(R.id.item_nearby_shop_tv_address)));
		assertEquals("面部清洁、精油按摩、肩颈理疗，一站式美容养生", HomeTest.text(first.findViewById(R.id.item_nearby_shop_tv_introduce)));
		AppRun.settle(300);
		assertNotNull(((ImageView) first.findViewById(R.id.item_nearby_shop_iv)).getDrawable()); // the shop's own picture

		// Pulling up adds the last two shops, giving 1 + 12 = 13.
		AppRun.pull(list(shops), false);
		assertEquals(13, list.getCount());
		assertEquals(NEAREST[10], HomeTest.text(row(list, 11).findViewById(R.id.item_nearby_shop_tv_name)));
		assertEquals(NEAREST[11], HomeTest.text(row(list, 12).findViewById(R.id.item_nearby_shop_tv_name)));
		AppRun.pull(list(shops), false); // past the last page: nothing more
		assertEquals(13, list.getCount());
	}

	@Test
	public void aShopOpensItsOwnScreenWhichOpensItsProjectsMastersAndPhotos() throws Exception {
		// shop(1) is the nearest shop, the first data row.
		ACT_ShopDetail shop = shop(1);
		assertEquals("芳华美容中心", HomeTest.text(shop.findViewById(R.id.shop_detail_name)));
		assertEquals("NO.103", HomeTest.text(shop.findViewById(R.id.shop_detail_no)));
		assertEquals("粉丝 58", HomeTest.text(shop.findViewById(R.id.shop_detail_fans)));
		assertEquals("面部清洁、精油按摩、肩颈理疗，一站式美容养生", HomeTest.text(shop.findViewById(R.id.shop_detail_intro)));
		int[] rows = { R.id.shop_detail_xiangmu, R.id.shop_detail_meirongshi, R.id.shop_detail_shijing };
		Class<?>[] screens = { ACT_ProjectList.class, ACT_ProjectList.class, ACT_Shop_Photo.class };
		for (int i = 0; i < rows.length; i++) {
			shop.findViewById(rows[i]).performClick();
			Intent intent = shadowOf(shop).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// All three rows pass this shop's id, 3, under "shopid".
			assertEquals(3, intent.getIntExtra("shopid", 0));
		}
		assertEquals("顾客 1", HomeTest.text(shop(2).findViewById(R.id.shop_detail_customer))); // the seed booking
	}

	@Test
	public void aShopsProjectRowPairsItemAndMasterAndOpensTheDetailAndTheBooking() throws Exception {
		Activity projects = open(shop(1), R.id.shop_detail_xiangmu);
		ListView list = (ListView) projects.findViewById(R.id.project_list_lv);
		assertEquals(3, list.getCount());
		View row = row(list, 1);
		// Each project row is titled with the item name followed by its master's name in brackets.
		assertEquals("精油全身按摩(张敏)", HomeTest.text(row.findViewById(R.id.item_project_list_tv_name)));
		assertEquals("268元", HomeTest.text(row.findViewById(R.id.item_project_list_tv_price)));
		AppRun.settle(300);
		assertNotNull(((ImageView) row(list, 1).findViewById(R.id.item_project_list_iv_head)).getDrawable());

		// The row's button starts the booking with the row's master as a MasterInfo extra.
		row.findViewById(R.id.item_project_list_bt).performClick();
		assertEquals("张敏", master(shadowOf(projects).getNextStartedActivity()).getName());
		click(list, 1);
		Activity detail = AppRun.start(shadowOf(projects).getNextStartedActivity());
		assertEquals(ACT_ProjectDetail.class, detail.getClass());
		assertEquals("精油全身按摩(张敏)", HomeTest.text(detail.findViewById(R.id.project_detail_name)));
		assertEquals("植物精油配合舒缓手法，放松肌肉、改善睡眠，约 90 分钟。", HomeTest.text(detail.findViewById(R.id.project_detail_content)));
		// On the detail screen, tapping the project name opens the booking for the same master.
		detail.findViewById(R.id.project_detail_name).performClick();
		Intent booking = shadowOf(detail).getNextStartedActivity();
		assertEquals(ACT_AppointNext.class.getName(), booking.getComponent().getClassName());
		assertEquals("张敏", master(booking).getName());
	}

	@Test
	public void aShopsPhotosFillTwoColumnsAndAShopWithoutPhotosShowsNone() throws Exception {
		Activity photos = open(shop(1), R.id.shop_detail_shijing);
		GridView grid = (GridView) photos.findViewById(R.id.shop_photo_gridview);
		// The photos fill a two-column grid. The second shop has no photos, so its grid is empty.
		assertEquals(2, grid.getNumColumns());
		assertEquals(3, grid.getCount());
		assertEquals("护理间", HomeTest.text(grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_shop_photo_tv)));

		grid = (GridView) open(shop(2), R.id.shop_detail_shijing).findViewById(R.id.shop_photo_gridview);
		assertEquals(0, grid.getCount());
	}

	@Test
	public void bookingAMasterAddsAWaitingAppointmentToMyAppointments() throws Exception {
		Activity projects = open(shop(1), R.id.shop_detail_xiangmu);
		ListView list = (ListView) projects.findViewById(R.id.project_list_lv);
		row(list, 2).findViewById(R.id.item_project_list_bt).performClick();
		Activity booking = AppRun.start(shadowOf(projects).getNextStartedActivity());
		assertEquals("李强", HomeTest.text(booking.findViewById(R.id.appoint_next_tv_name)));
		assertEquals("男", HomeTest.text(booking.findViewById(R.id.appoint_next_tv_sex)));
		assertEquals("8年", HomeTest.text(booking.findViewById(R.id.appoint_next_tv_time)));
		assertEquals("东城区南池子大街 8 号", HomeTest.text(booking.findViewById(R.id.appoint_next_tv_address)));
		// Confirming the booking shows a toast and finishes the booking screen.
		booking.findViewById(R.id.appoint_next_button).performClick();
		AppRun.settle(600);
		assertEquals("预约成功，请等待门店处理", ShadowToast.getTextOfLatestToast());
		assertTrue(booking.isFinishing());

		// settings row 1 (the hub's own screen is another area's)
		ACT_Setting hub = Robolectric.buildActivity(ACT_Setting.class).get();
		hub.onItemClick(null, null, 1, 1);
		Activity orders = AppRun.start(shadowOf(hub).getNextStartedActivity());
		assertEquals(ACT_Setting_order.class, orders.getClass());
		AppRun.settle(600);
		ListView rows = (ListView) orders.findViewById(R.id.setting_order_list);
		// The list holds the seed user's accepted appointment and, after it, the new one, which is
		// waiting.
		assertEquals(2, rows.getCount());
		String[][] expected = { { "刘芳", "女", "补水保湿护理", "门店已接受" }, { "李强", "男", "肩颈舒缓理疗", "等待门店处理" } };
		// The ids are listed in the order of each expected row's fields: master name, sex, item,
		// status.
		int[] ids = { R.id.consmetologist_tv_4, R.id.consmetologist_tv_1, R.id.consmetologist_tv_2, R.id.consmetologist_tv_3 };
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < ids.length; j++) {
				assertEquals(expected[i][j], HomeTest.text(row(rows, i).findViewById(ids[j])));
			}
		}
		AppRun.settle(300);
		// The new appointment's master image loads once the view has had time to settle.
		assertNotNull(((ImageView) row(rows, 1).findViewById(R.id.consmetologist_iv_1)).getDrawable());
	}

	/** The project names, opened from the home screen's project link. */
	static Activity projects() throws Exception {
		// A fresh last-known GPS location is set before the home screen opens, so shop distances
		// are measured from this point.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9087);
		here.setLongitude(116.3975);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) HomeTest.app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		Activity home = HomeTest.home();
		home.findViewById(R.id.navigation_center_project).performClick();
		Activity projects = AppRun.start(shadowOf(home).getNextStartedActivity());
		AppRun.settle(300);
		return projects;
	}

	/** The first page of the nearby shops, opened from the first project name. */
	static Activity shops() throws Exception {
		Activity projects = projects();
		// Row 1 is the first project name, because row 0 is the refresh header.
		click(list(projects), 1);
		Activity shops = AppRun.start(shadowOf(projects).getNextStartedActivity());
		AppRun.settle(400);
		return shops;
	}

	/** The shop of the given row (from 1) of the nearby shops. */
	static ACT_ShopDetail shop(int row) throws Exception {
		Activity shops = shops();
		click(list(shops), row);
		// This is the shop screen under myholiday, not the mall's goods screen of the same simple
		// name.
		return (ACT_ShopDetail) AppRun.start(shadowOf(shops).getNextStartedActivity());
	}

	/** Taps a row of the shop screen and shows the list it opens. */
	static Activity open(Activity shop, int id) throws Exception {
		shop.findViewById(id).performClick();
		Activity next = AppRun.start(shadowOf(shop).getNextStartedActivity());
		AppRun.settle(400);
		return next;
	}

	static ListView list(Activity page) {
		// Any screen whose list uses the id rec_project_lv works here. The inner ListView is
		// returned, so its positions include the header.
		return ((PullToRefreshListView) page.findViewById(R.id.rec_project_lv)).getRefreshableView();
	}

	static View row(ListView list, int position) {
		// Binds a fresh row from the adapter, so any position works, on screen or not.
		return list.getAdapter().getView(position, null, list);
	}

	static void click(ListView list, int position) {
		// The position is also passed as the item id.
		list.performItemClick(row(list, position), position, position);
	}

	static MasterInfo master(Intent intent) {
		return (MasterInfo) intent.getSerializableExtra("masterinfo");
	}

}

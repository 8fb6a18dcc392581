/*
 * Drives the article screens and the group-buy and message screens with the backend's seed.
 * articles() goes home, taps the search tab and returns the inner ListView of the pull-to-refresh
 * view. The tests then check counts, row texts and the Intents fired on clicks. A network failure
 * is simulated by pointing the HTTP proxy at a closed local port.
 */
package fly.secret.holiday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.adapter.Adapter_Search_Primary;
import fly.secret.holiday.model.he.ACT_He;
import fly.secret.holiday.model.he.ACT_He_Detail;
import fly.secret.holiday.model.he.ACT_He_Order;
import fly.secret.holiday.model.message.bu.ACT_Message;
import fly.secret.holiday.model.search.ACT_Search_Detail;

/**
 * The articles: the bottom bar's search tab (ACT_Search) and an article (ACT_Search_Detail), with the seed's four
 * articles; and the screens that nothing in the app opens, started by an Intent: the group buy (ACT_He) and the
 * messages (ACT_Message).
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesAndGroupBuyTest extends WithBackend {

	/** The article list, opened from the home screen's search tab. */
	static ListView articles() throws Exception {
		// Opens the home screen as the seed user and waits for its data.
		Activity home = HomeTest.home();
		StartTest.tap(home.findViewById(R.id.navigation_ll_search));
		// The search tab opens a new activity; it is started from the Intent home fired.
		Activity search = AppRun.start(shadowOf(home).getNextStartedActivity());
		// Half a second lets the article request answer before the list is read.
		AppRun.settle(500);
		return ((PullToRefreshListView) search.findViewById(R.id.search_list_center)).getRefreshableView();
	}

	@Test
	public void theSearchTabListsTheArticlesAndAPullDownReloadsThemAlsoAfterANetworkError() throws Exception {
		ListView list = articles();
		assertEquals(5, list.getCount()); // the pull-to-refresh header and four articles
		// Position 1 because position 0 is the pull-to-refresh header.
		assertEquals("经期饮食：多吃什么，少吃什么", HomeTest.text(list.getAdapter().getView(1, null, list)));

		((Adapter_Search_Primary) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).Notify(null);
		// Notify(null) empties the adapter, leaving just the header.
		assertEquals(1, list.getCount());
		System.setProperty("http.proxyHost", "127.0.0.1"); // no network: a proxy that refuses every connection
		System.setProperty("http.proxyPort", "1");
		// Finally clears the proxy even if the pull fails, so later requests reach the backend.
		try {
			AppRun.pull(list, true);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		// The failed reload keeps the list empty rather than refilling it.
		assertEquals(1, list.getCount());
		AppRun.pull(list, true);
		// The same pull with the network back restores the four articles.
		assertEquals(5, list.getCount());
	}

	@Test
	public void aRowOpensItsArticleAndAnUnknownOneKeepsTheDefaultTitle() throws Exception {
		ListView list = articles();
		list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4); // the last row
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		// The row's position is passed as "which", here 4.
		assertEquals(4, intent.getIntExtra("which", 0));
		Activity article = AppRun.start(intent);
		AppRun.settle(500);
		assertEquals("经期运动指南", HomeTest.text(article.findViewById(R.id.titlebar_tv_title)));
		assertEquals("经期可以做散步、瑜伽、慢跑等轻中度运动，避免倒立动作和剧烈的跳跃。量多或不适时以休息为主。",
				HomeTest.text(article.findViewById(R.id.act_search_detail)));
		// The detail screen places a fragment holding list_search_detail_tv into search_detail_ll.
		assertNotNull(article.findViewById(R.id.search_detail_ll).findViewById(R.id.list_search_detail_tv));

		// A "which" with no matching article keeps the layout's default title and an empty body.
		article = AppRun.start(new Intent(HomeTest.app(), ACT_Search_Detail.class).putExtra("which", 99));
		AppRun.settle(500);
		assertEquals("文章标题", HomeTest.text(article.findViewById(R.id.titlebar_tv_title)));
		assertEquals("", HomeTest.text(article.findViewById(R.id.act_search_detail)));
	}

	@Test
	public void groupBuyListsTheItemsAndARowLeadsToTheOrder() throws Exception {
		Activity he = AppRun.start(new Intent(HomeTest.app(), ACT_He.class));
		AppRun.settle(500);
		ListView list = (ListView) he.findViewById(R.id.he_primary_list);
		// The seed has three group-buy items; this list has no header row.
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("\t\t\t玫瑰精油舒缓面膜 10 片装", HomeTest.text(row.findViewById(R.id.list_he_primary_tv_1)));
		// The price shown is a full-width currency sign followed by the amount.
		assertEquals("\uffe559", HomeTest.text(row.findViewById(R.id.list_he_primary_tv_2)));
		assertEquals("\uffe5128", HomeTest.text(row.findViewById(R.id.list_he_primary_tv_3)));
		assertEquals("326人在抢", HomeTest.text(row.findViewById(R.id.list_he_primary_tv_4)));
		assertEquals(View.VISIBLE, row.findViewById(R.id.list_he_primary_iv_3).getVisibility()); // postal 1
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.list_he_primary_iv_3).getVisibility());

		// The two tab buttons switch which of the two indicator views is visible.
		he.findViewById(R.id.he_primary_bt_2).performClick();
		assertEquals(View.GONE, he.findViewById(R.id.he_primary_v1).getVisibility());
		assertEquals(View.VISIBLE, he.findViewById(R.id.he_primary_v2).getVisibility());
		he.findViewById(R.id.he_primary_bt_1).performClick();
		assertEquals(View.VISIBLE, he.findViewById(R.id.he_primary_v1).getVisibility());
		assertEquals(View.GONE, he.findViewById(R.id.he_primary_v2).getVisibility());

		// A row opens the detail screen, and its he_detail_tv_3 opens the order screen; the order
		// screen is only built, not checked.
		list.performItemClick(row, 0, 0);
		Intent intent = shadowOf(he).getNextStartedActivity();
		assertEquals(ACT_He_Detail.class.getName(), intent.getComponent().getClassName());
		Activity detail = AppRun.start(intent);
		detail.findViewById(R.id.he_detail_tv_3).performClick();
		intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ACT_He_Order.class.getName(), intent.getComponent().getClassName());
		AppRun.start(intent);
	}

	@Test
	public void messagesShowTheirListOfTenEmptyRows() throws Exception {
		Activity messages = AppRun.start(new Intent(HomeTest.app(), ACT_Message.class));
		ListView list = (ListView) messages.findViewById(R.id.act_message_list_1);
		assertEquals(10, list.getCount()); // Adapter_Message has no data: nothing calls its Notify()
	}
}

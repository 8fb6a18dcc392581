/*
 * Exercises the community hub and its screens under Robolectric against the seeded backend. Each
 * test opens the hub from home through hub(), then reaches a tab's fragment view by the view
 * pager's fragment tag. Rows are bound on demand with the list adapter, and clicks are followed
 * through the Intents the screens start. settle() is called after every step, since replies come
 * on Volley threads and images arrive later on the main looper.
 */
package fly.secret.holiday;

import static fly.secret.holiday.HomeTest.app;
import static fly.secret.holiday.HomeTest.res;
import static fly.secret.holiday.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import fly.secret.holiday.adapter.entity.Entity_Coupon;
import fly.secret.holiday.adapter.entity.Entity_TalkInfo;
import fly.secret.holiday.constant.EmojiUtil;
import fly.secret.holiday.model.message.ACT_Community_Board;
import fly.secret.holiday.model.message.ACT_HomePage;
import fly.secret.holiday.model.message.ACT_Publish_Dynamic;
import fly.secret.holiday.model.message.ACT_UserHome;
import fly.secret.holiday.model.message.Act_Publish_Topic;
import fly.secret.holiday.model.message.JliuViewPager;

/**
 * The community (ACT_HomePage from the bottom bar) with the seed: boards 爱秀妆容 (12 topics, 2 of them today),
 * 经期护理 (2) and 美容养颜 (1); 12 dynamics by 阿梅 and QQ用户; the seed user 小雨 follows 阿梅 and has posted nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends WithBackend {

	/**
	 * Pager positions of the four tabs, in label order; tab() uses them in the fragment tag.
	 */
	private static final int BOARD = 0, RECOMMEND = 1, FRIEND = 2, SEE = 3;

	@Test
	public void theTabsSwitchByTapAndBySwipeAndTheCouponsAreKept() throws Exception {
		ACT_HomePage hub = hub();
		JliuViewPager pager = (JliuViewPager) hub.findViewById(R.id.community_viewpager);
		assertEquals("社区", text(hub.findViewById(R.id.titlebar_tv_title)));
		hub.findViewById(R.id.fm_community_tv_see).performClick();
		assertEquals(SEE, pager.getCurrentItem());
		// The current tab's label turns pink, the others stay gray.
		assertEquals(HomeTest.color(R.color.pink_DA1279), ((TextView) hub.findViewById(R.id.fm_community_tv_see)).getCurrentTextColor());
		assertEquals(HomeTest.color(R.color.gray_818181), ((TextView) hub.findViewById(R.id.fm_community_tv_board)).getCurrentTextColor());
		// A drag left to right moves one page back, from the see tab to friends.
		swipe(pager, 0.1f, 0.9f);
		assertEquals(FRIEND, pager.getCurrentItem());
		swipe(pager, 0.9f, 0.1f);
		assertEquals(SEE, pager.getCurrentItem());

		// Opening the hub stores the coupons in the local database, here two.
		List<Entity_Coupon> coupons = DbUtils.create(app()).findAll(Entity_Coupon.class);
		assertEquals(2, coupons.size());
		assertEquals("满100减10", coupons.get(0).coutitle);
	}

	@Test
	public void theBoardsShowTheirCountsAndPicturesAndABoardPagesItsTopics() throws Exception {
		ACT_HomePage hub = hub();
		ListView boards = (ListView) tab(hub, BOARD).findViewById(R.id.fm_board_listview);
		assertEquals(3, boards.getCount());
		View first = row(boards, 0);
		assertEquals("爱秀妆容", text(first.findViewById(R.id.item_board_title)));
		assertEquals("12", text(first.findViewById(R.id.item_board_discuss)));
		// The seed's board pictures are 64 pixels wide; the on-screen child is read, as its
		// picture has loaded.
		assertEquals(64, picture(boards.getChildAt(0).findViewById(R.id.item_board_image)));

		ACT_Community_Board board = openBoard(hub, 0);
		assertEquals("爱秀妆容", text(board.findViewById(R.id.titlebar_tv_title)));
		assertEquals("12", text(board.findViewById(R.id.act_community_board_tv_alltopic)));
		assertEquals("2", text(board.findViewById(R.id.act_community_board_tv_todaytopic)));
		ListView topics = list(board.findViewById(R.id.act_community_board_lv));
		// The first page shows 10 of the board's 12 topics.
		assertEquals(10, rows(topics));
		View newest = row(topics, 0);
		assertEquals("晒晒我的化妆台", text(newest.findViewById(R.id.item_board_detail_tv_content)));
		assertEquals("QQ用户", text(newest.findViewById(R.id.item_board_detail_tv_author)));
		// The number of picture slots shown follows the number of pictures in the topic.
		assertEquals(View.VISIBLE, newest.findViewById(R.id.item_board_detail_iv2).getVisibility());
		assertEquals(View.GONE, newest.findViewById(R.id.item_board_detail_iv3).getVisibility());
		assertEquals(View.GONE, row(topics, 2).findViewById(R.id.item_board_detail_iv1).getVisibility());

		// A pull up at the end loads the next page and appends its 2 topics.
		pull(topics, false);
		assertEquals(12, rows(topics));
		assertEquals("夏天怎么画不脱妆？", text(row(topics, 11).findViewById(R.id.item_board_detail_tv_content)));
		pull(topics, false); // the end: nothing more
		assertEquals(12, rows(topics));
		// A pull down reloads from the first page, even though the list was scrolled before the
		// reply.
		pullDownAndScroll(topics);
		assertEquals(10, rows(topics));
	}

	@Test
	public void aTopicShowsTheLocalDayItWasPostedOnAlsoWhenItIsFromLastNight() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is 6 o'clock now, so that 美容养颜's topic of yesterday 15:00 is less than a day old
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((Math.floorMod(6 - LocalTime.now(ZoneOffset.UTC).getHour(), 24) + 12) % 24 - 12)));
		try {
			// The seed's times are built again so that they fall on the shifted local days.
			server.Backend.reset(); // the seed's days counted in that zone
			DateTimeFormatter day = DateTimeFormatter.ofPattern("MM月dd日");
			ACT_HomePage hub = hub();
			View topic = row(list(openBoard(hub, 2).findViewById(R.id.act_community_board_lv)), 0);
			// Yesterday's 15:00 topic shows its own date, not today's.
			assertEquals(LocalDate.now().minusDays(1).format(day), text(topic.findViewById(R.id.item_board_detail_tv_time)));
			View evening = row(list(openBoard(hub, 1).findViewById(R.id.act_community_board_lv)), 1); // 18:00 six days ago
			assertEquals(LocalDate.now().minusDays(6).format(day), text(evening.findViewById(R.id.item_board_detail_tv_time)));
		} finally {
			// Restored even on failure, so later tests keep the machine's zone.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void aTopicPostedFromItsBoardShowsThereWithItsPictureOnceForADoubleTap() throws Exception {
		ACT_Community_Board board = openBoard(hub(), 1);
		assertEquals(2, rows(list(board.findViewById(R.id.act_community_board_lv))));
		board.findViewById(R.id.right_iv_function).performClick();
		// Started for result, so the board can be handed the publish screen's answer.
		Intent publish = shadowOf(board).getNextStartedActivityForResult().intent;
		Act_Publish_Topic topic = (Act_Publish_Topic) AppRun.start(publish);
		// Coming from a board, no board picker is shown.
		assertEquals(View.GONE, topic.findViewById(R.id.act_publish_ll_board).getVisibility());
		type(topic, R.id.act_publish_topic_et_title, "红糖水的做法");
		type(topic, R.id.act_publish_topic_et_input, "红糖加姜片煮十分钟。");
		// A relative path, read from the test's working directory.
		pickPicture(topic, R.id.act_publish_topic_iv1, Paths.get("stubs/server/app/community/p1.png"));
		// Picking the first picture reveals the next slot.
		assertEquals(View.VISIBLE, topic.findViewById(R.id.act_publish_topic_iv2).getVisibility());
		// Two taps on publish check that only one topic is posted.
		StartTest.tap(topic.findViewById(R.id.right_tv_function));
		StartTest.tap(topic.findViewById(R.id.right_tv_function));
		settle();
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertTrue(topic.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(topic).getResultCode());

		// The result makes the board reload its topics.
		shadowOf(board).receiveResult(publish, Activity.RESULT_OK, null);
		settle();
		ListView topics = list(board.findViewById(R.id.act_community_board_lv));
		// Three rows, not four, so the double tap posted once.
		assertEquals(3, rows(topics));
		// Child 0 is the pull-to-refresh header, so child 1 is the first topic, with its picture
		// loaded.
		View mine = topics.getChildAt(1);
		assertEquals("红糖水的做法", text(mine.findViewById(R.id.item_board_detail_tv_content)));
		assertEquals("小雨", text(mine.findViewById(R.id.item_board_detail_tv_author)));
		assertEquals(64, picture(mine.findViewById(R.id.item_board_detail_iv1)));
	}

	@Test
	public void aTopicPostedFromTheBoardsTabGoesToTheBoardPickedInThePopup() throws Exception {
		ACT_HomePage hub = hub();
		tab(hub, BOARD).findViewById(R.id.fm_board_publish).performClick();
		Act_Publish_Topic topic = (Act_Publish_Topic) AppRun.start(shadowOf(hub).getNextStartedActivity());
		type(topic, R.id.act_publish_topic_et_title, "花茶怎么泡");
		type(topic, R.id.act_publish_topic_et_input, "水温八十度就好。");
		topic.findViewById(R.id.right_tv_function).performClick();
		// Publishing from the boards tab needs a board chosen first.
		assertEquals("请选择板块", ShadowToast.getTextOfLatestToast());

		topic.findViewById(R.id.act_publish_topic_selectboard).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView names = (ListView) popup.getContentView();
		assertEquals("美容养颜", text(row(names, 2)));
		names.performItemClick(row(names, 2), 2, 2);
		// Choosing a name closes the popup and fills the board label.
		assertFalse(popup.isShowing());
		assertEquals("美容养颜", text(topic.findViewById(R.id.act_publish_topic_boardname)));
		topic.findViewById(R.id.right_tv_function).performClick();
		settle();
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// A fresh hub, so the board list and counts come from the backend again.
		ACT_Community_Board board = openBoard(hub(), 2);
		ListView topics = list(board.findViewById(R.id.act_community_board_lv));
		assertEquals(2, rows(topics));
		assertEquals("花茶怎么泡", text(row(topics, 0).findViewById(R.id.item_board_detail_tv_content)));
	}

	@Test
	public void aDynamicPostedFromTheFriendsOrTheSeeTabShowsThereOnceAndThePublishedHintsChange() throws Exception {
		ACT_HomePage hub = hub();
		View friends = tab(hub, FRIEND), see = tab(hub, SEE);
		assertEquals("你还没有发表过动态", text(friends.findViewById(R.id.fm_community_friend_tv_ifpublish)));
		showTab(hub, FRIEND);
		File photo = new File(app().getCacheDir(), "camera.png");
		// A 1600 by 1200 blank PNG written to the cache, to check scaling on the publish screen.
		ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);
		assertTrue(picture(postDynamic(hub, friends, "去看花了🌸", photo).findViewById(R.id.act_publish_dynamic_iv1)) < 1600); // shown scaled down
		ListView feed = list(friends.findViewById(R.id.fm_friend_listview));
		// The friends tab shows the six posts by the followed author plus the new one.
		assertEquals(7, rows(feed));
		assertEquals("去看花了🌸", text(row(feed, 0).findViewById(R.id.item_dongtai_tv_content)));
		assertEquals("小雨", text(row(feed, 0).findViewById(R.id.item_dongtai_tv_name)));
		assertEquals("今天练了瑜伽", text(row(feed, 4).findViewById(R.id.item_dongtai_tv_content)));

		showTab(hub, SEE);
		// Posted with no photo; the see tab shows everyone's posts.
		postDynamic(hub, see, "晚饭喝了粥", null);
		feed = list(see.findViewById(R.id.fm_friend_listview));
		// The first page of 10, newest first: the two new posts, then the seed's.
		assertEquals(10, rows(feed));
		assertEquals("晚饭喝了粥", text(row(feed, 0).findViewById(R.id.item_dongtai_tv_content)));
		assertEquals("去看花了🌸", text(row(feed, 1).findViewById(R.id.item_dongtai_tv_content)));
		assertEquals("今天的花开了🌸", text(row(feed, 2).findViewById(R.id.item_dongtai_tv_content)));

		// A new hub reads the counts again, so the hints change to the ones for users who have
		// posted.
		hub = hub();
		assertEquals("去发表更多的动态吧", text(tab(hub, FRIEND).findViewById(R.id.fm_community_friend_tv_ifpublish)));
		assertEquals("去发表更多的动态吧", text(tab(hub, SEE).findViewById(R.id.fm_community_friend_tv_ifpublish)));
		assertEquals("去发表更多的主题吧", text(tab(hub, BOARD).findViewById(R.id.fm_community_board_tv_ifpublish)));
	}

	@Test
	public void theFeedsShowTheirRowsWithTheFirstRepliesAndPageToTheEnd() throws Exception {
		ACT_HomePage hub = hub();
		showTab(hub, RECOMMEND);
		ListView recommended = list(tab(hub, RECOMMEND).findViewById(R.id.fm_recommend_listview));
		// The recommended feed pages 10 at a time.
		assertEquals(10, rows(recommended));
		View top = row(recommended, 0);
		assertEquals("伪素颜妆容分享", text(top.findViewById(R.id.item_recommend_title)));
		assertEquals("阿梅", text(top.findViewById(R.id.item_recommend_author)));
		assertEquals("120", text(top.findViewById(R.id.item_recommend_reader)));
		assertEquals(View.VISIBLE, top.findViewById(R.id.item_recommend_great).getVisibility());
		assertEquals(View.GONE, top.findViewById(R.id.item_recommend_haveimage).getVisibility());
		assertEquals(View.VISIBLE, row(recommended, 8).findViewById(R.id.item_recommend_haveimage).getVisibility());
		pull(recommended, false);
		// The second page has 5, fewer than 10, which marks the end.
		assertEquals(15, rows(recommended));
		pull(recommended, false); // the short last page is not asked for again
		assertEquals(15, rows(recommended));

		showTab(hub, SEE);
		ListView all = list(tab(hub, SEE).findViewById(R.id.fm_friend_listview));
		assertEquals(10, rows(all));
		View flower = row(all, 0);
		// Replies and pictures bind after the row view is made, so the looper runs before they are
		// read.
		settle();
		assertEquals("今天的花开了🌸", text(flower.findViewById(R.id.item_dongtai_tv_content)));
		assertEquals("阿梅", text(flower.findViewById(R.id.item_dongtai_tv_name)));
		assertEquals(R.drawable.icon_lv2, shadowOf(((ImageView) flower.findViewById(R.id.item_dongtai_iv_leval)).getDrawable()).getCreatedFromResId());
		assertEquals(64, picture(flower.findViewById(R.id.item_dongtai_iv_image)));
		// Replies show as replier, 回复, author, colon, then the text with emoji decoded.
		assertEquals("QQ用户回复阿梅:好漂亮😍", text(flower.findViewById(R.id.item_dongtai_tv_reply1)));
		assertEquals("小雨回复阿梅:是什么花？", text(flower.findViewById(R.id.item_dongtai_tv_reply3)));
		View sunset = row(all, 1);
		settle();
		assertEquals("阿梅回复QQ用户:在哪里拍的？", text(sunset.findViewById(R.id.item_dongtai_tv_reply1)));
		// With one reply, the second reply line is hidden.
		assertEquals(View.GONE, sunset.findViewById(R.id.item_dongtai_tv_reply2).getVisibility());
		// A post without replies hides the whole reply block.
		assertEquals(View.GONE, row(all, 2).findViewById(R.id.item_dongtai_ll_reply).getVisibility());
		all.getAdapter().getView(3 + all.getHeaderViewsCount(), flower, all); // row 0's view reused for a post with no picture
		settle();
		// Binding a post with no picture into the reused view clears the old bitmap.
		assertEquals(0, picture(flower.findViewById(R.id.item_dongtai_iv_image)));
		pull(all, false);
		assertEquals(12, rows(all));
		pullDownAndScroll(all);
		assertEquals(10, rows(all));

		showTab(hub, FRIEND);
		ListView friends = list(tab(hub, FRIEND).findViewById(R.id.fm_friend_listview));
		// The friends tab shows only the followed author's six posts.
		assertEquals(6, rows(friends));
		for (int i = 0; i < 6; i++) {
			assertEquals("阿梅", text(row(friends, i).findViewById(R.id.item_dongtai_tv_name)));
		}
		pullDownAndScroll(friends);
		// Reloading keeps the same six rows.
		assertEquals(6, rows(friends));
	}

	@Test
	public void followingAnAuthorIsKeptOnceAndTheFriendsTabThenShowsTheirPosts() throws Exception {
		ACT_HomePage hub = hub();
		showTab(hub, SEE);
		View sunset = row(list(tab(hub, SEE).findViewById(R.id.fm_friend_listview)), 1);
		assertEquals("QQ用户", text(sunset.findViewById(R.id.item_dongtai_tv_name)));
		// The follow button on a QQ用户 post; the second tap is answered as already followed.
		sunset.findViewById(R.id.item_dongtai_guanzhu).performClick();
		settle();
		assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
		sunset.findViewById(R.id.item_dongtai_guanzhu).performClick();
		settle();
		assertEquals("已关注此用户", ShadowToast.getTextOfLatestToast());

		showTab(hub, FRIEND);
		ListView friends = list(tab(hub, FRIEND).findViewById(R.id.fm_friend_listview));
		// Now that both authors are followed, the friends tab fills a first page of 10.
		assertEquals(10, rows(friends));
		assertEquals("晚霞好美", text(row(friends, 1).findViewById(R.id.item_dongtai_tv_content)));
		pull(friends, false);
		assertEquals(12, rows(friends));
	}

	@Test
	public void everyRowOpensTheUserHome() throws Exception {
		ACT_HomePage hub = hub();
		showTab(hub, RECOMMEND);
		ListView recommended = list(tab(hub, RECOMMEND).findViewById(R.id.fm_recommend_listview));
		assertEquals("伪素颜妆容分享", talk(click(hub, recommended, 0)).talk_title);
		showTab(hub, FRIEND);
		// The talk passed on keeps the emoji in its encoded [e] form.
		assertEquals("今天的花开了[e]1f338[/e]", talk(click(hub, list(tab(hub, FRIEND).findViewById(R.id.fm_friend_listview)), 0)).talk_content);
		showTab(hub, SEE);
		ListView all = list(tab(hub, SEE).findViewById(R.id.fm_friend_listview));
		assertEquals("晚霞好美", talk(click(hub, all, 1)).talk_content);
		View flower = row(all, 0);
		settle();
		// Tapping a reply opens a screen carrying the name of the user who replied.
		flower.findViewById(R.id.item_dongtai_tv_reply2).performClick();
		Intent reply = shadowOf(hub).getNextStartedActivity();
		assertEquals("阿梅", reply.getStringExtra("username"));
		flower.findViewById(R.id.item_dongtai_iv_reply).performClick();
		// The reply icon opens the user home with the post's own talk id.
		assertEquals("27", talk(shadowOf(hub).getNextStartedActivity()).talk_talkid);

		ACT_Community_Board board = openBoard(hub, 0);
		Intent topic = click(board, list(board.findViewById(R.id.act_community_board_lv)), 1);
		assertEquals("今天的约会妆", talk(topic).talk_title);

		Activity home = AppRun.start(topic);
		assertEquals(ACT_UserHome.class, home.getClass());
		ListView content = list(home.findViewById(R.id.act_userhome_listview));
		assertEquals(10, rows(content));
		// ACT_UserHome lists 10 rows of its own reply text.
		assertEquals("示例用户回复李白：你为什么这么屌,你这么叼你父母知道吗", text(row(content, 1)));
	}

	@Test
	public void leavingTheHubOrABoardEndsTheirRequestThreads() throws Exception {
		Activity home = HomeTest.home();
		// Dispatcher threads that were already running before these screens open.
		int before = requestThreads();
		StartTest.tap(home.findViewById(R.id.navigation_ll_message));
		// Built through controllers so the test can pause, stop and destroy them itself.
		ActivityController<ACT_HomePage> hub = Robolectric.buildActivity(ACT_HomePage.class, shadowOf(home).getNextStartedActivity()).setup();
		settle();
		ListView boards = (ListView) tab(hub.get(), BOARD).findViewById(R.id.fm_board_listview);
		boards.performItemClick(boards.getChildAt(0), 0, 0);
		ActivityController<ACT_Community_Board> board = Robolectric.buildActivity(ACT_Community_Board.class, shadowOf(hub.get()).getNextStartedActivity()).setup();
		settle();
		assertTrue(requestThreads() > before);
		board.pause().stop().destroy();
		hub.pause().stop().destroy();
		settle();
		// Destroying both screens brings the thread count back to where it started.
		assertEquals(before, requestThreads());
	}

	@Test
	public void emojiAreEncodedAsTheyAreTypedAndReplaceTurnsThemBack() {
		StringBuffer sent = new StringBuffer();
		String text = "";
		// "" becomes 花🌸开 (4 chars), then 了😀 is added at 4, then the 2-char 🌸 at 1 is removed, then
		// 花 becomes 🌷.
		String[][] edits = { { "0", "0", "花🌸开" }, { "4", "0", "了😀" }, { "1", "2", "" }, { "0", "1", "🌷" } };
		for (String[] e : edits) { // start, count replaced, inserted: as an EditText's watcher sees them
			int start = Integer.parseInt(e[0]), before = Integer.parseInt(e[1]);
			// The before-change call gets the text as it was, the on-change call the text after
			// the edit.
			sent = EmojiUtil.edittextBeforeTextChange(start, before, text, sent);
			text = text.substring(0, start) + e[2] + text.substring(start + before);
			sent = EmojiUtil.edittextOnTextChange(before, start, e[2].length(), text, sent);
		}
		assertEquals("🌷开了😀", text);
		// Each emoji is sent as [e], its hex code point, then [/e].
		assertEquals("[e]1f337[/e]开了[e]1f600[/e]", sent.toString());
		assertEquals(text, EmojiUtil.replace(sent.toString()));
		// Markers that are not hex, or not closed, are left as they are.
		assertEquals("[e]x[/e] [e]1f338", EmojiUtil.replace("[e]x[/e] [e]1f338"));
		assertEquals("开了", EmojiUtil.filterEmojiToNull("开😀了"));
	}

	// --- the screens ---

	/** The community hub, opened from the home screen's bottom bar by the seed user. */
	static ACT_HomePage hub() throws Exception {
		// Drains the Intents earlier steps started, so the next read returns the hub's.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens an earlier step started
		}
		Activity home = HomeTest.home();
		StartTest.tap(home.findViewById(R.id.navigation_ll_message));
		ACT_HomePage hub = (ACT_HomePage) AppRun.start(shadowOf(home).getNextStartedActivity());
		settle();
		return hub;
	}

	/** A tab's page (its fragment's view), in the order of the tab labels. */
	static View tab(ACT_HomePage hub, int page) {
		// FragmentPagerAdapter tags each page as android:switcher:, the pager id, a colon, then
		// the position.
		return hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.community_viewpager + ":" + page).getView();
	}

	static void showTab(ACT_HomePage hub, int page) throws Exception {
		((JliuViewPager) hub.findViewById(R.id.community_viewpager)).setCurrentItem(page);
		settle();
	}

	/** Opens the board of a row of the boards tab. */
	static ACT_Community_Board openBoard(ACT_HomePage hub, int index) throws Exception {
		ListView boards = (ListView) tab(hub, BOARD).findViewById(R.id.fm_board_listview);
		// getChildAt needs the row to be on screen; the boards fit without scrolling.
		boards.performItemClick(boards.getChildAt(index), index, 0);
		ACT_Community_Board board = (ACT_Community_Board) AppRun.start(shadowOf(hub).getNextStartedActivity());
		settle();
		return board;
	}

	/**
	 * Publishes a dynamic (with a photo if one is given) from the friends or the see tab, tapping
	 * publish twice; the tab gets the publish screen's result, and its list is scrolled before the reply.
	 */
	static ACT_Publish_Dynamic postDynamic(ACT_HomePage hub, View tab, String content, File photo) throws Exception {
		tab.findViewById(R.id.fm_friend_publish).performClick();
		// Taken as a for-result start so its Intent can be answered with receiveResult.
		Intent intent = shadowOf(hub).getNextStartedActivityForResult().intent;
		ACT_Publish_Dynamic publish = (ACT_Publish_Dynamic) AppRun.start(intent);
		type(publish, R.id.act_publish_dynamic_et_title, "动态");
		type(publish, R.id.act_publish_dynamic_et_input, content);
		if (photo != null) {
			pickPicture(publish, R.id.act_publish_dynamic_iv1, photo.toPath());
		}
		StartTest.tap(publish.findViewById(R.id.right_tv_function));
		StartTest.tap(publish.findViewById(R.id.right_tv_function));
		// Up to 20 rounds, each about 1.5 s of real and looper time.
		for (int i = 0; i < 20 && !publish.isFinishing(); i++) { // the upload takes longer on a busy machine
			settle();
		}
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		// Hands the publish screen's own result code to the hub, as the platform would.
		shadowOf(hub).receiveResult(intent, shadowOf(publish).getResultCode(), null);
		ListView feed = list(tab.findViewById(R.id.fm_friend_listview));
		// The list is scrolled before the reload arrives, to check the reply still lands.
		feed.scrollListBy(feed.getHeight());
		settle();
		return publish;
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps a picture slot and answers the gallery with a copy of a picture file. */
	static void pickPicture(Activity screen, int slot, Path picture) throws Exception {
		// Copied into the app's cache so the gallery answer is a file Uri the app can open.
		File file = new File(app().getCacheDir(), "picked.png");
		Files.copy(picture, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		screen.findViewById(slot).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The answer to the ACTION_PICK request checked just above.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	// --- lists ---

	static ListView list(View pullToRefresh) {
		return ((PullToRefreshListView) pullToRefresh).getRefreshableView();
	}

	/** Rows of a list, less a pull-to-refresh list's header. */
	static int rows(ListView list) {
		// getHeaderViewsCount is 1 with a pull-to-refresh header, else 0.
		return list.getCount() - list.getHeaderViewsCount();
	}

	/** The view of a row as the adapter binds it now (a list's replies arrive later). */
	static View row(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		// A null convert view makes the adapter build a new row each call.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks a row and returns the Intent that the screen starts. */
	static Intent click(Activity screen, ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		// Uses the header-shifted position, as a real tap would.
		list.performItemClick(row(list, index), position, 0);
		return shadowOf(screen).getNextStartedActivity();
	}

	static Entity_TalkInfo talk(Intent intent) {
		// Every row type opens ACT_UserHome, with the post as the "talk" extra.
		assertEquals(ACT_UserHome.class.getName(), intent.getComponent().getClassName());
		return (Entity_TalkInfo) intent.getSerializableExtra("talk");
	}

	/** A pull of 200dp: down at the list's top, or up at its end. */
	static void pull(ListView list, boolean down) throws Exception {
		AppRun.pull(list, down);
		// After AppRun's own wait, this settle also advances the looper's clock.
		settle();
	}

	/** A pull down at the list's top, and a scroll of the list before the reply arrives. */
	static void pullDownAndScroll(ListView list) throws Exception {
		AppRun.drag(list, true);
		list.scrollListBy(list.getHeight());
		settle();
	}

	/** The request queues' threads now running. */
	static int requestThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Volley runs its queues on NetworkDispatcher and CacheDispatcher threads; only those
			// are counted.
			n += t instanceof NetworkDispatcher || t instanceof CacheDispatcher ? 1 : 0;
		}
		return n;
	}

	/** A horizontal drag across the pager, from and to a fraction of its width. */
	static void swipe(View pager, float from, float to) throws Exception {
		long now = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f, w = pager.getWidth();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from * w, y, 0));
		// Ten moves, 10 ms apart: from 0.1 to 0.9 on 1000 px they fall at 180, 260, up to 900.
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, (from + (to - from) * i / 10) * w, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, to * w, y, 0));
		settle();
	}

	/** The width of the bitmap an ImageView shows (the seed's pictures are 64 wide), 0 for none. */
	static int picture(View image) {
		// Bitmaps built from resources, such as placeholders, report a resource id above 0 and
		// count as 0.
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable
				&& res(((ImageView) image).getDrawable()) <= 0 ? ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() : 0;
	}

	/** Lets the backend's replies arrive, and the main looper's clock run on (pager scrolls, Volley's picture batches). */
	static void settle() throws Exception {
		// Two rounds of 250 ms real time for background replies, then 500 ms of looper time for
		// delayed posts.
		for (int i = 0; i < 2; i++) {
			AppRun.settle(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}
}

/*
 * A ViewPager subclass that is filled from either a list of views or a list of fragments, then
 * paired with one of several page-change listeners. The listeners recolor tab labels, swap tab
 * icons, slide an indicator view, or light one dot in a row of dot images. The dot listener reads
 * mDots and the ids stored by initDots, so initDots must run first. initDots sizes the dots from
 * whichever page list a setPageAdapter overload filled. Each listener method replaces the listener
 * set before it, because ViewPager keeps one such listener. initMyViewPager swaps in a scroller
 * that gives every page scroll one fixed duration.
 */
package fly.secret.holiday.model.message;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.constant.ManagerUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JliuViewPager extends ViewPager
{
	/**
	 * Fragment pages from the fragment overload of setPageAdapter; it starts empty so that
	 * initDots can test its size without a null check.
	 */
	private List<Fragment> lists = new ArrayList<Fragment>();
	/**
	 * View pages; MyAdapter reads this outer field directly, so replacing it changes what the
	 * adapter serves.
	 */
	private List<View> viewLists = new ArrayList<View>();
	private Context context;
	/**
	 * Drawable ids given to initDots for unselected and selected dots; the dot listener reads both
	 * on every page change.
	 */
	private int normalId = 0;
	private ImageView[] mDots;
	private int selectId = 0;
	/**
	 * Number of dots made by initDots; it stays 0 until initDots runs.
	 */
	private int size = 0;
	/**
	 * Upper bound in pixels for each dot's side, changed by setPointWidth; a new value affects
	 * only dots made afterwards.
	 */
	private int width = 20;

	public JliuViewPager(Context context)
	{
		super(context);
		this.context = context;
	}

	public JliuViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		this.context = context;
	}

	public void setPageAdapter(List<? extends View> list)
	{

		this.viewLists = (List<View>) list;

		this.setAdapter(new MyAdapter(list));

		// An offscreen limit of size minus one keeps every other page alive, e.g. 5 views give a
		// limit of 4, so no page is torn down while swiping.
		this.setOffscreenPageLimit(list.size() - 1);
	}

	public void setPointWidth(int width)
	{
		this.width = width;
	}

	public void setPageAdapter(List<Fragment> list, FragmentManager fm)
	{

		this.lists = list;

		this.setAdapter(new MyFragmentAdapter(fm, lists));

		// Same rule for fragments, so each fragment keeps its view instead of the distant ones
		// being detached.
		this.setOffscreenPageLimit(list.size() - 1);
	}

	@Override
	public void setOffscreenPageLimit(int limit)
	{
		super.setOffscreenPageLimit(limit);
	}

	/**
	 * Must be called explicitly; without it the pager keeps its stock scroller and timing.
	 */
	public void initMyViewPager()
	{
		setViewPagerScrollSpeed();
	}

	/**
	 * Replaces the pager's internal scroller via reflection with one that
	 * uses a fixed scroll duration.
	 */
	private void setViewPagerScrollSpeed()
	{
		Field mScroller;
		try
		{
			// mScroller is ViewPager's private scroller field; on any of the caught reflection
			// failures nothing is replaced and the stock scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(getContext());
			mScroller.set(this, scroller);
		} catch (NoSuchFieldException e)
		{
		} catch (IllegalArgumentException e)
		{
		} catch (IllegalAccessException e)
		{
		}
	}

	/**
	 * Uses each view itself as its page key: instantiateItem adds the view at index 0 and returns
	 * it, isViewFromObject is then an identity test, and destroyItem removes the view by its
	 * position.
	 */
	private class MyAdapter extends PagerAdapter
	{
		public MyAdapter(List<? extends View> list)
		{
			// Assigns the outer viewLists, the same field setPageAdapter has already set to this
			// list.
			viewLists = (List<View>) list;
		}

		@Override
		public int getCount()
		{
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(viewLists.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(viewLists.get(position), 0);
			return viewLists.get(position);
		}

	}

	/**
	 * FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager
	 * doesn't already hold, so the list order should stay fixed once the adapter is set.
	 */
	public static class MyFragmentAdapter extends FragmentPagerAdapter
	{
		private List<Fragment> lists;

		public MyFragmentAdapter(FragmentManager fm, List<Fragment> lists)
		{
			super(fm);
			this.lists = lists;
		}

		@Override
		public int getCount()
		{
			return lists.size();
		}

		@Override
		public Fragment getItem(int position)
		{
			return lists.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			System.out.println("position Destory" + position);
			super.destroyItem(container, position, object);
		}

	}

	/**
	 * 
	 * 设置滑动监听
	 * 
	 * @param imageViews
	 *            显示图标的iv
	 * @param selectedDrawables
	 *            为了某一面被选中时，图标的drawablerid
	 * @param unselectDrawables
	 *            为了，图标没有被选中时的drawablerid
	 */
	public void setOnPageChangeListener(final TextView[] textViews,
			final int selectedColor, final int unselectColor,
			final ImageView[] imageViews, final int[] selectedDrawables,
			final int[] unselectDrawables, final TextView textView,
			final ImageView imageView)
	{
		// Positions 0 to 4 each set a title; only position 4 shows imageView, and positions past 4
		// leave the title and icon as they were.
		this.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				switch (position)
				{
				case 0:
					textView.setText("首页");
					imageView.setVisibility(View.INVISIBLE);
					break;
				case 1:
					textView.setText("社区");
					imageView.setVisibility(View.INVISIBLE);
					break;
				case 2:
					textView.setText("购物");
					imageView.setVisibility(View.INVISIBLE);
					break;
				case 3:
					textView.setText("发现");
					imageView.setVisibility(View.INVISIBLE);
					break;
				case 4:
					textView.setText("我");
					imageView.setVisibility(View.VISIBLE);
					int dp = ManagerUtil.dp2px(context, 5.0F);
					
					// dp holds 5dp in pixels, so the padding works out to 20dp left, 25dp top,
					// 10dp right and 5dp bottom.
					imageView.setPadding(4*dp, 5*dp, 2*dp, dp);
					imageView.setImageResource(R.drawable.xiaoxi);
					break;

				default:
					break;
				}

				// The selected index gets the selected icon and color and every other index the
				// unselected ones; a position at or past textViews.length changes no tab.
				// imageViews and both drawable arrays must be at least as long as textViews, and
				// both colors are resource ids resolved through getColor.
				for (int i = 0; i < textViews.length; i++)
				{
					if (position == i)
					{
						imageViews[i].setImageResource(selectedDrawables[i]);
						textViews[i].setTextColor(getResources().getColor(
								selectedColor));

						for (int j = 0; j < textViews.length; j++)
						{
							if (j != i)
							{
								imageViews[j]
										.setImageResource(unselectDrawables[j]);
								textViews[j].setTextColor(getResources()
										.getColor(unselectColor));

							}
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	/**
	 * 
	 * 设置滑动监听
	 */
	public void setViewPagerChangeListener()
	{
		// Needs initDots to have run, since mDots is read on each selection; a position past the
		// last dot leaves every dot unselected.
		this.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				for (int i = 0; i < mDots.length; i++)
				{
					if (i == position)
					{
						mDots[i].setImageResource(JliuViewPager.this.selectId);
					} else
					{
						mDots[i].setImageResource(JliuViewPager.this.normalId);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	/**
	 * 
	 * 设置滑动监听
	 * 
	 * @param imageViews
	 *            显示图标的iv
	 * @param selectDrawables
	 *            为了某一面被选中时，图标的drawablerid
	 * @param unselectDrawables
	 *            为了，图标没有被选中时的drawablerid
	 */
	public void setOnPageChangeListener(final ImageView[] imageViews,
			final int[] selectDrawables, final int[] unselectDrawables)
	{
		// Same select and unselect pass as above, but for icons only; both drawable arrays must
		// cover imageViews.length.
		this.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				for (int i = 0; i < imageViews.length; i++)
				{
					if (position == i)
					{
						imageViews[i].setImageResource(selectDrawables[i]);
						for (int j = 0; j < imageViews.length; j++)
						{
							if (j != i)
							{
								imageViews[j]
										.setImageResource(unselectDrawables[j]);
							}
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	/**
	 * 
	 * 设置滑动监听
	 * 
	 * @param textViews
	 *            显示字的tv
	 * @param selectedColor
	 *            为了某一面被选中时，字体的色值
	 * @param unselectColor
	 *            为了，字体没有被选中时的色值
	 */
	public void setOnPageChangeListener(final TextView[] textViews,
			final int selectedColor, final int unselectColor)
	{
		// Colors only; selectedColor and unselectColor are color resource ids that are resolved
		// again on each selection.
		this.setOnPageChangeListener(new OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				for (int i = 0; i < textViews.length; i++)
				{
					if (position == i)
					{
						textViews[i].setTextColor(getResources().getColor(
								selectedColor));

						for (int j = 0; j < textViews.length; j++)
						{
							if (j != i)
							{

								textViews[j].setTextColor(getResources()
										.getColor(unselectColor));
							}
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{

			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
	}

	public void setOnPageChangeListener(final TextView[] textViews,
			final int selectedColor, final int unselectColor, final View view,
			final int howmuch)
	{
		this.setOnPageChangeListener(new OnPageChangeListener()
		{

			int kuadu;
			// The view's translationX when the listener is created is the offset for page 0, and
			// each later page sits howmuch pixels further along.
			private float trans = view.getTranslationX();
			private float newtrans = view.getTranslationX();
			// Starts at 0, which assumes page 0 is shown first.
			private int oldpage;
			private ObjectAnimator objectAnimator;

			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels)
			{

			}

			public void onPageScrollStateChanged(int state)
			{

			}

			public void onPageSelected(int position)
			{

				kuadu = position - oldpage;
				// Example: trans 0, howmuch 100, moving from page 1 to 3, the animation runs from
				// 100 to 300. It starts where the previous page placed the view, not from the
				// view's current translation.
				newtrans = trans + (howmuch * (oldpage));
				oldpage = position;

				if (objectAnimator != null)
				{
					objectAnimator = null;
				}
				// slide the indicator view from the previous page offset to the new one
				objectAnimator = ObjectAnimator.ofFloat(view, "translationX",
						newtrans, trans + howmuch * (position));
				objectAnimator.setCurrentPlayTime(2000);

				objectAnimator.start();

				Log.e("view.getTranslationX()",
						view.getTranslationX() + "");

				// textViews may be null; then only the indicator moves.
				if (textViews != null)
				{
					for (int i = 0; i < textViews.length; i++)
					{
						if (position == i)
						{
							textViews[i].setTextColor(getResources().getColor(
									selectedColor));

							for (int j = 0; j < textViews.length; j++)
							{
								if (j != i)
								{

									textViews[j].setTextColor(getResources()
											.getColor(unselectColor));
								}
							}
						}
					}
					return;
				}

			}
		});
	}

	/**
	 * 
	 * 初始化小点
	 * 
	 * @param context
	 * @param dot_view
	 *            小点的父LinearLayout
	 * @param resNormalId
	 *            没有被选中小点drawable的id
	 * @param resSelectId
	 *            被选中小点的drawable的id
	 */
	public void initDots(Context context, LinearLayout dot_view,
			int resNormalId, int resSelectId)
	{
		normalId = resNormalId;
		selectId = resSelectId;
		this.context = context;
		// The fragment list wins when both lists hold pages, so call this after the matching
		// setPageAdapter; context must be an Activity for the cast below.
		if (lists != null && lists.size() > 0)
		{
			size = this.lists.size();
		} else if (viewLists != null && viewLists.size() > 0)
		{
			size = viewLists.size();
		}

		// dot size: two thirds of the screen width per dot, capped at the point width
		Activity ac = (Activity) context;
		int screenWidth = ac.getWindowManager().getDefaultDisplay().getWidth();
		int height = screenWidth / size;
		// Integer example: screen 1080px with 5 pages gives 1080/5 = 216, then 216/3*2 = 144,
		// which is above the default cap of 20, so each dot is 20px square.
		height = (height / 3 * 2 > width) ? width : (height / 3 * 2);

		Log.e("haha", "size:" + size);

		Log.e("haha", "width:" + height);
		// Each call appends new dots to dot_view and replaces mDots.
		mDots = new ImageView[size];
		for (int i = 0; i < size; i++)
		{
			ImageView iv = new ImageView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(height,
					height);
			iv.setLayoutParams(lp);
			iv.setImageResource(resNormalId);
			dot_view.addView(iv);
			mDots[i] = iv;

		}
		// The first dot starts selected to match page 0.
		mDots[0].setImageResource(resSelectId);

	}

	private class FixedSpeedScroller extends Scroller
	{
		/**
		 * Used by both startScroll overloads in place of the requested duration; at 0 a scroll
		 * reaches its end on the first offset computation, so page changes jump instead of
		 * sliding.
		 */
		private int mDuration = 0;

		public FixedSpeedScroller(Context context)
		{
			super(context);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator)
		{
			super(context, interpolator);
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator,
				boolean flywheel)
		{
			super(context, interpolator, flywheel);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy,
				int duration)
		{
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy)
		{
			// Ignore received duration, use fixed one instead
			super.startScroll(startX, startY, dx, dy, mDuration);
		}
	}

	private static class ViewWrapper
	{
		private View mTarget;

		public ViewWrapper(View target)
		{
			mTarget = target;
		}

		/**
		 * Both accessors work on the layout width. setWidth writes it and requests a relayout.
		 */
		public int getWidth()
		{
			// getLayoutParams can be null for a view that has none yet, so the wrapped view needs
			// layout params before either accessor runs.
			return mTarget.getLayoutParams().width;
		}

		public void setWidth(int width)
		{
			mTarget.getLayoutParams().width = width;
			mTarget.requestLayout();
		}
	}

}

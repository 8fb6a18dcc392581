/*
 * Shows a shop screen with a category list on the left and goods on the right, drawn either as a
 * grid or as a list, fed by paged HTTP requests that share one Volley queue. onCreateView wires
 * the views and asks for the categories. When a user id is saved it also asks for the cart, which
 * is copied into the local database with its count saved, and for hot-sale goods; then it loads
 * page 1 of the default goods list. Each goods response replaces or extends the shared goods list
 * and posts message 1 to the handler, which rebinds both adapters; empty or failed pages post
 * message 2 to end the pull spinners. isStart, searchKey and classify, set by category picks and
 * search edits, decide which endpoint a pull-up asks.
 */
package fly.secret.holiday.model.message.bu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_Cart;
import fly.secret.holiday.adapter.entity.Entity_Goods;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.ManagerUtil;
import fly.secret.holiday.constant.SavePara;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 逛街碎片
 * 
 */
public class FM_Buy extends Fragment implements View.OnClickListener {

	private View view;
	// 左侧商品名称
	private ListView listView;
	// 左侧商品名称数组
	private String[] classifyNames;
	// 右侧view
	private FrameLayout goodsLayout;
	// 模块，列表选择图标
	private ImageView[] imageViews = new ImageView[2];
	// 购物车，tally
	private FrameLayout frameLayout;
	// 价值最热
	private TextView hot1TextView,hot2TextView,hot3TextView;
	// 购物车数量
	private TextView carcountTextView;
	// 模式列表选择
	private PullToRefreshGridView pullToRefreshGridView;
	private PullToRefreshListView pullToRefreshListView;
	// 模式列表适配器
	private FM_Buy_MoKuaiAdapter moKuaiAdapter;
	private FM_Buy_LieBiaoAcapter lieBiaoAcapter;
	/**
	 * 0 means the grid is shown, 1 the list; the handler notifies only the adapter that matches
	 * this value.
	 */
	private int currentItem = 1;

	/**
	 * Screen width in pixels, read once in initGradview and handed to the grid adapter.
	 */
	private int windowWidth;

	private List<Fragment> list;

	/**
	 * goods is the one list both views and both item-click handlers read; currentGoods holds the
	 * last page parsed from a response before it is merged into goods.
	 */
	private List<Entity_Goods> goods,currentGoods;
	
	/**
	 * Filled only by the hot-sale request, which is sent only when a user id is saved; the three
	 * hot labels open its entries 0, 1 and 2.
	 */
	private List<Entity_Goods> hotGoods;
	
	private List<Entity_Cart> myCarts;
	

	/**
	 * Created in onCreateView and used by every request in this class, including those from the
	 * adapters it is passed to.
	 */
	private RequestQueue rQueue;
	
	private EditText searchEditText;
	private String classify;//商品分类
	/**
	 * Incremented by a pull-up before its request is sent; reset to 1 by a category pick or an edit to the search box.
	 */
	private int currentPage = 1;
	/**
	 * True means pull-ups page through the default list; a category pick or a non-empty search
	 * sets it false, and clearing the search box before any pick sets it true again.
	 */
	private Boolean isStart = true;//当前请求的是否为首页
	private String searchKey = null;//搜索的key
	/**
	 * Set by a category pick and never cleared in this class; while the search box is empty it
	 * makes an edit ask for the picked category instead of a search.
	 */
	private Boolean itemClick = false;
	/**
	 * Set in onStop, so only a restart, not the first start after creation, refreshes the cart
	 * badge.
	 */
	private Boolean isStop = false;
	/**
	 * Every goods update passes through these messages: 1 rebinds and redraws, 2 only ends the
	 * pull spinners, 3 resends the category request.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 刷新数据
				// Both adapters get the list, so switching between grid and list later needs only
				// a redraw; while goods is still null neither adapter is touched.
				if(goods!=null){
					moKuaiAdapter.replaceList(goods);
					lieBiaoAcapter.replaceList(goods);
				}
				// An empty list skips the redraw, but the spinners below are still ended.
				if (goods != null&&goods.size()>0) {
					if (currentItem == 0) {
						Log.e("fm_buy", "moKuaiAdapter.notifyDataSetChanged"+goods.size());
						pullToRefreshGridView.setVisibility(View.VISIBLE);
						moKuaiAdapter.notifyDataSetChanged();
					} else if (currentItem == 1) {
						Log.e("fm_buy", "lieBiaoAcapter.notifyDataSetChanged"+goods.size());
						pullToRefreshListView.setVisibility(View.VISIBLE);
						lieBiaoAcapter.notifyDataSetChanged();
					}
				}
				// Both spinners are ended whichever view was pulled, because the handler does not
				// know which one started the refresh.
				pullToRefreshGridView.onRefreshComplete();
				pullToRefreshListView.onRefreshComplete();
				break;
			case 2:// 停止刷新
				pullToRefreshGridView.onRefreshComplete();
				pullToRefreshListView.onRefreshComplete();
				break;
			// Sent 3000 ms after a category request fails, so every failure schedules another try
			// three seconds later, with no limit.
			case 3:// 获取商品分类
				initClassify();
				break;

			default:
				break;
			}

		};
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fm_buy,
				null);
		listView = (ListView) view.findViewById(R.id.fm_buy_lv_category);
		goodsLayout = (FrameLayout) view.findViewById(R.id.fm_buy_viewpager);
		imageViews[0] = (ImageView) view.findViewById(R.id.fm_buy_iv_mokuai);
		imageViews[1] = (ImageView) view.findViewById(R.id.fm_buy_iv_liebiao);
		frameLayout = (FrameLayout) view.findViewById(R.id.fm_buy_fl_tally);
		carcountTextView = (TextView) view.findViewById(R.id.fm_buy_tv_caraccount);
		hot1TextView = (TextView) view.findViewById(R.id.fm_buy_tv_hot1);
		hot2TextView = (TextView) view.findViewById(R.id.fm_buy_tv_hot2);
		hot3TextView = (TextView) view.findViewById(R.id.fm_buy_tv_hot3);
		pullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.fm_buy_mokuai_gradview);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fm_buy_liebiao_lv);
		searchEditText = (EditText) view.findViewById(R.id.fm_buy_et_search);
		// The queue has to exist before initDate and before the adapters are built, since all of
		// them use it.
		rQueue = Volley.newRequestQueue(getActivity());

		imageViews[0].setOnClickListener(this);
		imageViews[1].setOnClickListener(this);
		frameLayout.setOnClickListener(this);
		hot1TextView.setOnClickListener(this);
		hot2TextView.setOnClickListener(this);
		hot3TextView.setOnClickListener(this);
		searchEditText.addTextChangedListener(new TextChangeListener());

		// These requests are only queued here; their responses come later, so goods may still be
		// null when the adapters below are created and get their data through message 1.
		initDate();
		
		//列表
		lieBiaoAcapter = new FM_Buy_LieBiaoAcapter(goods, getActivity(),rQueue);
		// initListview binds lieBiaoAcapter, so the adapter has to be built on the line before.
		initListview();
		initGradview();
		// The screen opens in list mode, matching currentItem = 1.
		pullToRefreshGridView.setVisibility(View.INVISIBLE);
		pullToRefreshListView.setVisibility(View.VISIBLE);
		currentItem = 1;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StringRequest request = null;
				// Rows exist only after the category response has filled classifyNames, so
				// position always indexes that array.
				classify = classifyNames[position];
				// A pick sends later pull-ups to the category branch of refreshData from page 1
				// and drops any search key.
				isStart = false;
				currentPage = 1;
				searchKey = null;
				itemClick=true;
				try {
			        // Asks page 1 of the picked category, two goods per page; a category named "a
			        // b" is sent as classify=a+b&page=1&pagesize=2.
			        request = new StringRequest(
			                PathConstant.GOODSLIST + "?classify=" + URLEncoder.encode(classify, "utf-8")
			                  + "&page=" + 1 + "&pagesize=2",
			          new Response.Listener<String>() {
			            @Override
			            public void onResponse(String response) {
			              Log.e("fm buy", "goods list:" + response);
			              try{
			              currentGoods = MyGson.GSON.fromJson(response,
			                  new TypeToken<List<Entity_Goods>>() {
			                  }.getType());
			              // Only a non-empty page replaces goods; an empty or unreadable response
			              // leaves the old goods shown and posts no message.
			              if (currentGoods != null&&currentGoods.size()>0) {
			            	  replaceList(currentGoods);
			            	  refreshView();
			              }
			              }catch(Exception e){
			            	  e.printStackTrace();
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
		        Log.e("fm buy goods", PathConstant.GOODSLIST+"?classify="+classify+"&page="+1+"&pagesize=2");
		        rQueue.add(request);
				
			}
		});
		
		// First load of the default list; startRefreshData replaces goods rather than appending to
		// it.
		startRefreshData(1);
		return view;
	}

	/**
	 * Always asks for categories; the cart and hot-sale requests are sent only when a user id is
	 * saved, so without one hotGoods stays null and the hot labels do nothing.
	 */
	private void initDate() {
		Log.e("fm_buy", "initDate");
		
		//从服务器获取商品种类及描述
		initClassify();
		//查看是否已经登录,如果登录则获取购物车
		if(SavePara.getPara(getActivity(), "userid")==null){
			
		}else{
			//获取购物车
			StringRequest request = new StringRequest(
					PathConstant.MYCART+"?user_id="+SavePara.getPara(getActivity(), "userid"),
			          new Response.Listener<String>() {
			            @Override
			            public void onResponse(String response) {
			              Log.e("fm buy", "my cart:" + response);
			              try{
			              myCarts = MyGson.GSON.fromJson(response,
			                  new TypeToken<List<Entity_Cart>>() {
			                  }.getType());
			              if (myCarts != null) {
			            	  //将数据保存到数据库
			            	  DbUtils db = DbUtils.create(getActivity());
			            	  // The database copy is replaced wholesale: any saved cart rows are
			            	  // deleted before the new list is saved, so rows never pile up across
			            	  // loads.
			            	  if(db.findAll(Entity_Cart.class)!=null&&db.findAll(Entity_Cart.class).size()>0){
			            		  db.deleteAll(Entity_Cart.class);
			            	  }
			            	  db.saveAll(myCarts);
			            	  db.close();
			            	  // This count is what onStart shows on the cart badge after a
			            	  // restart.
			            	  SavePara.Save(getActivity(), "cartnumber", myCarts.size()+"");
			              }
			              }catch(Exception e){
			            	  e.printStackTrace();
			              }
			            }
			          }, new Response.ErrorListener() {
			            @Override
			            public void onErrorResponse(VolleyError error) {
			            }
			          });
		        Log.e("fm buy", PathConstant.MYCART+SavePara.getPara(getActivity(), "userid"));
		        rQueue.add(request);
		        //获取商品热销
		        StringRequest hotSaleRequest = new StringRequest(
		        		PathConstant.GOODSHOTSALE,
		        		new Response.Listener<String>() {
		        			@Override
		        			public void onResponse(String response) {
		        				Log.e("fm buy", "hot sale:" + response);
		        				try{
		        					// A failed or unreadable response leaves hotGoods as it was,
		        					// which the size checks in onClick cover.
		        					hotGoods = MyGson.GSON.fromJson(response,
		        							new TypeToken<List<Entity_Goods>>() {
		        							}.getType());
		        				}catch(Exception e){
		        					e.printStackTrace();
		        				}
		        			}
		        		}, new Response.ErrorListener() {
		        			@Override
		        			public void onErrorResponse(VolleyError error) {
		        			}
		        		});
		        Log.e("fm buy", PathConstant.GOODSHOTSALE);
		        rQueue.add(hotSaleRequest);
		}
	}
	
	/**
	 * Expects a JSON array of objects, each with classify_name, and fills classifyNames in the
	 * same order before binding the left list; a network error posts message 3 so that this method
	 * runs again.
	 */
	public void initClassify(){
		StringRequest request = new StringRequest(PathConstant.GOODSCLASSIFY  ,
          new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
              Log.e("fm buy", "goods classify:" + response);
              try{
            	  JSONArray array = new JSONArray(response);
            	  // An empty array keeps the old names and the old adapter.
            	  if(array!=null&&array.length()>0){
            		  classifyNames = new String[array.length()];
            		  for(int i=0;i<array.length();i++){
            			  JSONObject jsonObject = (JSONObject) array.get(i);
            			  classifyNames[i] = jsonObject.getString("classify_name");
            		  }
            		  // The first name becomes the default classify, so a category URL can be
            		  // built even before any row is picked.
            		  classify = classifyNames[0];
            		listView.setAdapter(new ArrayAdapter(getActivity(),
            				R.layout.item_buy_category, R.id.item_buy_category_tv,
            				classifyNames));
            	  }
              }catch(Exception e){
            	  e.printStackTrace();
              }
            }
          }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	// Only network errors retry; a response that fails to parse is logged and not
            	// retried.
            	handler.sendEmptyMessageDelayed(3, 3000);
            }
          });
        Log.e("fm buy", PathConstant.GOODSCLASSIFY);
        rQueue.add(request);
	}

	
	// 界面初始化
	private void initGradview() {

		// The width and 92 dp converted to pixels are both passed to the grid adapter, which uses
		// them to size its cells.
		windowWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		// 刷新数据
		moKuaiAdapter = new FM_Buy_MoKuaiAdapter(goods, getActivity(),
				rQueue, windowWidth, ManagerUtil.dp2px(getActivity(), 92f));
		// Only pulling up from the end is enabled, so a pull always loads the next page;
		// onPullDownToRefresh stays empty.
		pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshGridView.setAdapter(moKuaiAdapter);
		pullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 跳转到指定的购物详情界面
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("position", position + ";");
				Intent intent = new Intent(getActivity(), ACT_ShopDetail.class);
				// Grid positions map straight onto goods indexes.
				intent.putExtra("good", goods.get(position));
				startActivity(intent);
			}
		});
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// The page is advanced before asking, so from page 1 a pull asks page 2
						// and appends it; currentPage is not stepped back when a page comes back
						// empty.
						currentPage++;
						try {
							// refreshData can throw while URL-encoding the key or category; the
							// exception is caught here and logged.
							refreshData(currentPage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Same paging rules as the grid: pull-up only, each pull appends the next page through
	 * refreshData.
	 */
	public void initListview() {
		// 刷新数据
		pullToRefreshListView.setAdapter(lieBiaoAcapter);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 跳转到指定的购物详情界面
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("position", position + ";");
				Intent intent = new Intent(getActivity(), ACT_ShopDetail.class);
				// The pull-to-refresh list puts a header row in front of the data, so position 1
				// is goods index 0.
				intent.putExtra("good", goods.get(position-1));
				startActivity(intent);
			}
		});
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						currentPage++;
						try {
							refreshData(currentPage);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		Log.e("fm_buy", "onHiddenChanged" + hidden);
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStart() {
		// Runs only after onStop; e.g. a saved "3" shows 3 on the badge, while null, an empty
		// string or "0" hides it.
		if(isStop){
			if(SavePara.getPara(getActivity(), "cartnumber")!=null
					&&!SavePara.getPara(getActivity(), "cartnumber").equals("")
					&&!SavePara.getPara(getActivity(), "cartnumber").equals("0")){
				carcountTextView.setVisibility(View.VISIBLE);
				carcountTextView.setText(SavePara.getPara(getActivity(), "cartnumber"));
			}else{
				carcountTextView.setVisibility(View.INVISIBLE);
			}
			isStop = false;
		}
		super.onStart();
	}
	

	@Override
	public void onStop() {
		isStop=true;
		super.onStop();
	}

	/**
	 * Views are never touched directly here: this posts message 1 so that all rebinding happens in
	 * the handler.
	 */
	public void refreshView() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening the order screen needs a saved user id; otherwise a short toast asks the user to
		// log in.
		case R.id.fm_buy_fl_tally:
			
			if(SavePara.getPara(getActivity(), "userid")!=null){
				Intent intent = new Intent(getActivity(),ACT_TallyOrder.class);
				startActivity(intent);
			}else{
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.fm_buy_tv_hot1:
			// Each hot label checks that hotGoods is long enough for its own index, so with two
			// hot goods the third label does nothing.
			if(hotGoods!=null&&hotGoods.size()>0){
				Intent intent = new Intent(getActivity(),ACT_ShopDetail.class);
				intent.putExtra("good", hotGoods.get(0));
				startActivity(intent);
			}
			break;
		case R.id.fm_buy_tv_hot2:
			if(hotGoods!=null&&hotGoods.size()>1){
				Intent intent = new Intent(getActivity(),ACT_ShopDetail.class);
				intent.putExtra("good", hotGoods.get(1));
				startActivity(intent);
			}
			break;
		case R.id.fm_buy_tv_hot3:
			if(hotGoods!=null&&hotGoods.size()>2){
				Intent intent = new Intent(getActivity(),ACT_ShopDetail.class);
				intent.putExtra("good", hotGoods.get(2));
				startActivity(intent);
			}
			break;

		// Swaps the icons and visibility, then rebinds through message 1, so the newly shown view
		// gets the current goods.
		case R.id.fm_buy_iv_mokuai:
			imageViews[0].setImageResource(R.drawable.mokuai_1);
			imageViews[1].setImageResource(R.drawable.liebiao_2);
			pullToRefreshGridView.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.INVISIBLE);
			currentItem = 0;
			refreshView();
			break;
		case R.id.fm_buy_iv_liebiao:
			imageViews[0].setImageResource(R.drawable.mokuai_2);
			imageViews[1].setImageResource(R.drawable.liebiao_1);
			pullToRefreshGridView.setVisibility(View.INVISIBLE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			currentItem = 1;
			refreshView();
			break;
		}
	}

	
	//增加商品列表
	public void addList(List<Entity_Goods> goods){
		// Appends one page; the first page is copied into a new ArrayList, so goods is never the
		// list Gson returned.
		if(this.goods == null){
			this.goods = new ArrayList<Entity_Goods>(goods);
		}else{
			this.goods.addAll(goods);
		}
	}
	
	//替换商品列表
	public void replaceList(List<Entity_Goods> goods){
		// Once goods exists, it is cleared and refilled rather than replaced, so the same list
		// object stays in use.
		if(this.goods == null){
			this.goods = new ArrayList<Entity_Goods>(goods);
		}else{
			this.goods.clear();
			this.goods.addAll(goods);
		}
	}
	
	
	// 刷新数据促发
	private void refreshData(int page) throws Exception{
		// Picks one of three endpoints, all with two goods per page, and appends the result; URL
		// encoding is why this method throws Exception.
		Log.e("search key", (searchKey==null)+";");
		// Default list: no category or key is sent, only page and pagesize.
		if(isStart==true){
			StringRequest request = new StringRequest(
					PathConstant.GOODSLISTDEFAULT + "?page=" + page
					 + "&pagesize=2",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e("fm buy liebiao", "goods:" + response);
							try{
								currentGoods = MyGson.GSON.fromJson(response,
										new TypeToken<List<Entity_Goods>>() {
										}.getType());
								if (currentGoods != null&&currentGoods.size()>0) {
									addList(currentGoods);
									refreshView();
								}else{
									// An empty page only ends the spinner, leaving the goods
									// already loaded.
									handler.sendEmptyMessage(2);
								}
							}catch(Exception e){
								handler.sendEmptyMessage(2);
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							handler.sendEmptyMessage(2);
						}
					});
			Log.e("fm buy", PathConstant.GOODSLIST + "?classify="+classify+"&page=" + currentPage
					+ "&pagesize=2");
			rQueue.add(request);
		}else{
			// With no search key the picked category is paged, e.g. page 3 of classify "a b" asks
			// classify=a+b&page=3&pagesize=2.
			if(searchKey==null||searchKey.equals("")){
				StringRequest request = new StringRequest(
						PathConstant.GOODSLIST + "?classify=" + URLEncoder.encode(classify, "utf-8")
						+ "&page=" + page + "&pagesize=2",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.e("fm buy liebiao", "goods:" + response);
								try{
									currentGoods = MyGson.GSON.fromJson(response,
											new TypeToken<List<Entity_Goods>>() {
											}.getType());
									if (currentGoods != null&&currentGoods.size()>0) {
										addList(currentGoods);
										refreshView();
									}else{
										handler.sendEmptyMessage(2);
									}
								}catch(Exception e){
									handler.sendEmptyMessage(2);
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								handler.sendEmptyMessage(2);
							}
						});
				Log.e("fm buy", PathConstant.GOODSLIST + "?classify="+classify+"&page=" + currentPage
						+ "&pagesize=2");
				rQueue.add(request);
			}else{
				// With a key, search results are paged, e.g. key "x y" on page 2 asks
				// page=2&pagesize=2&key=x+y.
				StringRequest request = new StringRequest(
						PathConstant.SEARCHGOODS + "?page=" + page + "&pagesize=2&key="+URLEncoder.encode(searchKey, "utf-8"),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.e("fm buy liebiao default:", "goods:" + response);
								try{
									currentGoods = MyGson.GSON.fromJson(response,
											new TypeToken<List<Entity_Goods>>() {
											}.getType());
									if (currentGoods != null&&currentGoods.size()>0) {
										addList(currentGoods);
										refreshView();
									}else{
										handler.sendEmptyMessage(2);
									}
								}catch(Exception e){
									handler.sendEmptyMessage(2);
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								handler.sendEmptyMessage(2);
							}
						});
				Log.e("fm buy search", PathConstant.SEARCHGOODS + "?page=" + page + "&pagesize=2&key="+searchKey);
				rQueue.add(request);
			}
		}
	}

	// 刷新数据促发
	private void startRefreshData(int page) {
		// Same default-list request as refreshData's first branch, but the result replaces goods
		// instead of extending it; onCreateView calls it with page 1.
		StringRequest request = null;
		try {
			request = new StringRequest(
					PathConstant.GOODSLISTDEFAULT + "?page=" + page
					 + "&pagesize=2",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Log.e("fm buy liebiao default:", "goods:" + response);
							try{
								currentGoods = MyGson.GSON.fromJson(response,
										new TypeToken<List<Entity_Goods>>() {
										}.getType());
								if (currentGoods != null&&currentGoods.size()>0) {
									replaceList(currentGoods);
									refreshView();
								}else{
									handler.sendEmptyMessage(2);
								}
							}catch(Exception e){
								handler.sendEmptyMessage(2);
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							handler.sendEmptyMessage(2);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.e("fm buy",PathConstant.GOODSLISTDEFAULT + "?page=" + currentPage
				+ "&pagesize=2");
		rQueue.add(request);
	}
	
	
	/**
	 * Every edit to the search box asks for page 1: of the search, or of the picked category once the box is cleared.
	 */
	private class TextChangeListener implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
						StringRequest request = null;
						// Every edit restarts paging at 1, and the page that comes back replaces
						// goods.
						searchKey = s.toString();
						currentPage = 1;
						// An empty box returns pull-ups to the default list only if no category
						// was ever picked; any text switches to search.
						if(searchKey==null||searchKey.equals("")){
							if(itemClick){
								isStart = false;
							}else{
								isStart = true;
							}
						}else{
							isStart = false;
						}
						try {
							// Empty box after a pick asks classify=...&page=1&pagesize=2&key= with
							// an empty key; otherwise it asks the search endpoint, e.g. typing
							// "ab" asks ?page=1&pagesize=2&key=ab.
							request = new StringRequest(
									(searchKey.equals("") && itemClick ? PathConstant.GOODSLIST + "?classify=" + URLEncoder.encode(classify, "utf-8") + "&"
											: PathConstant.SEARCHGOODS + "?") + "page=" + 1 + "&pagesize=2&key="+URLEncoder.encode(searchKey, "utf-8"),
									new Response.Listener<String>() {
										@Override
										public void onResponse(String response) {
											Log.e("fm buy liebiao default:", "goods:" + response);
											try{
												currentGoods = MyGson.GSON.fromJson(response,
														new TypeToken<List<Entity_Goods>>() {
														}.getType());
												if (currentGoods != null&&currentGoods.size()>0) {
													replaceList(currentGoods);
													refreshView();
												}else{
													handler.sendEmptyMessage(2);
												}
											}catch(Exception e){
												handler.sendEmptyMessage(2);
												e.printStackTrace();
											}
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											handler.sendEmptyMessage(2);
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The log prints the search URL with the raw, unencoded text, whichever
						// endpoint was actually asked.
						Log.e("fm buy search", PathConstant.SEARCHGOODS + "?page=" + 1 + "&pagesize=2&key="+s.toString());
						rQueue.add(request);
		}
		
	}
}

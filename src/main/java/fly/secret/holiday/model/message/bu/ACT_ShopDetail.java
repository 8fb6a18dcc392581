/*
 * Shows one product passed in through the intent, loads its color variants from the server into a
 * horizontal selector, and lets the user add the product to the cart or buy it at once. InitView
 * binds the views and creates the Volley queue. getDateSetView then fills in the title, price and
 * images from the product and requests the color list. onInitListener sends every click to
 * onClick. The selected color lives in two fields, whichColor for its position and currentColor
 * for its title, which are always set together and read by both cart requests. On a list reply the
 * cart count is saved as a preference and the local cart table is replaced.
 */
package fly.secret.holiday.model.message.bu;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import fly.secret.holiday.adapter.entity.Entity_Goods;
import fly.secret.holiday.adapter.entity.Entity_GoodsColors;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.ActivityStack;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.SetImage;
import fly.secret.holiday.model.BaseActivity2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Implements the click listener itself, so a single onClick switch handles every view registered
 * in onInitListener.
 */
public class ACT_ShopDetail extends BaseActivity2 implements View.OnClickListener{

    private LinearLayout contactLayout;//在线客服
    private LinearLayout backLayout;// 返回
    private ImageView introImageView;// 介绍
    private TextView buyTextView;//立即购买
    private TextView addTextView;//加入购物车

    private ImageView rightImageView;//弹出框
    private PopupWindow popupWindow;
    private TextView priceTextView;
    private TextView titleTextView;
    private ImageView priImageView;
    private LinearLayout allImageLayout;
    private Gallery gallery;
    private MyAdapter myAdapter;
    private TextView color1;
    /**
     * Product read from the "good" intent extra; getDateSetView and the click handlers read it
     * without null checks, so callers must supply it.
     */
    private Entity_Goods good;
    /**
     * Color variants parsed from the server reply; null until that reply arrives, which
     * MyAdapter.getCount treats as an empty list.
     */
    private List<Entity_GoodsColors> colors;

    /**
     * Title of the selected color; it stays null when no colors were loaded, and then both cart
     * requests use the product's own price instead of a variant price.
     */
    private String currentColor;

    private TextView account;

    private RequestQueue rQueue;
    /**
     * Last cart list returned by the add-to-cart request; its size becomes the saved "cartnumber"
     * value shown in the popup badge.
     */
    private List<Entity_Cart> carts;
    /**
     * Gallery position of the selected color; getView compares each row with it to choose the
     * background, and it starts at the first color.
     */
    private int whichColor =  0;

    @Override
    public int getLayout() {
        return R.layout.act_shopdetail;
    }

    @Override
    public String getTitleText() {
        return "商品详情";
    }
    @Override
    public int getRightImage() {
        return R.drawable.more;
    }

    @Override
    public void InitView(){
        super.InitView();
        ActivityStack.getInstance().add(this);
        buyTextView = (TextView) findViewById(R.id.act_shopdetail_tv_tally);
        addTextView = (TextView) findViewById(R.id.act_shopdetail_tv_add);
        contactLayout= (LinearLayout) findViewById(R.id.act_shopdetail_ll_contact);
        backLayout = (LinearLayout) findViewById(R.id.act_shopdetail_ll_back);
        introImageView = (ImageView) findViewById(R.id.act_shopdetail_iv_intro);
        rightImageView = (ImageView) findViewById_(R.id.right_iv_function);

        priceTextView = (TextView) findViewById_(R.id.act_shopdetail_tv_price);
        titleTextView = (TextView) findViewById_(R.id.act_shopdetail_tv_title);
        priImageView = (ImageView) findViewById_(R.id.act_shopdetail_iv_priimage);
        allImageLayout = (LinearLayout) findViewById_(R.id.act_shopdetail_ll_allimage);
        gallery = (Gallery) findViewById_(R.id.act_shopdetail_gallery);

        // One request queue for this screen, shared by the color request and both cart requests.
        rQueue = Volley.newRequestQueue(this);

    }

    @Override
    public void getDateSetView() {
        super.getDateSetView();

        // The code below reads good unconditionally, so the calling screen must put a serialized
        // Entity_Goods under the "good" key.
        if(getIntent().getExtras()!=null){
            good = (Entity_Goods) getIntent().getSerializableExtra("good");
        }

        myAdapter = new MyAdapter();
        gallery.setAdapter(myAdapter);
        // Tapping a color records its position and title, redraws the gallery so that only this
        // row gets the selected background, and shows that variant's price.
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.e("shopdetail","gallery position:" +position);
                whichColor = position;
                Entity_GoodsColors entityColor = (Entity_GoodsColors) myAdapter.getItem(position);
                currentColor = entityColor.title;
                myAdapter.notifyDataSetChanged();
                priceTextView.setText(colors.get(position).price);
            }
        });

        // Base price with a yuan sign, shown until a loaded color list replaces it with the first
        // variant's price.
        priceTextView.setText( "￥"+good.price);
        titleTextView.setText(good.title);
        SetImage.setImage(ACT_ShopDetail.this,priImageView,good.images);
        // allimages holds comma-separated image paths, and each one gets its own ImageView
        // appended in order, so "a.jpg,b.jpg" adds two views below the main image.
        String allStr[] = good.allimages.split(",");
        if (allStr != null && allStr.length > 0) {
            for (int i = 0; i < allStr.length; i++) {
                ImageView imageView = new ImageView(this);
                allImageLayout.addView(imageView);
                SetImage.setImage(ACT_ShopDetail.this, imageView, allStr[i]);
            }
        }

        // Requests this product's colors by goods_id; the reply is expected to be a JSON array of
        // Entity_GoodsColors.
        StringRequest sr = new StringRequest(PathConstant.GOODSCOLORS+"?goods_id="+good.goodsid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("shop detail", "colors:" + response);
                // A parse failure is caught and ignored, so the base price stays on screen and the
                // gallery stays empty.
                try {
                    colors = MyGson.GSON.fromJson(response, new TypeToken<List<Entity_GoodsColors>>() {
                    }.getType());
                    // When at least one color comes back, the first one is preselected, matching
                    // the start value of whichColor. A cart request sent without tapping a color
                    // therefore still carries a color and its price.
                    if (colors != null && colors.size() > 0) {
                        priceTextView.setText(colors.get(0).price);
                        whichColor = 0;
                        currentColor = colors.get(0).title;
                        myAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Log.e("shop details", PathConstant.GOODSCOLORS + "?goods_id=" + good.goodsid);
        rQueue.add(sr);
    }


    @Override
    public void onInitListener() {
        super.onInitListener();
        // Each listener is this activity, so the switch in onClick tells the views apart by their
        // ids.
        buyTextView.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        introImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

            case R.id.right_iv_function:
                // A new popup is built from item_shopdetail_add on each tap. Its badge shows the
                // saved cart count, or is hidden when no count has been saved yet.
                View popView = View.inflate(this, R.layout.item_shopdetail_add, null);
                FrameLayout buyLayout = (FrameLayout) popView.findViewById(R.id.act_shopdetail_fl_tally);
                View kefuView = popView.findViewById(R.id.act_shopdetail_view_kefu);
                View shareView = popView.findViewById(R.id.act_shopdetail_view_share);
                TextView account = (TextView) popView.findViewById(R.id.act_shopdetail_tv_account);
                if(SavePara.getPara(this, "cartnumber")!=null){
                    account.setText(SavePara.getPara(this, "cartnumber"));
                }else{
                    account.setVisibility(View.INVISIBLE);
                }

                // The popup's cart entry opens the order screen directly, without sending an
                // add-to-cart request.
                buyLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent mIntent = new Intent(ACT_ShopDetail.this, ACT_TallyOrder.class);
                        startActivity(mIntent);
                    }
                });
                popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The background drawable and focusable flag let a touch outside the popup close
                // it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setFocusable(true);

                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else{
                    // Anchored directly below the header's right-hand image, with no offset.
                    popupWindow.showAsDropDown(rightImageView, 0, 0);
                    if(SavePara.getPara(this, "cartnumber")!=null){
                        account.setText(SavePara.getPara(this, "cartnumber"));
                    }else{
                        account.setVisibility(View.INVISIBLE);
                    }
                }
                break;

            case R.id.act_shopdetail_ll_contact:
                Intent mIntent =new Intent(ACT_ShopDetail.this,ACT_ServerCenter.class);
                startActivity(mIntent);
                break;

            case R.id.act_shopdetail_ll_back:
                finish();
                break;

            case R.id.act_shopdetail_iv_intro: {
                // Shows the product summary in a plain dialog with a single confirm button and no
                // action behind it.
                AlertDialog dg = new AlertDialog.Builder(this).setTitle("商品详情").setMessage(good.summary).setPositiveButton("确定", null).create();
                dg.show();
                break;
            }

            case R.id.act_shopdetail_tv_tally:
            case R.id.act_shopdetail_fl_tally: {
                // Buy-now path: it needs a saved, non-empty userid, and otherwise only a login
                // prompt appears.
                String id = SavePara.getPara(this, "userid");
                if (id != null && !id.equals("")) {
                    String color = currentColor;
                    String price = null;
                    // With a selected color, its title is URL-encoded for the query and the price
                    // comes from the variant at whichColor. Without one, the product's base price
                    // is sent.
                    if (color != null) {
                        try {
                            color = URLEncoder.encode(currentColor, "utf-8");
                            price = ((Entity_GoodsColors) myAdapter.getItem(whichColor)).price;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {//color为null
                        price = good.price;
                    }
                    // For user 7, goods 12, color "light blue" and price 99, the query ends with
                    // &color=light+blue&price=99&number=1. The quantity is always one.
                    String url = PathConstant.ADDTOCART + "?user_id=" + id + "&goods_id=" + good.goodsid + "&color=" + color + "&price=" + price + "&number=1";

                    StringRequest cr = new StringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            //出错时服务器返回400而不是列表
                            if (!response.equals("400")) {
                                // Any reply other than "400" is read as the user's whole cart
                                // after the addition.
                                carts = MyGson.GSON.fromJson(response, new TypeToken<List<Entity_Cart>>() {
                                }.getType());
                                if (carts != null && carts.size() > 0) {
                                    try {
                                        SavePara.Save(ACT_ShopDetail.this, "cartnumber", carts.size() + "");
                                        DbUtils dbUtils = DbUtils.create(ACT_ShopDetail.this);
                                        // deleteAll followed by saveAll replaces the local cart
                                        // table with the server's list instead of merging into it.
                                        // The order screen opens only if these database steps
                                        // succeed.
                                        dbUtils.deleteAll(Entity_Cart.class);
                                        dbUtils.saveAll(carts);
                                        dbUtils.close();

                                        Intent intent = new Intent(ACT_ShopDetail.this, ACT_TallyOrder.class);
                                        startActivity(intent);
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
                    Log.e("shop detail", PathConstant.ADDTOCART + "?user_id=" + id + "&goods_id=" + good.goodsid + "&color=" + currentColor + "&price=" + price + "&number=1");
                    rQueue.add(cr);
                }else{
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Add-to-cart path: it builds the same request and refreshes the cart table the same
            // way as buy-now, but stays on this screen and confirms with a toast.
            case R.id.act_shopdetail_tv_add: {
                String id = SavePara.getPara(this, "userid");
                if (id != null && !id.equals("")) {
                    String color = currentColor;
                    String price = null;
                    if (color != null) {
                        try {
                            // Encoding matters because color titles may contain spaces or
                            // non-ASCII characters that cannot go into a query string as they are.
                            color = URLEncoder.encode(currentColor, "utf-8");
                            price = ((Entity_GoodsColors) myAdapter.getItem(whichColor)).price;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else {//color为null
                        price = good.price;
                    }
                    StringRequest cr = null;
                    try {
                        String url = PathConstant.ADDTOCART + "?user_id=" + id + "&goods_id=" + good.goodsid + "&color=" + color + "&price=" + price + "&number=1";
                        cr = new StringRequest(url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                //出错时服务器返回400而不是列表
                                if (!response.equals("400")) {
                                    carts = MyGson.GSON.fromJson(response, new TypeToken<List<Entity_Cart>>() {
                                    }.getType());
                                    if (carts != null && carts.size() > 0) {
                                        try {
                                            SavePara.Save(ACT_ShopDetail.this, "cartnumber", carts.size() + "");
                                            DbUtils dbUtils = DbUtils.create(ACT_ShopDetail.this);
                                            dbUtils.deleteAll(Entity_Cart.class);
                                            dbUtils.saveAll(carts);
                                            dbUtils.close();
                                            // Shown only after the cart count and local cart table
                                            // have been updated; an empty list or a "400" reply
                                            // shows nothing.
                                            Toast.makeText(ACT_ShopDetail.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    rQueue.add(cr);
                }else{
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Serves the color list to the gallery and reads whichColor to mark the selection. It holds no
     * data of its own, so calling notifyDataSetChanged after changing colors or whichColor is what
     * refreshes it.
     */
    private class MyAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // Zero until the color response sets colors, so the gallery has no rows and requests
            // no views before then.
            return colors == null?0:colors.size();
        }

        @Override
        public Object getItem(int position) {
            // The cart handlers call this with whichColor only when currentColor is set. Both
            // fields are assigned together, so the index points at a loaded color.
            return colors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; colors are told apart by position, never by id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Entity_GoodsColors entityGoodsColors = colors.get(position);
            // convertView is ignored and a new row is inflated on each call, so each row's
            // background is set from scratch every time.
            View view = View.inflate(ACT_ShopDetail.this, R.layout.item_color_select, null);
            TextView tv = (TextView) view.findViewById(R.id.item_color_select_tv);
            // Only the row at whichColor gets goods_selected, and every other row is reset to
            // goods_unselected.
            if(whichColor==position){
                tv.setBackgroundResource(R.drawable.goods_selected);
            }else{
                tv.setBackgroundResource(R.drawable.goods_unselected);
            }
            tv.setText(entityGoodsColors.title);
            return view;
        }
    }

}

/*
 * Shows a paged feed of talks, fetched from a server as JSON, in a pull-to-refresh list. Pulling
 * down reloads from page 1, and pulling up appends the next page of 10. Each list response is
 * parsed in its Volley callback, and the outcome goes to the handler: message 1 means rows were
 * added, so redraw and end the refresh, and message 2 means nothing came, so end the refresh and
 * step the page back. talkInfos holds every row loaded so far and feeds the adapter, the item
 * clicks and the per-row listeners. Each bound row also fetches its first three replies and offers
 * a follow request.
 */
package fly.secret.holiday.model.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_See;
import fly.secret.holiday.adapter.entity.Entity_Reply;
import fly.secret.holiday.adapter.entity.Entity_TalkInfo;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.EmojiUtil;
import fly.secret.holiday.constant.MyTimeUtil;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.SetImage;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose network calls all go through rQueue, which is created anew in each
 * onCreateView, so requests can only be sent after the view exists.
 */
public class FM_Community_See extends Fragment {
    private PullToRefreshListView listView;
    /**
     * Drawable ids for grades 1 to 10, indexed by grade minus one; filled in onCreateView.
     */
    private int[] levels;
    private View view;
    private MyAdapter myAdapter;
    /**
     * Every talk loaded since the last reload, in page order. It stays null until the first
     * non-empty page arrives, and reloads clear it rather than setting it back to null.
     */
    private List<Entity_TalkInfo> talkInfos;
    private List<Enity_See> lsee;
    private Button publishButton;
    private TextView ifPublish;
    private RequestQueue rQueue;
    /**
     * One-based page number used by the next list request. A pull-up raises it before the request,
     * and handler message 2 lowers it again when that page brings nothing.
     */
    private int currentPage=1;
    /**
     * The most recently parsed page, kept only long enough to be appended to talkInfos.
     */
    private List<Entity_TalkInfo> currentTalkInfos;
    private Boolean publishBoolean;
    /**
     * Posts from the response callbacks arrive here on the looper of the thread that built the
     * fragment. Message 1 is sent only after rows were appended, and message 2 is sent for an
     * empty page, a parse failure or a network error.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // New rows are already in talkInfos, so the list is redrawn before the refresh
                // indicator is closed.
                case 1:
                    myAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    break;
                case 2:
                    listView.onRefreshComplete();
                    // A pull-up that brought nothing asks for the same page next time.
                    if(currentPage>1){
                        currentPage--;
                    }
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied from a
        // container.
        view =inflater.inflate(R.layout.fm_community_friend, null);
        listView=(PullToRefreshListView) view.findViewById(R.id.fm_friend_listview);
        publishButton=(Button)view.findViewById(R.id.fm_friend_publish);
        ifPublish=(TextView)view.findViewById(R.id.fm_community_friend_tv_ifpublish);

        levels = new int[] {
                R.drawable.icon_lv1, R.drawable.icon_lv2, R.drawable.icon_lv3,
                R.drawable.icon_lv4, R.drawable.icon_lv5, R.drawable.icon_lv6,
                R.drawable.icon_lv7, R.drawable.icon_lv8, R.drawable.icon_lv9,
                R.drawable.icon_lv10
        };

        // A fresh queue for this view, stopped again in onDestroyView.
        rQueue= Volley.newRequestQueue(getActivity());
        myAdapter=new MyAdapter();

        // BOTH turns on pull-down and pull-up; each gesture is routed to MyRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(myAdapter);
        listView.setOnRefreshListener(new MyRefreshListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), ACT_UserHome.class);
                // Positions passed here are one ahead of talkInfos, which is why one is
                // subtracted; for example, tapping the first talk at position 1 opens
                // talkInfos.get(0).
                intent.putExtra("talk",talkInfos.get(position-1));
                // Sends the literal "0" for both user id and user name, the same values
                // MyClickListener sends.
                intent.putExtra("userid", "0");
                intent.putExtra("username","0");
                startActivity(intent);
            }
        });
        // Asks the server about the saved user with state=0. Only a body of exactly "1" changes
        // the hint text; any other body, or an error, leaves the text from the layout.
        StringRequest ifPublishRequest=new StringRequest(PathConstant.CHECKPUBLISH+"?user_id="+ SavePara.getPara(getActivity(), "userid")+"&state=0",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("1")){
                    ifPublish.setText("去发表更多的动态吧");
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        rQueue.add(ifPublishRequest);
        publishButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ACT_Publish_Dynamic.class);
                // Request code 11 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 11);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new queue for a new view, so this one's threads end with the view.
        rQueue.stop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 matches the publish screen started below. Only after a successful
        // publish does the list reload from page 1, without the old rows.
        if(requestCode==11&&resultCode==Activity.RESULT_OK){
            currentPage=1;
            if(talkInfos!=null){
                talkInfos.clear();
            }
            myAdapter.notifyDataSetChanged();
            refreshData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data loads when the page first becomes visible with no rows. After that, becoming
        // visible only redraws the rows already held. The pager can call this before
        // onCreateView, when there is no queue or adapter yet.
        if(isVisibleToUser&&view!=null){
            if(talkInfos==null||talkInfos.size()<=0){
                refreshData();
            }else{
                myAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Requests page currentPage with pagesize=10 and appends whatever comes back, without clearing
     * anything. Callers that want a fresh list (pull-down, a returning publish, first visibility)
     * reset currentPage and clear talkInfos first. For example, after a pull-up from page 2, the
     * URL ends in "?page=3&pagesize=10".
     */
    private void refreshData() {
        Log.e("TAGSS", PathConstant.CASUALLOOK+"?page="+currentPage+"&pagesize=10");
        StringRequest stringRequest=new StringRequest(PathConstant.CASUALLOOK+"?page="+currentPage+"&pagesize=10",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("community see", response);
                String talk = new String(response.getBytes());
                try {
                    // Gson reads the body as a JSON array of talks. A null result and an empty
                    // array both lead to message 2, and a body that is not such an array throws
                    // and is caught, which also sends message 2.
                    currentTalkInfos = MyGson.GSON.fromJson(talk, new TypeToken<List<Entity_TalkInfo>>() {
                    }.getType());
                    if (currentTalkInfos != null && currentTalkInfos.size() > 0) {
                        if (talkInfos == null) {////原始为null;
                            // The first page is copied into a new ArrayList that later pages are
                            // added to.
                            talkInfos = new ArrayList<>(currentTalkInfos);
                        } else {
                            talkInfos.addAll(currentTalkInfos);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                handler.sendEmptyMessage(2);
            }
        });
        Log.e("community see xiala", PathConstant.CASUALLOOK + "?page=" + currentPage + "&pagesize=10");
        rQueue.add(stringRequest);
    }
    /**
     * Row count comes straight from talkInfos and is zero while it is still null, so the list can
     * be attached before any data arrives.
     */
    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return talkInfos==null?0:talkInfos.size();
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
            ViewHolder holder;
            // Captured as final, so the listeners and the reply callback created below act on this
            // talk, not on whatever the row shows later.
            final Entity_TalkInfo talkInfo=talkInfos.get(position);
            if(convertView==null){
                holder=new ViewHolder();
                convertView=View.inflate(FM_Community_See.this.getActivity(), R.layout.item_community_friend, null);
                holder.contentTextView=(TextView) convertView.findViewById(R.id.item_dongtai_tv_content);
                holder.timeTextView=(TextView) convertView.findViewById(R.id.item_dongtai_tv_time);
                holder.moreTextView=(TextView) convertView.findViewById(R.id.item_dongtai_tv_mord);
                holder.followTextView=(TextView) convertView.findViewById(R.id.item_dongtai_guanzhu);
                holder.headImageView=(ImageView) convertView.findViewById(R.id.item_dongtai_iv_head);
                holder.imagesImageView=(ImageView)convertView.findViewById(R.id.item_dongtai_iv_image);
                holder.levelImageView=(ImageView)convertView.findViewById(R.id.item_dongtai_iv_leval);
                holder.nameTextView=(TextView)convertView.findViewById(R.id.item_dongtai_tv_name);
                holder.layout=(LinearLayout)convertView.findViewById(R.id.item_dongtai_ll_reply);
                holder.replyTextViews=new TextView[3];
                holder.replyTextViews[0]=(TextView)convertView.findViewById(R.id.item_dongtai_tv_reply1);
                holder.replyTextViews[1]=(TextView)convertView.findViewById(R.id.item_dongtai_tv_reply2);
                holder.replyTextViews[2]=(TextView)convertView.findViewById(R.id.item_dongtai_tv_reply3);
                holder.replyTextView=(TextView)convertView.findViewById(R.id.item_dongtai_tv_reply);
                holder.replyImageView=(ImageView)convertView.findViewById(R.id.item_dongtai_iv_reply);
                convertView.setTag(holder);
                // The image view's tag is set to the current talk on both fresh and recycled rows.
                holder.imagesImageView.setTag(talkInfo);
            }else{
                holder=(ViewHolder) convertView.getTag();
                holder.imagesImageView.setTag(talkInfo);
            }
            // The reply area belongs to this talk until the row is bound again.
            holder.layout.setTag(talkInfo.talk_talkid);
            String talkText=EmojiUtil.replace(talkInfo.talk_content);
            holder.nameTextView.setText(talkInfo.user_niname);
            holder.contentTextView.setText(talkText);
            // talk_addtime must match "yyyy-MM-dd HH:mm:ss". It is turned into epoch milliseconds
            // before MyTimeUtil formats it.
            holder.timeTextView.setText(MyTimeUtil.getTime(MyTimeUtil.strToDate(talkInfo.talk_addtime,"yyyy-MM-dd HH:mm:ss").getTime()));
            SetImage.setRoundImage(getActivity(), holder.headImageView, talkInfo.user_images);
            // talk_images is a comma-separated list, and only its first entry is shown; for
            // example, "a.jpg,b.jpg" shows a.jpg.
            final String[] images=talkInfo.talk_images.split(",");
            // Grades 1 to 10 pick levels[grade - 1], so grade 4 shows icon_lv4. Grades above 10
            // show the level 10 icon, and a null grade, or one of zero or below, shows the level 1
            // icon.
            if(talkInfo.user_grade!=null&&Integer.parseInt(talkInfo.user_grade)<11&&Integer.parseInt(talkInfo.user_grade)>0){
                holder.levelImageView.setImageResource(levels[Integer.parseInt(talkInfo.user_grade)-1]);
            } else if(talkInfo.user_grade!=null&&Integer.parseInt(talkInfo.user_grade)>10){
                holder.levelImageView.setImageResource(levels[9]);
            }else {
                holder.levelImageView.setImageResource(levels[0]);
            }

            // Each listener carries this row's adapter position, read from talkInfos only when
            // clicked.
            holder.replyImageView.setOnClickListener(new MyClickListener(position));
            holder.replyImageView.setOnClickListener(new MyClickListener(position));
            holder.moreTextView.setOnClickListener(new MyClickListener(position));
            if(images!=null&&images.length>0){
                SetImage.setImage(getActivity(),holder.imagesImageView,images[0]);
            }else{
                holder.imagesImageView.setImageResource(R.drawable.ic_launcher);
            }

            // Following needs a saved user id. The server's "200" means the follow worked, "300"
            // means the user is already followed, and any other body shows the generic error
            // toast.
            holder.followTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SavePara.getPara(getActivity(),"userid")!=null){
                        StringRequest stringRequest= new StringRequest(PathConstant.FOLLOW+"?user_id="+SavePara.getPara(getActivity(),"userid")+"&touser_id="+talkInfo.talk_userid, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String res) {
                                Log.e("nearbypeople", "follow return:" + res);
                                if(res.equals("200")){
                                    Toast.makeText(getActivity(),"关注成功",Toast.LENGTH_SHORT).show();
                                }else if(res.equals("300")){
                                    Toast.makeText(getActivity(),"已关注此用户",Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(getActivity(),"出错了，请重试",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getActivity(), "连接失败请重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        Log.e("nearby people:",PathConstant.FOLLOW+"?user_id="+SavePara.getPara(getActivity(),"userid")+"&touser_id="+talkInfo.talk_userid);
                        rQueue.add(stringRequest);
                    }else{
                        Toast.makeText(getActivity(),"请先登录",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Every bind sends a request for the first three replies of this talk. The response
            // fills this row's holder.
            StringRequest stringRequest=new StringRequest(PathConstant.COMMUNITYREPLY+"?page=1&pagesize=3&talk_id="+talkInfo.talk_talkid, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("community see reply", response);
                    if (!talkInfo.talk_talkid.equals(holder.layout.getTag())) {
                        return; // the row shows another talk by now
                    }
                    String talk = new String(response.getBytes());
                    try {
                        final List<Entity_Reply> replies = MyGson.GSON.fromJson(talk, new TypeToken<List<Entity_Reply>>() {
                        }.getType());
                        if (replies != null && replies.size() > 0) {//这里显示三个
                            holder.layout.setVisibility(View.VISIBLE);
                            // Caps the shown replies at three, the number of reply views. With 5
                            // replies, j is 3 and all three views show; with 2, the third view is
                            // hidden.
                            int j = (replies.size() > 3) ? 3 : replies.size();
                            Log.e("community see reply", "replies.size:" + replies.size());
                            for (int i = 0; i < 3; i++) {
                                holder.replyTextViews[i].setVisibility(i < j ? View.VISIBLE : View.GONE);
                            }
                            for (int i = 0; i < j; i++) {
                                SpannableString spanText = new SpannableString(replies.get(i).reply_userid_username + "回复" + replies.get(i).by_comment_username + ":" + EmojiUtil.replace(replies.get(i).content));
                                // The first span colours the replier's name, characters 0 to its
                                // length. The second starts after the two-character "回复" and
                                // covers the replied-to name plus the colon. For "Ann" and "Bo",
                                // the text is "Ann回复Bo:…", the spans cover 0–3 and 5–8, and the
                                // second span covers "Bo:".
                                spanText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink_FF87AF)), 0, replies.get(i).reply_userid_username.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                spanText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink_FF87AF)), replies.get(i).reply_userid_username.length() + 2, replies.get(i).reply_userid_username.length() + 2 + replies.get(i).by_comment_username.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                holder.replyTextViews[i].setText(spanText);
                                holder.replyTextViews[i].setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The reply index comes from the clicked view's id, not
                                        // from the loop variable. Each case reads the list from
                                        // this response, so reply 2 opens replies.get(1).
                                        switch (v.getId()) {
                                            case R.id.item_dongtai_tv_reply1:
                                                Intent intent1 = new Intent(getActivity(), ACT_UserHome.class);
                                                intent1.putExtra("userid", replies.get(0).reply_userid);
                                                intent1.putExtra("username", replies.get(0).reply_userid_username);
                                                intent1.putExtra("talk",talkInfo);
                                                startActivity(intent1);
                                                break;
                                            case R.id.item_dongtai_tv_reply2:
                                                Intent intent2 = new Intent(getActivity(), ACT_UserHome.class);
                                                intent2.putExtra("userid", replies.get(1).reply_userid);
                                                intent2.putExtra("username", replies.get(1).reply_userid_username);
                                                intent2.putExtra("talk",talkInfo);
                                                startActivity(intent2);
                                                break;
                                            case R.id.item_dongtai_tv_reply3:
                                                Intent intent3 = new Intent(getActivity(), ACT_UserHome.class);
                                                intent3.putExtra("userid",replies.get(2).reply_userid);
                                                intent3.putExtra("username",replies.get(2).reply_userid_username);
                                                intent3.putExtra("talk",talkInfo);
                                                startActivity(intent3);
                                                break;
                                        }
                                    }
                                });
                            }
                        } else {
                            // Only an empty or null reply list hides the area. A parse exception
                            // or a network error leaves the area as the last successful bind left
                            // it.
                            holder.layout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            Log.e("community see reply", PathConstant.COMMUNITYREPLY + "?page=1&pagesize=3&talk_id=" + talkInfo.talk_talkid);
            rQueue.add(stringRequest);
            holder.moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            return convertView;
        }

        /**
         * Opens the user home screen for the talk at the stored adapter position. Unlike the item
         * click, it applies no offset, because the position comes from getView.
         */
        private class MyClickListener implements View.OnClickListener {
            private int i;
            public MyClickListener(int i){
                this.i=i;
            }
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ACT_UserHome.class);
                intent.putExtra("talk", talkInfos.get(i));
                intent.putExtra("userid","0");
                intent.putExtra("username","0");
                startActivity(intent);
            }
        }

        /**
         * Looked up once per inflated row and kept as that row's tag, so recycled rows skip
         * findViewById.
         */
        class ViewHolder{
            ImageView headImageView;
            ImageView imagesImageView;
            ImageView replyImageView;
            ImageView levelImageView;
            TextView nameTextView;
            TextView timeTextView;
            TextView contentTextView;
            TextView moreTextView;
            TextView followTextView;
            LinearLayout layout;
            TextView[] replyTextViews;
            TextView replyTextView;
        }
    }

    /**
     * Both gestures go through refreshData. They differ only in whether the page and the held rows
     * are reset first.
     */
    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            Log.e("TAGSS", "MyRefreshListener");
            // A pull-down starts over: page 1, held rows cleared and the emptied list redrawn
            // before the new request goes out.
            currentPage = 1;
            if(talkInfos!=null){
                talkInfos.clear();
            }
            myAdapter.notifyDataSetChanged();
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The page is raised before the request. If the page comes back empty or fails,
            // handler message 2 lowers it, so after page 3 an empty page 4 leaves currentPage at 3
            // for the next pull-up.
            currentPage++;
            refreshData();
        }
    }
}

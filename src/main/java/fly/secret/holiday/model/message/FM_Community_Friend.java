/*
 * Shows a paged feed of friends' posts in a pull-to-refresh list, with a publish button and a line
 * of text that changes once the server says the user has already published. Pulling down or
 * becoming visible with an empty list loads page 1. Pulling up loads the next page, and each
 * request appends its JSON results to talkInfos, the list the adapter reads. Every response goes
 * through the handler, which redraws the list and stops the refresh spinner, and steps the page
 * back when a page comes back empty or fails. Each bound row also fetches its first three replies
 * with its own request. onCreateView must run first, because it builds the views and, through
 * initData, the request queue and adapter that every later call uses.
 */
package fly.secret.holiday.model.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fly.secret.holiday.R;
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
 * A fragment that loads the friends feed from the server and shows it in a pull-to-refresh list.
 * Tapping a row, its reply icon or one of its replies opens ACT_UserHome for that post.
 */
public class FM_Community_Friend extends Fragment implements View.OnClickListener {
    private PullToRefreshListView listView;
    /**
     * Holds every post loaded so far and is what the adapter reads. It stays null until the first
     * non-empty page arrives, and it is cleared, not set back to null, on refresh.
     */
    private List<Entity_TalkInfo> talkInfos;
    /**
     * Holds only the page most recently parsed from the server. It is appended to talkInfos once
     * it turns out non-empty.
     */
    private List<Entity_TalkInfo> currentTalkInfos;

    /**
     * The 1-based page number for the next feed request. Pull-up adds one before it asks, and the
     * handler takes one back when that page is empty or fails.
     */
    private int currentPage = 1;
    //适配器
    private MyAdapter myAdapter;
    private Button publishButton;
    private RequestQueue rQueue;
    private Boolean publishBoolean;
    private TextView ifPublish;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in a field, so setUserVisibleHint can tell whether the views exist
        // yet.
        view = inflater.inflate(R.layout.fm_community_friend, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.fm_friend_listview);
        publishButton = (Button) view.findViewById(R.id.fm_friend_publish);
        ifPublish = (TextView) view.findViewById(R.id.fm_community_friend_tv_ifpublish);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new queue for a new view, so this one's threads end with the view.
        rQueue.stop();
    }

    private void initData() {
        // Ten level badges, in grade order: index 0 is grade 1 and index 9 is grade 10 and above.
        levels=new int[]{R.drawable.icon_lv1, R.drawable.icon_lv2, R.drawable.icon_lv3,
                R.drawable.icon_lv4, R.drawable.icon_lv5,  R.drawable.icon_lv6,
                R.drawable.icon_lv7, R.drawable.icon_lv8,  R.drawable.icon_lv9,
                R.drawable.icon_lv10};


        // One queue serves the feed, the publish check and every row's reply request.
        // onDestroyView stops it.
        rQueue = Volley.newRequestQueue(getActivity());

        myAdapter = new MyAdapter();
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(myAdapter);
        listView.setOnRefreshListener(new MyRefreshListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ACT_UserHome.class);
                // The pull-to-refresh list counts its own header row in position, so subtract one
                // to get the index into talkInfos. For example, the first post arrives as position
                // 1 and reads talkInfos.get(0).
                intent.putExtra("talk",talkInfos.get(position-1));
                intent.putExtra("userid","0");
                intent.putExtra("username","0");
                startActivity(intent);
            }
        });



        //检测是否发表过动态
        StringRequest ifPublishRequest=new StringRequest(PathConstant.CHECKPUBLISH+"?user_id="+
                SavePara.getPara(getActivity(),"userid")
                +"&state=0", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("1")){
                     ifPublish.setText("去发表更多的动态吧");

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        rQueue.add(ifPublishRequest);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ACT_Publish_Dynamic.class);
                // Request code 10 is matched in onActivityResult to reload the feed after a post
                // is published.
                startActivityForResult(intent,10);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the publish screen came back with RESULT_OK for request 10. A cancelled
        // publish leaves the list and the page as they are.
        if (requestCode == 10 && resultCode == getActivity().RESULT_OK) {
            this.currentPage = 1;
            if (talkInfos != null) {
                // The list is cleared and redrawn before the request goes out, so the old posts
                // never sit above the page-1 results that the response appends.
                talkInfos.clear();
            }
            myAdapter.notifyDataSetChanged();
            refreshData();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before onCreateView, when there is no queue or adapter yet.
        if(isVisibleToUser&&view!=null){
            // When posts are already loaded, this only redraws them. An empty or unloaded list
            // loads the current page instead.
            if(talkInfos!=null&&talkInfos.size()>0){
                myAdapter.notifyDataSetChanged();
            }else{
                refreshData();
            }
        }
    }

    private void refreshData() {
        // The URL asks for pages of 10 posts for the user id saved in the app's stored settings.
        // With currentPage 3, for example, it asks for page=3&pagesize=10.
        Log.e("TAGSS", PathConstant.FRIENDDYNAMIC  + "?page=" + currentPage + "&pagesize=" + 10 + "&user_id=" + SavePara.getPara(getActivity(), "userid"));

        StringRequest request = new StringRequest(PathConstant.FRIENDDYNAMIC  + "?page=" + currentPage + "&pagesize=" + 10 + "&user_id=" + SavePara.getPara(getActivity(), "userid"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("community friend",response);
                        String string=new String(response.getBytes());
                        try {
                            // Parses the body as a JSON array of posts. A null result, an empty
                            // array or a parse exception all end as message 2, which steps the
                            // page back.
                            currentTalkInfos=MyGson.GSON.fromJson(string,new TypeToken<List<Entity_TalkInfo>>(){}.getType());
                            if(currentTalkInfos==null||currentTalkInfos.size()<=0){
                                handler.sendEmptyMessage(2);
                            }else {
                                if (talkInfos == null) {
                                    // The first page makes a new list from a copy of the parsed
                                    // one. Later pages are added to the end, so the order is page
                                    // 1, then page 2, and so on.
                                    talkInfos = new ArrayList<>(currentTalkInfos);
                                } else {
                                    talkInfos.addAll(currentTalkInfos);
                                }
                                // Lets the handler redraw the list, because talkInfos now holds
                                // the new posts.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(2);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error is handled like an empty page: the spinner stops and
                // the page number steps back.
                handler.sendEmptyMessage(2);
            }
        });
        Log.e("community friend xiala", PathConstant.FRIENDDYNAMIC  + "?page=" + currentPage + "&pagesize=" + 10 + "&user_id=" + SavePara.getPara(getActivity(), "userid"));
        rQueue.add(request);
    }
    /**
     * Filled in initData and indexed by grade minus one in getView.
     */
    private int[] levels;

    /**
     * Message 1 means new posts were appended; message 2 means nothing new arrived. Both stop the
     * refresh spinner, so the list never stays in its loading state after a request ends.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 刷新适配器
                    myAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    break;
                case 2:// 刷新停止
                    listView.onRefreshComplete();
                    // A pull-up that brought nothing asks for the same page next time.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    break;
            }
        }
    };

    //观察者 监听器
    private class MyRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resets to the first page and empties the list, and tells the list view, before the
            // request is sent.
            currentPage = 1;
            if(talkInfos!=null){
                talkInfos.clear();
            }
            myAdapter.notifyDataSetChanged();
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Moves on to the next page before the request is sent. If that page turns out empty
            // or fails, the handler moves it back, so the same page is asked for again on the next
            // pull.
            currentPage++;
            refreshData();
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reports no rows until the first page has loaded, so the list can be shown before
            // talkInfos exists.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            final Entity_TalkInfo ti = talkInfos.get(position);
            ViewHolder vh = null;
            // A new row is inflated only when there is no recycled one. Its child views are looked
            // up once and kept in a ViewHolder in the row's tag, and a recycled row reuses that
            // holder.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_community_friend, null);
                vh.contentTextView = (TextView) convertView.findViewById(R.id.item_dongtai_tv_content);
                vh.timeTextView = (TextView) convertView.findViewById(R.id.item_dongtai_tv_time);
                vh.moreTextView = (TextView) convertView.findViewById(R.id.item_dongtai_tv_mord);
                vh.followTextView = (TextView) convertView.findViewById(R.id.item_dongtai_guanzhu);
                vh.headImageView = (ImageView) convertView.findViewById(R.id.item_dongtai_iv_head);
                vh.imagesImageView = (ImageView) convertView.findViewById(R.id.item_dongtai_iv_image);
                vh.levelImageView = (ImageView) convertView.findViewById(R.id.item_dongtai_iv_leval);
                vh.nameTextView = (TextView) convertView.findViewById(R.id.item_dongtai_tv_name);
                vh.layout = (LinearLayout) convertView.findViewById(R.id.item_dongtai_ll_reply);
                vh.replyTextViews=new TextView[3];
                vh.replyTextViews[0]=(TextView) convertView.findViewById(R.id.item_dongtai_tv_reply1);
                vh.replyTextViews[1]=(TextView) convertView.findViewById(R.id.item_dongtai_tv_reply2);
                vh.replyTextViews[2]=(TextView) convertView.findViewById(R.id.item_dongtai_tv_reply3);
                vh.replyTextView = (TextView) convertView.findViewById(R.id.item_dongtai_tv_reply);
                vh.replyImageView = (ImageView) convertView.findViewById(R.id.item_dongtai_iv_reply);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // The reply area belongs to this talk until the row is bound again.
            vh.layout.setTag(ti.talk_talkid);

            vh.nameTextView.setText(ti.user_niname);
            String content=EmojiUtil.replace(ti.talk_content);
            vh.contentTextView.setText(content);
            // Parses the post time as yyyy-MM-dd HH:mm:ss, then lets MyTimeUtil turn the
            // milliseconds into the text that is shown.
            vh.timeTextView.setText(MyTimeUtil.getTime(MyTimeUtil.strToDate(ti.talk_addtime,"yyyy-MM-dd HH:mm:ss").getTime()));

            SetImage.setRoundImage(getActivity(), vh.headImageView, ti.user_images);
            // talk_images is a comma-separated list, and only the first entry is shown. For
            // "a.jpg,b.jpg", images[0] is "a.jpg".
            final String[] images = ti.talk_images .split(",");
            // Grades 1 to 10 pick levels[grade-1]; for example, "4" gives levels[3], the lv4 icon.
            // Grades above 10 use the lv10 icon, and a null, zero or negative grade uses lv1.
            if (ti.user_grade!=null&& Integer.parseInt(ti.user_grade) < 11 && Integer.parseInt(ti.user_grade) > 0) {
                vh.levelImageView.setImageResource(levels[Integer.parseInt(ti.user_grade)-1]);
            } else if (ti.user_grade!=null&& Integer.parseInt(ti.user_grade)> 10) {
                vh.levelImageView.setImageResource(levels[9]);
            } else {
                vh.levelImageView.setImageResource(levels[0]);
            }

            // A final copy of the holder, so the asynchronous reply response can reach this row's
            // views.
            final ViewHolder replyHolder=vh;

            // MyClickListener keeps the position from this bind, so a tap opens the post that the
            // row shows now.
            vh.replyImageView.setOnClickListener(new MyClickListener(position));
            vh.replyImageView.setOnClickListener(new MyClickListener(position));
            vh.moreTextView.setOnClickListener(new MyClickListener(position));
            if (images != null && images.length > 0) {
                SetImage.setImage(getActivity(), vh.imagesImageView, images[0]);
            }

            // Every bind sends a new request for page 1 of this post's replies, three per page, so
            // scrolling a row back into view fetches its replies again.
            StringRequest request=new StringRequest(PathConstant.COMMUNITYREPLY + "?page=1&pagesize=3&talk_id=" + ti.talk_talkid,
                    new Response.Listener<String>() {
                        List<Entity_Reply> replies;
                        @Override
                        public void onResponse(String response) {
                            Log.e("community see reply",response);
                            // A recycled row may have been bound to another post before this
                            // response came back. The tag set at bind time is compared, and a
                            // reply list for an old post is ignored instead of being written into
                            // the row.
                            if (!ti.talk_talkid.equals(replyHolder.layout.getTag())) {
                                return; // the row shows another talk by now
                            }
                            String string=new String(response.getBytes());
                            try {
                                replies=MyGson.GSON.fromJson(string,new TypeToken<List<Entity_Reply>>(){}.getType());
                                // With no replies, the whole reply area is hidden, so an earlier
                                // post's replies don't show in a recycled row.
                                if (replies == null || replies.size() <= 0) {
                                    replyHolder.layout.setVisibility(View.GONE);
                                }else {
                                    replyHolder.layout.setVisibility(View.VISIBLE);
                                    Log.e("community see reply","replies.size:"+replies.size());
                                    // Shows at most three replies, because there are only three
                                    // reply slots. With 5 replies i runs 0–2; with 2 replies it
                                    // runs 0–1 and the third slot is hidden.
                                    for (int i = 0; i < 3; i++) {
                                        replyHolder.replyTextViews[i].setVisibility(i < replies.size() ? View.VISIBLE : View.GONE);
                                    }
                                    // The upper bound is min(size, 3) - 1, so it matches the
                                    // visible slots set just above.
                                    for(int i=0;i<=(replies.size()>3?3:replies.size())-1;i++){
                                        String content=EmojiUtil.replace(replies.get(i).content);
                                        // Builds "replier回复target:content". The two spans colour
                                        // the replier's name and the target's name, the target's
                                        // span taking in the colon as well.
                                        SpannableString spanText=new SpannableString(replies.get(i).reply_userid_username+"回复"+replies.get(i).by_comment_username+":"+content);
                                        spanText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink_FF87AF)),0,
                                                replies.get(i).reply_userid_username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        // The second span starts after the replier's name and the
                                        // two characters of 回复. For example, with replier "Ann"
                                        // and target "Bo", the text is "Ann回复Bo:…". The first span
                                        // covers 0 to 3, and this one covers 5 to 8, which is
                                        // "Bo:".
                                        spanText.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.pink_FF87AF)),replies.get(i).reply_userid_username.length() + 1 + 1,
                                                replies.get(i).reply_userid_username.length() + 1 + 1 + replies.get(i).by_comment_username.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                        replyHolder.replyTextViews[i].setText(spanText);
                                        replyHolder.replyTextViews[i].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Each slot is told apart by its view id, and opens
                                                // the home of the user who wrote the reply at that
                                                // slot's index, passing this post as well. The list
                                                // is read at click time from this response's replies
                                                // field.
                                                switch (v.getId()) {
                                                    case R.id.item_dongtai_tv_reply1:
                                                        Intent intent1 = new Intent(getActivity(), ACT_UserHome.class);
                                                        intent1.putExtra("userid", replies.get(0).reply_userid);
                                                        intent1.putExtra("username", replies.get(0).reply_userid_username);
                                                        intent1.putExtra("talk", ti);
                                                        startActivity(intent1);
                                                        break;

                                                    case R.id.item_dongtai_tv_reply2:
                                                        Intent intent2 = new Intent(getActivity(), ACT_UserHome.class);
                                                        intent2.putExtra("userid", replies.get(1).reply_userid);
                                                        intent2.putExtra("username", replies.get(1).reply_userid_username);
                                                        intent2.putExtra("talk", ti);
                                                        startActivity(intent2);
                                                        break;
                                                    case R.id.item_dongtai_tv_reply3:
                                                        Intent intent3 = new Intent(getActivity(), ACT_UserHome.class);
                                                        intent3.putExtra("userid", replies.get(2).reply_userid);
                                                        intent3.putExtra("username", replies.get(2).reply_userid_username);
                                                        intent3.putExtra("talk", ti);
                                                        startActivity(intent3);
                                                        break;
                                                }
                                            }
                                        });
                                    }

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
            Log.e("community see reply", PathConstant.COMMUNITYREPLY + "?page=1&pagesize=3&talk_id=" + ti.talk_talkid);
            rQueue.add(request);

           vh.moreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }



        /**
         * Opens ACT_UserHome for the post at the position captured when the row was bound. Like a
         * row click, it passes "0" for userid and username.
         */
        private class MyClickListener implements View.OnClickListener {
            private int i;

            public MyClickListener(int position) {
                this.i = position;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ACT_UserHome.class);
                intent.putExtra("talk",talkInfos.get(i));
                intent.putExtra("userid","0");
                intent.putExtra("username","0");
                startActivity(intent);
            }
        }
        /**
         * Caches a row's child views, so a recycled row doesn't look them up again. replyTextViews
         * holds the three reply slots, in display order.
         */
        class ViewHolder {
            TextView timeTextView,contentTextView,followTextView,nameTextView,moreTextView,replyTextView;
            // 头像
            ImageView headImageView, imagesImageView, levelImageView,replyImageView;
            LinearLayout layout;
            TextView replyTextViews[];
        }
    }

}

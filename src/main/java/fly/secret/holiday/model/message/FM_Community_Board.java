/*
 * Shows the community boards in a list fetched from the server and lets the user open one board or
 * start a new topic. onCreateView builds a Volley queue, starts the board fetch and makes a
 * one-shot check of whether the user has published. The board fetch retries itself through the
 * handler after each network error. The fetched list in classifies backs the adapter, item clicks
 * and the publish button; it stays null until a response parses, and while it is null the list
 * shows nothing and the button sends empty arrays.
 */
package fly.secret.holiday.model.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Entity_ComClassify;
import fly.secret.holiday.common.MyGson;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.SetImage;

import java.util.List;

import org.json.JSONArray;

public class FM_Community_Board extends Fragment implements View.OnClickListener{
    private View view;
    private ListView listView;
    private Button button;
    /**
     * Belongs to the current view: it is created in onCreateView and stopped in onDestroyView.
     */
    private RequestQueue rQueue;
    /**
     * Null until the first board response parses; each later successful parse replaces it as a
     * whole.
     */
    private List<Entity_ComClassify> classifies;
    private MyAdapter myAdapter;
    private TextView ifPublish;
    private Boolean publishBoolean=false;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message 1 reruns the board fetch and serves as the delayed retry.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    initClsaafy();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = View.inflate(getActivity(), R.layout.fm_community_board, null);
        listView=(ListView)view.findViewById(R.id.fm_board_listview);
        button=(Button)view.findViewById(R.id.fm_board_publish);
        ifPublish=(TextView)view.findViewById(R.id.fm_community_board_tv_ifpublish);
        rQueue = Volley.newRequestQueue(getActivity());
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(),ACT_Community_Board.class);
                // putExtra only compiles here if Entity_ComClassify is Serializable or Parcelable.
                // The click position indexes classifies directly, the same list that getCount and
                // getView read.
                intent.putExtra("classify",classifies.get(position));
                startActivity(intent);
            }
        });
        initClsaafy();
        // Asks whether this user has published, using the saved user id. Only the exact body "1"
        // changes the prompt; any other body, or an error, leaves the layout's text as it is, and
        // this check is never retried.
        StringRequest ifPublishRequest = new StringRequest(PathConstant.CHECKPUBLISH+"?user_id="+ SavePara.getPara(getActivity(), "userid")+"&state=0", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("1")){
                    ifPublish.setText("去发表更多的主题吧");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        rQueue.add(ifPublishRequest);
        button.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView makes a new queue for a new view, so this one's threads and a pending
        // retry end with the view.
        handler.removeMessages(1);
        rQueue.stop();
    }

    /**
     * Fetches the board list. Each network error schedules another call after 3000 ms through the
     * handler, so the request repeats until one gets a response or the view is destroyed.
     */
    public void initClsaafy() {
        StringRequest request = new StringRequest(PathConstant.COMMUNITYCLASSIFY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("community board", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The TypeToken keeps the element type for Gson. The JSONArray round trip
                    // first rejects a body that is not a JSON array, and the catch below prints
                    // that failure.
                    classifies = MyGson.GSON.fromJson(jsonArray.toString(), new TypeToken<List<Entity_ComClassify>>() {
                    }.getType());//返回一个集合
                    // The list is refreshed only when at least one board arrived.
                    if (classifies != null && classifies.size() > 0) {
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Parse failures are caught above and never reach this listener, so only network
                // errors retry. Each failed attempt waits 3000 ms plus the request's own time
                // before the next one starts.
                handler.sendEmptyMessageDelayed(1,3000);
            }
        });
        Log.e("community board",PathConstant.COMMUNITYCLASSIFY);
        rQueue.add(request);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fm_board_publish:
                Intent intent=new Intent(getActivity(),Act_Publish_Topic.class);
                intent.putExtra("board",true);
                // Both arrays are sized by the adapter's count, so with no boards loaded they are
                // empty and the loop never runs. Entry i of each array describes the same board.
                String[] strings=new String[myAdapter.getCount()];
                String[] ides=new String[myAdapter.getCount()];
                if(strings!=null&&strings.length>0){
                    for(int i=0;i<strings.length;i++){
                        strings[i]=classifies.get(i).title;
                        ides[i]=classifies.get(i).id;
                    }
                }
                // Titles and ids travel as two parallel arrays under separate keys, next to the
                // board flag set above.
                intent.putExtra("boardarray",strings);
                intent.putExtra("boardid",ides);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView can be shown before the first response
            // arrives.
            return classifies==null?0:classifies.size();
        }

        @Override
        public Object getItem(int position) {
            return classifies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Entity_ComClassify classify=classifies.get(position);
            View view=View.inflate(getActivity(), R.layout.item_community_board,null);
            TextView title=(TextView)view.findViewById(R.id.item_board_title);
            TextView intro=(TextView)view.findViewById(R.id.item_board_intro);
            TextView discuss=(TextView)view.findViewById(R.id.item_board_discuss);
            ImageView imageView=(ImageView)view.findViewById(R.id.item_board_image);
            title.setText(classify.title);
            intro.setText(classify.content);
            SetImage.setImage(getActivity(),imageView, classify.images);
            discuss.setText(classify.talknumber);
            return view;
        }
    }
}

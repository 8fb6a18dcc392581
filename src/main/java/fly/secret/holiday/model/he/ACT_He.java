/*
 * Screen listing stores fetched from a server, where a tap on a row opens ACT_He_Detail. InitView
 * finds the views, binds an empty Adapter_He to the list and then calls Http, whose GET response
 * Gson turns into a list of Enity_store that is pushed into the adapter with NotifyData. The two
 * buttons switch which of the views v1 and v2 is visible.
 */
package fly.secret.holiday.model.he;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_He;
import fly.secret.holiday.adapter.entity.Enity_store;
import fly.secret.holiday.model.BaseActivity;

import java.util.List;

public class ACT_He extends BaseActivity implements AdapterView.OnItemClickListener{

    private Button mBt_1;
    private Button mBt_2;
    private ListView mListView;
    private ImageView left_image_back;
    private View v1;
    private View v2;

    /**
     * Null until the first successful response, then replaced by each parsed list.
     */
    private List<Enity_store> l_store;
    private Adapter_He adapter;

    @Override
    public int getLayout() {
        return R.layout.act_he_primary;
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds a fresh Volley queue per call; Volley delivers both listeners on the main thread, so
     * the adapter can be updated directly. On an error the listener does nothing and the list
     * keeps whatever it showed.
     */
    private void Http() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                "http://www.server.example:8088/secretholiday",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Log.i("json", s);
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the List<Enity_store> element
                        // type that erasure would otherwise drop, so Gson builds Enity_store
                        // objects rather than maps.
                        l_store = gson.fromJson(s, new TypeToken<List<Enity_store>>() {
                        }.getType());
                        adapter.NotifyData(l_store);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }
        );
        queue.add(stringRequest);
    }

    @Override
    public void InitView() {
        super.InitView();
        mListView = (ListView)findViewById(R.id.he_primary_list);
        mBt_1 = (Button)findViewById(R.id.he_primary_bt_1);
        mBt_2 = (Button)findViewById(R.id.he_primary_bt_2);
        v1 = findViewById(R.id.he_primary_v1);
        v2 = findViewById(R.id.he_primary_v2);
        left_image_back = (ImageView)findViewById_(R.id.left_image_back);
        adapter = new Adapter_He(getApplicationContext());
        mListView.setAdapter(adapter);
        // Called after setAdapter so adapter is never null when the response arrives.
        Http();
    }

    @Override
    public void onInitListener() {
        super.onInitListener();
        mBt_1.setOnClickListener(this);
        mBt_2.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        left_image_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each button shows its own view and removes the other from layout, so exactly one of v1
        // and v2 is visible after a press.
        switch (v.getId()){
            case R.id.he_primary_bt_1:
                v1.setVisibility(View.VISIBLE);
                v2.setVisibility(View.GONE);
                break;
            case R.id.he_primary_bt_2:
                v1.setVisibility(View.GONE);
                v2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the tapped row's zero-based position is sent, as an int extra under the key "name";
        // the store data itself is not passed.
        Intent intent = new Intent(getApplicationContext(),ACT_He_Detail.class);
        intent.putExtra("name",position);
        startActivity(intent);
    }
}

/*
 * Generic list adapter that fetches its rows with a Volley GET, parses the reply with Gson into
 * `List<E>`, and refreshes. Until that list exists, it reports ten rows. Each row inflates
 * `list_act_message_p` and caches four child views in a `ViewHandle` tag, but no item data is
 * bound to them.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fly.secret.holiday.R;

import java.util.List;

public class Adapter_Message<E> extends BaseAdapter
{
	private Context context;
	private List<E> list;

	public Adapter_Message(Context context)
	{
		this.context = context;
	}

	public void Notify()
	{
        StringRequest stringRequest=new StringRequest(Request.Method.GET, null, new Response.Listener<String>()
        		{
					@Override
					public void onResponse(String response)
					{
						Gson gson=new Gson();
						list=gson.fromJson(response, new TypeToken<List<E>>(){}.getType());
						// Volley delivers responses on the main thread, so the refresh can be
						// requested here directly.
						Adapter_Message.this.notifyDataSetChanged();
					}
        		}, new Response.ErrorListener()
        		{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						
					}
        		});
        // A new request queue is created on every `Notify` call.
        RequestQueue requestQueue=Volley.newRequestQueue(context);
        requestQueue.add(stringRequest);
	}

	@Override
	public int getCount()
	{
		// Reports ten placeholder rows while `list` is null; `getItem` reads `list` directly, so
		// it needs a loaded list.
		return list!=null?list.size():10;
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHandle viewhandle;
		// A row is inflated only when none is given for reuse; otherwise its holder comes from the
		// tag.
		if (convertView == null)
		{
			viewhandle=new ViewHandle();
			convertView=LayoutInflater.from(context).inflate(R.layout.list_act_message_p, null);
			viewhandle.list_message_iv_1=(ImageView) convertView.findViewById(R.id.list_he_primary_iv_1);
			viewhandle.list_message_tv_title=(TextView) convertView.findViewById(R.id.list_message_tv_title);
			viewhandle.list_message_tv_content=(TextView) convertView.findViewById(R.id.list_message_tv_content);
			viewhandle.list_message_tv_people=(TextView) convertView.findViewById(R.id.list_message_tv_people);
			convertView.setTag(viewhandle);
		}else{
			viewhandle=(ViewHandle) convertView.getTag();
		}
		return convertView;
	}
	/**
	 * Holds one row's four child views so a reused row skips the `findViewById` lookups.
	 */
	private class ViewHandle
	{
    private ImageView list_message_iv_1;//图片显示
    
    private TextView list_message_tv_title;//活动标题
    
    private TextView list_message_tv_content;//内容
    
    private   TextView list_message_tv_people;//参加人数
	}
}

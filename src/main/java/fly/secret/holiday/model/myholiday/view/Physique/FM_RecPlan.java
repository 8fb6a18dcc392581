/*
 * Plan page fragment that shows a list backed by Adapter_Result. The activity calls GetView when
 * the plan page is current after the test result arrives. GetView resets the list with a fresh
 * adapter at once. It also sends a GET to address and resets the list again when that request
 * answers. The activity toggles haveView as pages change.
 */
package fly.secret.holiday.model.myholiday.view.Physique;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.Adapter_Result;
import fly.secret.holiday.adapter.entity.Enity_result;

public class FM_RecPlan extends Fragment {
	private View view;
	private Context context;
	private String address;
	private TextView textView, textView2, textView3;
	private ListView listview;
	private Enity_result enity_result;
	/**
	 * Starts false because the plan page is not shown first.
	 */
	public Boolean haveView = false;

	public FM_RecPlan() {
	}

	/**
	 * This context is used for GetView's Volley queue and adapters.
	 */
	public FM_RecPlan(Context context) {

		this.context = context;

	}

	/**
	 * onCreateView must already have run, because listview is set there.
	 */
	public void GetView() {
		
		Volley.newRequestQueue(context).add(
				new StringRequest(Request.Method.GET, address, new Response.Listener() {

					@Override
					public void onResponse(Object response) {
						Adapter_Result adap = new Adapter_Result(context);
						listview.setAdapter(adap);
						adap.NotifyDataSetChangeds();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}));
		
		// This reset happens straight away, without waiting for the request above.
		Adapter_Result adap = new Adapter_Result(context);
		listview.setAdapter(adap);
		adap.NotifyDataSetChangeds();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fm_rec_plan, null);
		listview = (ListView) view.findViewById(R.id.fm_listview);
		listview.setAdapter(new Adapter_Result(getActivity()));
		return view;
	}
}

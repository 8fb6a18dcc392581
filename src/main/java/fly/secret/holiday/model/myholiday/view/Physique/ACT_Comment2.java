/*
 * Resolves the extra "moth" against the JSON list saved as "listdata" to pick one Enity_title. It
 * shows that title and the matching image from R.array.sample_img, then loads the title's tips.
 * loadComment fetches a CommentInfo array by the title's id and puts each making into the makings
 * list behind an ArrayAdapter. When the first tip has both a start and an end time, they are
 * appended to the heading. An index outside the saved list closes the screen before any request is
 * made.
 */
package fly.secret.holiday.model.myholiday.view.Physique;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.CommentInfo;
import fly.secret.holiday.adapter.entity.Enity_title;
import fly.secret.holiday.common.Address;
import fly.secret.holiday.constant.Constant_GDrawableArray;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.model.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 节气小贴士：extra "moth" 是首页节气列表的行号（SavePara "listdata" 中的序号），
 * 按该节气的 id 从后台取小贴士（CommentInfo 数组），列出每条的 making。
 */
public class ACT_Comment2 extends BaseActivity {
	private View view;
	private ImageView leftBackIv;
	private TextView titleTv;
	private ImageView contentImageView;
	private TextView contentTextView;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and then followed
	 * by notifyDataSetChanged, never replaced.
	 */
	private List<String> makings = new ArrayList<String>();
	private Enity_title title;
	private int moth;

	@Override
	public int getLayout() {
		return R.layout.act_comment;
	}

	@Override
	public void initTitle() {
		view = findViewById(R.id.act_comment_titlebar);
		if (view != null) {
			leftBackIv = (ImageView) view.findViewById(R.id.left_image_back);
			titleTv = (TextView) view.findViewById(R.id.titlebar_tv_title);
			titleTv.setText("小贴士");
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void InitView() {
		contentImageView = (ImageView) findViewById_(R.id.act_comment_iv_content);
		contentTextView = (TextView) findViewById_(R.id.act_comment_content);
		listView = (ListView) findViewById_(R.id.act_comment_list);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, makings);
		listView.setAdapter(adapter);
	}

	@Override
	public void getDateSetView() {
		// -1 is the default when the extra is missing, and the range check below turns it into
		// finish.
		moth = getIntent().getIntExtra("moth", -1);
		List<Enity_title> titles = null;
		try {
			titles = new Gson().fromJson(SavePara.getPara(this, "listdata"),
					new TypeToken<List<Enity_title>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 点到列表头（-1）或列表已变化时没有对应的节气
		if (titles == null || moth < 0 || moth >= titles.size()) {
			finish();
			// finish does not stop this method. Without the return, titles.get would run with an
			// out-of-range index.
			return;
		}
		title = titles.get(moth);
		if (titleTv != null) {
			titleTv.setText(title.getTitle());
		}
		contentTextView.setText(title.getTitle());
		int[] imgs = new Constant_GDrawableArray(this).R_img(R.array.sample_img);
		// The image array can be shorter than the title list. For example, with 10 images, moth 9
		// gets imgs[9] and moth 10 keeps the layout's image.
		if (moth < imgs.length) {
			contentImageView.setImageResource(imgs[moth]);
		}
		loadComment();
	}

	private void loadComment() {
		Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET,
				Address.getComment(title.getId()), new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						List<CommentInfo> comments = null;
						try {
							comments = new Gson().fromJson(response,
									new TypeToken<List<CommentInfo>>() {
									}.getType());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The list is cleared before the check, so a reply with no tips or a
						// failed parse empties it.
						makings.clear();
						if (comments != null && comments.size() > 0) {
							CommentInfo first = comments.get(0);
							// Only the first tip's times are used. For example, a title "T" with
							// times "a" and "b" gives the heading "T  a ~ b".
							if (first.starttime != null && first.endtime != null) {
								contentTextView.setText(title.getTitle() + "  "
										+ first.starttime + " ~ " + first.endtime);
							}
							for (int i = 0; i < comments.size(); i++) {
								makings.add(comments.get(i).making);
							}
						} else {
							contentTextView.setText(title.getTitle() + "  暂无小贴士");
						}
						adapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ACT_Comment2.this, "网络异常", Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

	@Override
	public void onClick(View v) {
		// Only the back icon is handled; it was registered in initTitle.
		switch (v.getId()) {
		case R.id.left_image_back:
			finish();
			break;
		default:
			break;
		}
	}
}

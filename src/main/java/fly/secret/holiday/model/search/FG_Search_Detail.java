/*
 * A fragment whose whole view is the list_search_detail layout, inflated without attaching it so
 * the fragment manager adds it to the container.
 */
package fly.secret.holiday.model.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fly.secret.holiday.R;

/**
 * 文章详情页下方的区域（放在 search_detail_ll 中），tab 为调用方给的页签名。
 */
public class FG_Search_Detail extends Fragment {

	/**
	 * The no-argument constructor lets the framework recreate the fragment.
	 */
	public FG_Search_Detail() {
	}

	public FG_Search_Detail(String tab) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_search_detail, container, false);
	}
}

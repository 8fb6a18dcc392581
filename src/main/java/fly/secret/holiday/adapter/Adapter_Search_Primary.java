/*
 * Lists search results by title, one Enity_SearchArticle per row, using the list_search_primary
 * layout. Each row's single TextView is cached in a ViewHandlers tag. Rows are inflated with the
 * application context from MyApplication rather than the stored context. Notify swaps in a new
 * result list and refreshes, and a null list counts as empty.
 */
package fly.secret.holiday.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fly.secret.holiday.MyApplication;
import fly.secret.holiday.R;
import fly.secret.holiday.adapter.entity.Enity_SearchArticle;
import fly.secret.holiday.constant.ViewHandlers;

import java.util.List;

public class Adapter_Search_Primary extends BaseAdapter
{
	private List<Enity_SearchArticle> article;
	private Context context;

	public Adapter_Search_Primary(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.article != null ? article.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View canvertview, ViewGroup parent) {
		// Called only for positions below getCount, which is zero while the list is null.
		Enity_SearchArticle acl = article.get(position);
		ViewHandlers mViewHandlers = null;
		if (canvertview == null) {
			mViewHandlers = new ViewHandlers();

			// Inflation uses MyApplication's application-wide context, not the context passed to
			// the constructor.
			canvertview = LayoutInflater.from(
					MyApplication.getAppContext()).inflate(
					R.layout.list_search_primary, null);
			// @字段 tv_content
			mViewHandlers.Type_View_1 = (TextView) canvertview
					.findViewById(R.id.list_search_primary_tv_content);
			canvertview.setTag(mViewHandlers);
		} else {
			mViewHandlers = (ViewHandlers) canvertview.getTag();

		}
		((TextView) mViewHandlers.Type_View_1).setText(acl.getTitle());
		return canvertview;
	}

	/**
	 * Replaces the result list and refreshes, so the rows show the new titles.
	 */
	public void Notify(List<Enity_SearchArticle> article) {
		this.article = article;
		this.notifyDataSetChanged();
	}

}

/*
 * Lists the city names read from a raw UTF-8 resource and returns the tapped one to the caller
 * with RESULT_OK. getDateSetView reads the file into the cities list and binds an ArrayAdapter
 * straight to that list. Because of this, an item position in onItemClick indexes the same list.
 */
package fly.secret.holiday.model.setting.my.city;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import fly.secret.holiday.R;
import fly.secret.holiday.model.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：城市名来自 res/raw/china_city_name（UTF-8，每行一个城市），
 * 点一行后以 extra "city" 返回。
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ImageView leftBackIv;
	private TextView titleTv;
	private ListView listView;
	/**
	 * Appended to by readCities, and read by position in onItemClick.
	 */
	private List<String> cities = new ArrayList<String>();

	@Override
	public int getLayout() {
		return R.layout.act_setting_my_city;
	}

	@Override
	public void initTitle() {
		leftBackIv = (ImageView) findViewById_(R.id.left_image_back);
		titleTv = (TextView) findViewById_(R.id.titlebar_tv_title);
		if (titleTv != null) {
			titleTv.setText("选择城市");
		}
		if (leftBackIv != null) {
			leftBackIv.setOnClickListener(this);
		}
	}

	@Override
	public void InitView() {
		listView = (ListView) findViewById_(R.id.city_list);
	}

	@Override
	public void getDateSetView() {
		readCities();
		// Each row is city_item, with the name placed in its cityName text view.
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.city_item, R.id.cityName, cities));
	}

	@Override
	public void onInitListener() {
		listView.setOnItemClickListener(this);
	}

	private void readCities() {
		// Try-with-resources closes the reader and the raw stream on success and on error.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				getResources().openRawResource(R.raw.china_city_name), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Blank or whitespace-only lines are skipped, so positions count only real names.
				if (line.length() > 0) {
					cities.add(line);
				}
			}
		} catch (IOException e) {
			// On a read error the lines added so far stay, so the list may be short or empty.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The name as trimmed when it was read.
		intent.putExtra("city", cities.get(position));
		setResult(RESULT_OK, intent);
		finish();
	}
}

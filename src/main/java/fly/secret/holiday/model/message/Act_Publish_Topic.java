/*
 * Screen for posting a topic into a board. A post has a title, body text with a 1500-character
 * counter, up to four gallery photos and a board id, sent as one POST to
 * PathConstant.PUBLISHDYNAMIC with classify "0". The launching intent decides where the board
 * comes from: with "board" true it supplies parallel name and id arrays and the board row is
 * shown; otherwise it supplies one fixed "boardid" and the row is hidden. The board popup's item
 * click copies the chosen name into the label and the matching id into boardId, and publishing is
 * refused until boardId is set. Photo slots and upload follow the same scheme as
 * ACT_Publish_Dynamic, using request codes 10 to 13.
 */
package fly.secret.holiday.model.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import fly.secret.holiday.R;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.EmojiUtil;
import fly.secret.holiday.constant.PhotoUtils;
import fly.secret.holiday.constant.SavePara;
import fly.secret.holiday.constant.SmartPhoto;

import java.io.File;

import org.apache.http.Header;

/**
 * 发表话题
 * 
 * 
 */
public class Act_Publish_Topic extends Activity implements View.OnClickListener {
	// 板块布局的选择
	private LinearLayout topLayout;
	// 返回与发表按钮
	private ImageView backImageView;

	private TextView publishTextView;

	/**
	 * Set from the intent's "board" extra; true means the user picks the board here.
	 */
	private Boolean ifHasBoard = false;

	private ImageView[] imageViews = new ImageView[4];

	private String[] paths = new String[4];

	private File[] photoFiles = new File[4];

	private Uri[] uris = new Uri[4];

	private int i = 0;

	/**
	 * Board names from "boardarray", matched to ides by index.
	 */
	private String[] boards;

	private EditText titleEditText;

	private ImageView selectImageView;

	private TextView boardNameTextView;

	/**
	 * Board ids from the "boardid" string array, parallel to boards.
	 */
	private String[] ides;

	/**
	 * Stays null until it is set either from the intent's single "boardid" or by a popup pick; the
	 * publish branch checks it.
	 */
	private String boardId = null;

	private EditText inputEditText;

	private TextView canInputTextView;

	/**
	 * Kept up to date by the EmojiUtil callbacks and sent as content.
	 */
	private StringBuffer publishString = new StringBuffer();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish_topic);
		topLayout = (LinearLayout) findViewById(R.id.act_publish_ll_board);
		backImageView = (ImageView) findViewById(R.id.left_image_back);
		publishTextView = (TextView) findViewById(R.id.right_tv_function);
		topLayout = (LinearLayout) findViewById(R.id.act_publish_ll_board);
		imageViews[0] = (ImageView) findViewById(R.id.act_publish_topic_iv1);
		imageViews[1] = (ImageView) findViewById(R.id.act_publish_topic_iv2);
		imageViews[2] = (ImageView) findViewById(R.id.act_publish_topic_iv3);
		imageViews[3] = (ImageView) findViewById(R.id.act_publish_topic_iv4);
		titleEditText = (EditText) findViewById(R.id.act_publish_topic_et_title);
		selectImageView = (ImageView) findViewById(R.id.act_publish_topic_selectboard);
		inputEditText = (EditText) findViewById(R.id.act_publish_topic_et_input);
		canInputTextView = (TextView) findViewById(R.id.act_publish_topic_tv_caninput);
		boardNameTextView = (TextView) findViewById(R.id.act_publish_topic_boardname);
		publishTextView.setOnClickListener(this);
		// Both before and on-change hooks pass the edit's position and counts to EmojiUtil and
		// keep the buffer it returns.
		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("onTextChanged", "s:" + s + "start:" + start + "before:"
						+ before + "count:" + count);
				publishString = EmojiUtil.edittextOnTextChange(before, start,
						count, s, publishString);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				publishString = EmojiUtil.edittextBeforeTextChange(start, count,
						s, publishString);
				Log.e("beforeTextChanged", "s:" + s + "start:" + start
						+ "count:" + count);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is 1500 minus the length; 20 characters shows 还能输入1480字符.
				canInputTextView.setText("还能输入" + (1500 - s.length()) + "字符");
				Log.e("afterTextChanged", publishString.toString());
			}
		});
		backImageView.setOnClickListener(this);
		imageViews[0].setOnClickListener(this);
		imageViews[1].setOnClickListener(this);
		imageViews[2].setOnClickListener(this);
		imageViews[3].setOnClickListener(this);
		selectImageView.setOnClickListener(this);
		// With no extras at all, neither branch runs: boardId stays null and the board row keeps
		// its layout visibility.
		if (getIntent().getExtras() != null) {
			ifHasBoard = getIntent().getBooleanExtra("board", false);
			if (ifHasBoard) {
				// The array extras are read only in this branch, so boards and ides are null when
				// "board" is false.
				boards = getIntent().getStringArrayExtra("boardarray");
				ides = getIntent().getStringArrayExtra("boardid");
				topLayout.setVisibility(View.VISIBLE);
			} else {
				boardId = getIntent().getStringExtra("boardid");
				topLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Request codes for slots 0 to 3, matched by position in onActivityResult.
	 */
	private static final int[] RESULT_LOAD_IMAGES = new int[] { 10, 11, 12, 13 };

	/**
	 * Holds the latest board popup so its item click can dismiss it.
	 */
	private PopupWindow popupWindow;

	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.left_image_back:
			finish();
			break;
		case R.id.right_tv_function:
			if (SavePara.getPara(this, "userid") != null) {
				// The board is checked before the title and body, so a missing board is reported
				// first.
				if (boardId != null) {

					if (!TextUtils.isEmpty(inputEditText.getText().toString())
							&& !TextUtils.isEmpty(titleEditText.getText()
									.toString())) {
						String titleString = titleEditText.getText().toString();
						// Only slots with a non-empty path become Files.
						for (int i = 0; i < 4; i++) {
							if (paths[i] != null && !paths[i].equals("")) {
								photoFiles[i] = new File(paths[i]);
								Log.e("publish dynamic", "file" + i + ":"
										+ paths[i]);
							}
						}
						AsyncHttpClient httpClien = new AsyncHttpClient();
						RequestParams params = new RequestParams();
						int number = 0;
						// put with a File can throw FileNotFoundException; number ends as the
						// highest filled slot, for example 4 when only photoFiles[3] exists.
						try {
							if (photoFiles[0] != null
									&& photoFiles[0].exists()) {
								params.put("imag1", photoFiles[0]);
								number = 1;
							}
							if (photoFiles[1] != null
									&& photoFiles[1].exists()) {
								params.put("imag2", photoFiles[1]);
								number = 2;
							}
							if (photoFiles[2] != null
									&& photoFiles[2].exists()) {
								params.put("imag3", photoFiles[2]);
								number = 3;
							}
							if (photoFiles[3] != null
									&& photoFiles[3].exists()) {
								params.put("imag4", photoFiles[3]);
								number = 4;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						params.add("user_id", SavePara.getPara(this, "userid"));
						params.add("content", publishString.toString());
						// classify "0" marks a topic, and cyclassify carries the chosen board id.
						params.add("classify", "0");
						params.add("title",
								EmojiUtil.filterEmojiToNull(titleString));
						params.add("cyclassify", boardId);
						params.put("number", number);
						Log.e("publish dynamic", params.toString());
						// Turned off while the request runs, so a second tap posts nothing. Both
						// response callbacks turn it back on.
						publishTextView.setEnabled(false);
						httpClien.post(PathConstant.PUBLISHDYNAMIC, params,
								new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										publishTextView.setEnabled(true);
										String string = new String(
												responseBody);
										Log.e("publish dynamic", "response:"
												+ string);
										// Only a body equal to "200" counts as success; any other
										// body shows 发表失败 and keeps the screen open.
										if (string.equals("200")) {
											Toast.makeText(
													Act_Publish_Topic.this,
													"发表成功",
													Toast.LENGTH_SHORT).show();
											setResult(RESULT_OK);
											finish();
										} else {
											Toast.makeText(
													Act_Publish_Topic.this,
													"发表失败",
													Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody, Throwable error) {
										publishTextView.setEnabled(true);
										// no body when the connection itself failed
										Log.e("publish dynamic", "response:"
												+ (responseBody == null ? "" : new String(responseBody)));
										Toast.makeText(Act_Publish_Topic.this,
												"连接出错", Toast.LENGTH_SHORT)
												.show();

									}
								});
					} else {
						Toast.makeText(this, "请输入标题和内容", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "请选择板块", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.act_publish_topic_selectboard:
			// A new ListView and PopupWindow are built on every tap, listing the board names
			// through MyAdapter.
			ListView listView = new ListView(this);
			listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listView.setAdapter(new MyAdapter());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes both boards and ides, so the two intent arrays must share
					// length and order.
					boardNameTextView.setText(boards[position]);
					boardId = ides[position];
					// the pick closes the list
					popupWindow.dismiss();
				}
			});
			popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				// Shown below the select icon with no offset.
				popupWindow.showAsDropDown(selectImageView, 0, 0);
			}

			break;
		case R.id.act_publish_topic_iv1:
			select(RESULT_LOAD_IMAGES[0]);
			break;
		case R.id.act_publish_topic_iv2:
			select(RESULT_LOAD_IMAGES[1]);
			break;
		case R.id.act_publish_topic_iv3:
			select(RESULT_LOAD_IMAGES[2]);
			break;
		case R.id.act_publish_topic_iv4:
			select(RESULT_LOAD_IMAGES[3]);
			break;

		default:
			break;
		}
	}

	/** 从相册当中选择一张图片 */
	public void select(int requestCode) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setType("image/*");
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finds the slot whose request code matches; a cancelled pick or null data changes
		// nothing.
		for (int i = 0; i < 4; i++) {
			if (requestCode == RESULT_LOAD_IMAGES[i] && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				uris[i] = data.getData();
				paths[i] = PhotoUtils.getPath(this, selectedImage);
				// Filling slot i reveals slot i+1; slot 3 has no successor.
				if (i < 3) {
					imageViews[i + 1].setVisibility(View.VISIBLE);
				}
				imageViews[i].setImageBitmap(new SmartPhoto(this).loadBitmap(paths[i]));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lists board names for the popup; getCount is zero when no board array was passed in.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return boards == null ? 0 : boards.length;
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
			View view = null;
			ViewHandler viewHandler = null;
			// boards must be non-null here, which holds whenever getCount returned a positive
			// size.
			String boardName = boards[position];
			// A recycled row reuses the TextView kept in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				viewHandler = new ViewHandler();
				view = View.inflate(Act_Publish_Topic.this,
						R.layout.item_select_board, null);
				viewHandler.textView = (TextView) view
						.findViewById(R.id.item_select_board_tv1);
				view.setTag(viewHandler);
			} else {
				view = convertView;
				viewHandler = (ViewHandler) view.getTag();
			}

			viewHandler.textView.setText(boardName);
			return view;
		}

		private class ViewHandler {
			private TextView textView;
		}
	}

	/**
	 * Click handler bound to one board index; it writes only the board name into the label and
	 * leaves boardId unchanged.
	 */
	class MyListener implements View.OnClickListener {

		int which;

		public MyListener(int position) {
			this.which = position;
		}

		public void onClick(View v) {
			boardNameTextView.setText(boards[which]);
		}
	}

}

/*
 * Screen for posting a dynamic. A post has a title, body text with a 140-character counter and up
 * to four photos picked from the gallery, and all of it goes in one POST to
 * PathConstant.PUBLISHDYNAMIC. The body's TextWatcher passes every edit through EmojiUtil into
 * publishString, and that buffer, not the field's raw text, becomes the content parameter. Each
 * photo slot has its own request code: onActivityResult stores the picked path in paths, previews
 * it and reveals the next slot. Tapping the publish label turns the stored paths into files at
 * send time, and a server body of exactly "200" closes the screen with RESULT_OK.
 */
package fly.secret.holiday.model.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import fly.secret.holiday.constant.SmartPhoto;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import fly.secret.holiday.R;
import fly.secret.holiday.common.PathConstant;
import fly.secret.holiday.constant.EmojiUtil;
import fly.secret.holiday.constant.PhotoUtils;
import fly.secret.holiday.constant.SavePara;

import java.io.File;

import org.apache.http.Header;

/**
 * 发表动态
 * 
 * 
 */
public class ACT_Publish_Dynamic extends Activity implements View.OnClickListener {

	private ImageView imageView;

	/**
	 * Four photo slots; index i here matches paths, photoFiles, uris and RESULT_LOAD_IMAGES.
	 */
	private ImageView[] imageViews = new ImageView[4];

	private EditText inputEditText;

	private TextView rightTextView;

	private EditText titleEditText;

	private TextView canInputTextView;

	/**
	 * Gallery paths per slot, set by onActivityResult; null until that slot is chosen.
	 */
	private String[] paths = new String[4];

	/**
	 * Built from paths on each publish tap; an entry set by an earlier tap stays in place.
	 */
	private File[] photoFiles = new File[4];

	/**
	 * Replaced by whatever EmojiUtil returns on every edit, and sent as the post content.
	 */
	private StringBuffer publishString = new StringBuffer();

	private Uri[] uris = new Uri[4];

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish_dynamic);

		imageView = (ImageView) findViewById(R.id.left_image_back);
		imageViews[0] = (ImageView) findViewById(R.id.act_publish_dynamic_iv1);
		imageViews[1] = (ImageView) findViewById(R.id.act_publish_dynamic_iv2);
		imageViews[2] = (ImageView) findViewById(R.id.act_publish_dynamic_iv3);
		imageViews[3] = (ImageView) findViewById(R.id.act_publish_dynamic_iv4);
		inputEditText = (EditText) findViewById(R.id.act_publish_dynamic_et_input);
		rightTextView = (TextView) findViewById(R.id.right_tv_function);
		titleEditText = (EditText) findViewById(R.id.act_publish_dynamic_et_title);
		canInputTextView = (TextView) findViewById(R.id.act_publish_dynamic_tv_caninput);
		// beforeTextChanged and onTextChanged both hand the edit's start and counts to EmojiUtil
		// and keep the buffer it returns, so publishString is updated on both sides of every
		// change.
		inputEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				publishString = EmojiUtil.edittextOnTextChange(before, start, count, s, publishString);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				publishString = EmojiUtil.edittextBeforeTextChange(start, count, s,publishString);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is 140 minus the current length; for example, 12 characters
				// shows 还能输入128字符.
				canInputTextView.setText("还能输入" + (140 - s.length()) + "字符");
				Log.e("afterTextChanged", s.toString());
			}
		});
		imageViews[0].setOnClickListener(this);
		imageViews[1].setOnClickListener(this);
		imageViews[2].setOnClickListener(this);
		imageViews[3].setOnClickListener(this);
		imageView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);

	}

	/**
	 * Request codes for the four gallery picks; the code at position i routes a result back to
	 * slot i in onActivityResult.
	 */
	private static final int[] RESULT_LOAD_IMAGES = new int[] { 15, 16, 17, 18 };

	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.left_image_back:
			finish();
			break;
		// 点击发表按钮
		case R.id.right_tv_function:
			// A stored "userid" counts as logged in; the same value is sent as user_id.
			if (SavePara.getPara(this, "userid") != null) {
				// Both the body and the title must be non-empty before anything is sent.
				if (!TextUtils.isEmpty(inputEditText.getText().toString())
						&& !TextUtils.isEmpty(titleEditText.getText()
								.toString())) {
					String titleString = titleEditText.getText().toString();
					// Only slots with a non-empty path get a File; a slot never filled keeps null.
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
					// RequestParams.put with a File can throw FileNotFoundException, hence the
					// try. number ends as the highest filled slot, not a count: with photos only
					// in photoFiles[0] and photoFiles[2], number becomes 3.
					try {
						if (photoFiles[0] != null && photoFiles[0].exists()) {
							params.put("imag1", photoFiles[0]);
							number = 1;
						}
						if (photoFiles[1] != null && photoFiles[1].exists()) {
							params.put("imag2", photoFiles[1]);
							number = 2;
						}
						if (photoFiles[2] != null && photoFiles[2].exists()) {
							params.put("imag3", photoFiles[2]);
							number = 3;
						}
						if (photoFiles[3] != null && photoFiles[3].exists()) {
							params.put("imag4", photoFiles[3]);
							number = 4;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					params.add("user_id", SavePara.getPara(this, "userid"));
					params.add("content", publishString.toString());
					// classify "1" with an empty cyclassify; the topic screen sends "0" and a
					// board id to the same URL.
					params.add("classify", "1");
					// The title is passed through EmojiUtil.filterEmojiToNull, while the content
					// goes out as publishString.
					params.add("title",EmojiUtil.filterEmojiToNull(titleString));
					params.add("cyclassify", "");
					params.put("number", number);
					Log.e("publish dynamic", params.toString());
					Log.e("publish dynamic", PathConstant.PUBLISHDYNAMIC);

					// Turned off while the request runs, so a second tap posts nothing. Both
					// response callbacks turn it back on.
					rightTextView.setEnabled(false);
					httpClien.post(PathConstant.PUBLISHDYNAMIC, params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {
									rightTextView.setEnabled(true);
									Log.e("TAGSS", "msg = " + statusCode);
									Log.e("TAGSS", "msg = " + responseBody);
									String string = new String(responseBody);
									Log.e("publish dynamic", "response:"
											+ string);
									// Success is read from the response body, which must be the
									// text "200"; the HTTP status code is only logged.
									if (string.equals("200")) {
										Toast.makeText(ACT_Publish_Dynamic.this, "发表成功",
												Toast.LENGTH_SHORT).show();
										setResult(RESULT_OK);
										finish();
									} else {
										Toast.makeText(ACT_Publish_Dynamic.this, "发表失败",
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									rightTextView.setEnabled(true);
									// no body when the connection itself failed
									Log.e("publish dynamic", "response:"
											+ (responseBody == null ? "" : new String(responseBody)));
									Toast.makeText(ACT_Publish_Dynamic.this, "连接出错",
											Toast.LENGTH_SHORT).show();

								}
							});
				} else {
					Toast.makeText(this, "请输入标题和内容", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.act_publish_dynamic_iv1:
			select(RESULT_LOAD_IMAGES[0]);
			break;
		case R.id.act_publish_dynamic_iv2:
			select(RESULT_LOAD_IMAGES[1]);
			break;
		case R.id.act_publish_dynamic_iv3:
			select(RESULT_LOAD_IMAGES[2]);
			break;
		case R.id.act_publish_dynamic_iv4:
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
		// Finds the slot whose request code matches; a cancelled pick or null data leaves every
		// slot untouched.
		for (int i = 0; i < 4; i++) {
			if (requestCode == RESULT_LOAD_IMAGES[i] && resultCode == RESULT_OK
					&& null != data) {
				Uri selectedImage = data.getData();
				uris[i] = data.getData();
				paths[i] = PhotoUtils.getPath(this, selectedImage);
				// Filling slot i makes slot i+1 visible, so slots open one after another; slot 3
				// has no successor.
				if (i < 3) {
					imageViews[i + 1].setVisibility(View.VISIBLE);
				}

				// The preview bitmap is loaded through SmartPhoto after setting its height to 800
				// and width to 480.
				SmartPhoto smartPhoto = new SmartPhoto(this);
				smartPhoto.setPhotoHeight(800);
				smartPhoto.setPhotoWidth(480);
				imageViews[i].setImageBitmap(smartPhoto.loadBitmap(paths[i]));

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

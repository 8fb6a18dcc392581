/*
 * Opens the system share chooser with a fixed subject and text, started from the stored context.
 */
package fly.secret.holiday.wxapi;

import android.content.Context;
import android.content.Intent;

/**
 * 分享应用：用系统分享面板发送一段文字（微信等已安装的应用会出现在面板中）。
 */
public class ShareWX {
	private Context context;

	public ShareWX(Context context) {
		this.context = context;
	}

	public void IniShare() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "秘密假期");
		intent.putExtra(Intent.EXTRA_TEXT, "我在用“秘密假期”记录经期和健康，推荐给你！");
		// The chooser makes the user pick a target even if a default share app is set.
		Intent chooser = Intent.createChooser(intent, "分享到");
		// 调用方传入的是 ApplicationContext，需要新任务栈
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}

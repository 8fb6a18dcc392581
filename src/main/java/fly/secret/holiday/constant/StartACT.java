/*
 * Opens the given activity class from the given context as soon as it is constructed.
 */
package fly.secret.holiday.constant;

import android.content.Context;
import android.content.Intent;

/**
 * 下一层页面
 * 
 */
public class StartACT {

	public StartACT(Context context,Class cls) {
		Intent intent = new Intent(context,cls);
		context.startActivity(intent);
	}

}

/*
 * Keeps one shared stack of activities, created lazily under a lock, so screens can be closed from
 * the top, all at once, or just forgotten.
 */
package fly.secret.holiday.constant;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity堆栈管理
 */
public class ActivityStack {

    private Stack<Activity> activities;
	private static ActivityStack instance;
	
	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}
	
	private ActivityStack() {
		activities = new Stack<Activity>();
	}
	
	public void add(Activity activity) {
		activities.add(activity);
	}
	
	public void finish() {
		// Pops before finishing; calling it on an empty stack throws EmptyStackException.
		activities.pop().finish();
	}	
	
	
	public void finishAll() {
		while (!activities.empty()) {
			activities.pop().finish();
		}
	}
	
	/**
	 * 清空堆栈，不结束Activity
	 */
	public void pop(){
			while (!activities.empty()) {
				activities.pop();
			}	
	}	
}

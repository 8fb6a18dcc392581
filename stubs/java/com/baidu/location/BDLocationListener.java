/* Stand-in for the Baidu location SDK (com.baidu.location), written from this app's callers: receives location fixes on the main thread. */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

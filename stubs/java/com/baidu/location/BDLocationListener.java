// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK, served by no registry):
// written from the app's calls, not the maker's code.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}

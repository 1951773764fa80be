// Device stand-in for the Baidu location SDK: on start it reports to its listeners the last
// fix Android's LocationManager knows (GPS first, then network), or locType 167 when there is
// none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is ignored, unlike the Baidu client, which locates by its settings.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	/**
	 * Listeners are called once, right away, on the calling thread, unlike the Baidu client, which
	 * locates in the background.
	 */
	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		BDLocation location = new BDLocation();
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		location.setLocType(61);
		if (fix == null) {
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			location.setLocType(161);
		}
		if (fix == null) {
			location.setLocType(167);
		} else {
			location.setLatitude(fix.getLatitude());
			location.setLongitude(fix.getLongitude());
		}
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
	}
}

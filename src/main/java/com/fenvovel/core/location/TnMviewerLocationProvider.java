/*
 * Fetches one comma-separated position record from a socket server and turns it into an Android
 * Location for the mock provider base class. The host:port address comes from the
 * "location.mviewer.server.url" config value and can be replaced through setMviewerUrl or
 * setSocketHost. Each getLocationDelegate call opens a new connection through getMViewerData,
 * reads until the server closes the stream, then parses the fields in order.
 */
package com.fenvovel.core.location;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.Socket;

class TnMviewerLocationProvider extends TnMockLocationProvider {
	protected String socketHost;
	protected int socketPort;

	public TnMviewerLocationProvider(LocationListenerDelegate listenerDelegate,TnLocationConfig cfg) {
		super(TnLocationManager.TnLocationProvider.mviewer,listenerDelegate);
		// The value is split at its first colon; with no colon, substring throws, and a
		// non-numeric port makes parseInt throw, so construction fails.
		String url = cfg.getProperty("location.mviewer.server.url").trim();
		int idx = url.indexOf(":");
		setSocketHost(url.substring(0, idx).trim(),
					  Integer.parseInt(url.substring(idx+1).trim()));
	}
	public void setMviewerUrl(String url) {
		// Null or empty input leaves the current host and port unchanged.
		if (!TextUtils.isEmpty(url)) {
			url = url.trim();
			int idx = url.indexOf(":");
			setSocketHost(url.substring(0, idx).trim(),
						  Integer.parseInt(url.substring(idx+1).trim()));
		}
	}
	public void setSocketHost(String host, int port) {
		socketHost = host;
		socketPort = port;
	}

	// Expected data: time,lat,lon,speed,heading,accuracy[,satellites]; lat/lon in 1e-5 degrees
	@Override
	protected Location getLocationDelegate(int timeout) throws Throwable {
		String mviewerLocStr = getMViewerData(timeout);
		if (mviewerLocStr!=null && mviewerLocStr.length() != 0) {
			Location location = new Location(mockProvider.name());
			// A field is consumed only when a comma follows it, which leaves the last field for
			// the accuracy step. Example: "1000,4000000,-7400000,89,90,20,7" gives time 1000,
			// latitude 40.0, longitude -74.0, speed 10.0, bearing 90, accuracy 163840/7358 ≈ 22.27
			// and 7 satellites.
			int idx = mviewerLocStr.indexOf(",");
			if (idx >= 0) {
				String t = mviewerLocStr.substring(0, idx);
				location.setTime(Long.parseLong(t));
				mviewerLocStr = mviewerLocStr.substring(idx+1);
			}
			idx = mviewerLocStr.indexOf(",");
			if (idx >=0) {
				String lat = mviewerLocStr.substring(0, idx);
				location.setLatitude(Integer.parseInt(lat)/100000.0);
				mviewerLocStr = mviewerLocStr.substring(idx+1);
			}
			idx = mviewerLocStr.indexOf(",");
			if (idx >=0) {
				String lon = mviewerLocStr.substring(0, idx);
				location.setLongitude(Integer.parseInt(lon)/100000.0);
				mviewerLocStr = mviewerLocStr.substring(idx+1);
			}

			idx = mviewerLocStr.indexOf(",");
			if (idx >=0) {
				String speed = mviewerLocStr.substring(0,idx);
				location.setSpeed(Integer.parseInt(speed)*10.0f/89.0f);
				mviewerLocStr = mviewerLocStr.substring(idx+1);
			}
			idx = mviewerLocStr.indexOf(",");
			if (idx >= 0) {
				String heading = mviewerLocStr.substring(0,idx);
				location.setBearing(Integer.parseInt(heading));
				mviewerLocStr = mviewerLocStr.substring(idx+1);
			}
			idx = mviewerLocStr.indexOf(",");
			if(idx >= 0) {
				String accuracy = mviewerLocStr.substring(0,idx);
				location.setAccuracy((float)(Integer.parseInt(accuracy)<<13)/7358f);
				String info = mviewerLocStr.substring(idx+1);
				// Narrowing to byte wraps values above 127, e.g. 200 becomes -56.
				byte nsv = (byte)Integer.parseInt(info);
				if(location.getExtras()==null){
					location.setExtras(new Bundle());
				}
				location.getExtras().putInt("satellites", nsv);
			} else {
				// With no comma left, the rest is parsed as accuracy and no satellites extra is
				// set.
				location.setAccuracy((float)(Integer.parseInt(mviewerLocStr)<<13)/7358f);
			}
			return location;
		}
		throw new IllegalStateException("can't retrieve mviewer gps data.");
	}
	protected String getMViewerData(int timeout) throws Throwable {
		try (Socket mviewerSocket = new Socket(socketHost,socketPort);
			 InputStream inputStream = mviewerSocket.getInputStream()) {
			// The timeout covers each read, not the connect above; a slower read throws
			// SocketTimeoutException out of this method.
			mviewerSocket.setSoTimeout(timeout);
			byte[] buffer = new byte[512];
			StringBuilder response = new StringBuilder();
			int read;
			while ((read=inputStream.read(buffer))!=-1) {
				response.append(new String(buffer,0,read));
			}
			return response.toString();
		}
	}
}

package com.fenvovel.foundation.vo;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A point keeps its coordinates through a Parcel and through its JSON form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LatLonTest {

    private static LatLon point() {
        LatLon latLon = new LatLon();
        latLon.setLat(37.38605);
        latLon.setLon(-122.08385);
        return latLon;
    }

    @Test
    public void travelsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(point(), 0);
        parcel.setDataPosition(0);
        LatLon copy = parcel.readParcelable(LatLon.class.getClassLoader());
        parcel.recycle();
        assertEquals(37.38605, copy.getLat(), 0);
        assertEquals(-122.08385, copy.getLon(), 0);
    }

    @Test
    public void travelsThroughJson() throws JSONException {
        JSONObject json = new JSONObject(point().toJsonPacket().toString());
        assertEquals(37.38605, json.getDouble("lat"), 0);
        LatLon copy = new LatLon();
        copy.fromJSonPacket(json);
        assertEquals(37.38605, copy.getLat(), 0);
        assertEquals(-122.08385, copy.getLon(), 0);
    }

    @Test(expected = JSONException.class)
    public void aMissingCoordinateIsAnError() throws JSONException {
        new LatLon().fromJSonPacket(new JSONObject("{\"lat\": 1.5}"));
    }
}

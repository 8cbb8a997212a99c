package com.fenvovel.map.vo;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A guidance segment keeps its turn information through a Parcel, as a route handed to a screen does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuidanceSegmentTest {

    @Test
    public void turnInfoTravelsThroughAParcel() {
        TurnInfo turnInfo = new TurnInfo();
        turnInfo.setFromRoadtype(GuidanceRoadType.GRT_HIGHWAY);
        turnInfo.setToRoadtype(GuidanceRoadType.GRT_LOCAL);
        turnInfo.setNthTurn(2);
        GuidanceSegment segment = new GuidanceSegment();
        segment.setTurnInfo(turnInfo);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(segment, 0);
        parcel.setDataPosition(0);
        GuidanceSegment copy = parcel.readParcelable(GuidanceSegment.class.getClassLoader());
        parcel.recycle();

        assertEquals(GuidanceRoadType.GRT_HIGHWAY, copy.getTurnInfo().getFromRoadtype());
        assertEquals(GuidanceRoadType.GRT_LOCAL, copy.getTurnInfo().getToRoadtype());
        assertEquals(2, copy.getTurnInfo().getNthTurn());
    }
}

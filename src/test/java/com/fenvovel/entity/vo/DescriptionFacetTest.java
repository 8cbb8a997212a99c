package com.fenvovel.entity.vo;

import static org.junit.Assert.assertNotNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A description facet travels through a Parcel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DescriptionFacetTest {

    @Test
    public void travelsThroughAParcelWithoutASource() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(new DescriptionFacet(), 0);
        parcel.setDataPosition(0);
        DescriptionFacet copy = parcel.readParcelable(DescriptionFacet.class.getClassLoader());
        parcel.recycle();
        assertNotNull(copy);
    }
}

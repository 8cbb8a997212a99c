package com.fenvovel.scout.data.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A contact keeps its fields and their kinds through a Parcel and through its JSON form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactTest {

    private static Contact contact() {
        Contact contact = new Contact();
        contact.setId("42");
        contact.setName("Ann Lee");
        contact.setAddress("1 Main St, Springfield");
        contact.setAddressType(Contact.AddressType.work);
        contact.setPhone("555-0100", Contact.PhoneType.mobile);
        return contact;
    }

    private static void assertSame(Contact expected, Contact actual) {
        assertEquals(expected.getId(), actual.getId());
        assertEquals(expected.getName(), actual.getName());
        assertEquals(expected.getAddress(), actual.getAddress());
        assertEquals(expected.getAddressType(), actual.getAddressType());
        assertEquals(expected.getPhone(), actual.getPhone());
        assertEquals(expected.getPhoneType(), actual.getPhoneType());
    }

    @Test
    public void travelsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(contact(), 0);
        parcel.setDataPosition(0);
        Contact copy = parcel.readParcelable(Contact.class.getClassLoader());
        parcel.recycle();
        assertSame(contact(), copy);
    }

    @Test
    public void travelsThroughJson() throws JSONException {
        Contact copy = new Contact();
        copy.fromJSonPacket(new JSONObject(contact().toJsonPacket().toString()));
        assertSame(contact(), copy);
    }

    @Test
    public void unsetFieldsStayUnset() throws JSONException {
        Contact only = new Contact();
        only.setName("Bo");
        Parcel parcel = Parcel.obtain();
        only.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Contact copy = Contact.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNull(copy.getPhoneType());
        copy.fromJSonPacket(only.toJsonPacket());
        assertEquals("Bo", copy.getName());
        assertNull(copy.getAddressType());
    }
}

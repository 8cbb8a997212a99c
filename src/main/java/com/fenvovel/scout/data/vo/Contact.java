package com.fenvovel.scout.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry read from the phone's contacts: its id, display name and e-mail, with one postal address
 * or one phone number and the kind of each.
 */
public class Contact implements JsonPacket {

    /** The kind of a contact's phone number. */
    public enum PhoneType {
        home, mobile, work, other
    }

    /** The kind of a contact's postal address. */
    public enum AddressType {
        home, work, other
    }

    private String id;
    private String name;
    private String address;
    private AddressType addressType;
    private String phone;
    private PhoneType phoneType;
    private String email;

    public Contact() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public AddressType getAddressType() {
        return addressType;
    }

    public void setAddressType(AddressType addressType) {
        this.addressType = addressType;
    }

    public String getPhone() {
        return phone;
    }

    public PhoneType getPhoneType() {
        return phoneType;
    }

    public void setPhone(String phone, PhoneType phoneType) {
        this.phone = phone;
        this.phoneType = phoneType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Null fields are left out; the types are written by name.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("address", address);
        json.put("address_type", addressType == null ? null : addressType.name());
        json.put("phone", phone);
        json.put("phone_type", phoneType == null ? null : phoneType.name());
        json.put("email", email);
        return json;
    }

    /**
     * A missing key sets its field to null; an unknown type name throws IllegalArgumentException.
     */
    @Override
    public void fromJSonPacket(JSONObject json) throws JSONException {
        id = json.has("id") ? json.getString("id") : null;
        name = json.has("name") ? json.getString("name") : null;
        address = json.has("address") ? json.getString("address") : null;
        addressType = json.has("address_type") ? AddressType.valueOf(json.getString("address_type")) : null;
        phone = json.has("phone") ? json.getString("phone") : null;
        phoneType = json.has("phone_type") ? PhoneType.valueOf(json.getString("phone_type")) : null;
        email = json.has("email") ? json.getString("email") : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; a null type is written as a null name.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(addressType == null ? null : addressType.name());
        dest.writeString(phone);
        dest.writeString(phoneType == null ? null : phoneType.name());
        dest.writeString(email);
    }

    protected Contact(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.address = in.readString();
        String type = in.readString();
        this.addressType = type == null ? null : AddressType.valueOf(type);
        this.phone = in.readString();
        type = in.readString();
        this.phoneType = type == null ? null : PhoneType.valueOf(type);
        this.email = in.readString();
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}

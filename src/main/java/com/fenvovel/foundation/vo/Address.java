/*
 * Value object for a postal address that is filled from the proto Address message, a JSON object
 * or an Android Parcel, and written back to JSON or a Parcel. Street and cross street are nested
 * Street objects converted through their own matching methods, and country is an enum carried by
 * constant name in every format.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Address implements JsonPacket, Parcelable{
    private String formattedAddress;
    private String houseNumber;
    private String suite;
    private String subStreet;
    private Street street;
    private Street crossStreet;
    private String subLocality;
    private String locality;
    private String city;
    private String county;
    private String state;
    /**
     * Starts as UNKNOWN; toJsonPacket and writeToParcel call country.name(), so it must stay
     * non-null.
     */
    private Country country = Country.UNKNOWN;
    private String postalCode;

    /**
     * Leaves every field null except country.
     */
    public Address(){}

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getSuite() {
        return suite;
    }

    public void setSuite(String suite) {
        this.suite = suite;
    }

    public String getSubStreet() {
        return subStreet;
    }

    public void setSubStreet(String subStreet) {
        this.subStreet = subStreet;
    }

    public Street getStreet() {
        return street;
    }

    public void setStreet(Street street) {
        this.street = street;
    }

    public Street getCrossStreet() {
        return crossStreet;
    }

    public void setCrossStreet(Street crossStreet) {
        this.crossStreet = crossStreet;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Absent string fields are set to null, but an absent street, cross street or country leaves
     * the current value, so a reused instance keeps those three from earlier; only the formatted
     * address is trimmed.
     */
    public void fromProto(com.fenvovel.proto.common.Address address){
        this.formattedAddress = address.hasFormattedAddress()?address.getFormattedAddress().trim():null;
        this.houseNumber = address.hasHouseNumber()?address.getHouseNumber():null;
        this.suite = address.hasSuite()?address.getSuite():null;
        this.subStreet = address.hasSubStreet()?address.getSubStreet():null;
        if(address.hasStreet()){
            this.street = new Street();
            this.street.fromProto(address.getStreet());
        }
        if(address.hasCrossStreet()){
            this.crossStreet = new Street();
            this.crossStreet.fromProto(address.getCrossStreet());
        }
        this.subLocality = address.hasSubLocality()?address.getSubLocality():null;
        this.locality = address.hasLocality()?address.getLocality():null;
        this.city = address.hasCity()?address.getCity():null;
        this.state = address.hasState()?address.getState():null;
        this.county = address.hasCounty()?address.getCounty():null;
        if(address.hasCountry()){
            // The proto enum is mapped by constant name, so valueOf throws
            // IllegalArgumentException if Country has no constant of the same name.
            this.country = Country.valueOf(address.getCountry().name());
        }
        this.postalCode = address.hasPostalCode()?address.getPostalCode():null;
    }

    /**
     * Shows the JSON form and falls back to Object.toString if building it fails.
     */
    @Override
    public String toString() {
        try{
            return toJsonPacket().toString();
        }catch (JSONException e){
            return super.toString();
        }
    }

    /**
     * Keys are snake_case. Android's JSONObject.put removes the key when the value is null, so
     * unset string fields are omitted and fromJSonPacket maps the missing key back to null; nested
     * streets are omitted when null.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject packet = new JSONObject();
        packet.put("formatted_address", this.formattedAddress);
        packet.put("house_number", this.houseNumber);
        packet.put("suite", this.suite);
        packet.put("sub_street", this.subStreet);
        if(this.street != null){
            packet.put("street", this.street.toJsonPacket());
        }
        if(this.crossStreet != null){
            packet.put("cross_street", this.crossStreet.toJsonPacket());
        }
        packet.put("sub_locality", this.subLocality);
        packet.put("locality", this.locality);
        packet.put("city", this.city);
        packet.put("county", this.county);
        packet.put("state", this.state);
        packet.put("country", this.country.name());
        packet.put("postal_code", this.postalCode);
        return packet;
    }

    /**
     * Mirrors toJsonPacket: a missing string key gives null, while a missing street, cross street
     * or country keeps the current value; an unknown country name makes valueOf throw
     * IllegalArgumentException.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException {
        this.formattedAddress = json.has("formatted_address")?json.getString("formatted_address").trim():null;
        this.houseNumber = json.has("house_number")?json.getString("house_number"):null;
        this.suite = json.has("suite")?json.getString("suite"):null;
        this.subStreet = json.has("sub_street")?json.getString("sub_street"):null;
        if(json.has("street")){
            this.street = new Street();
            this.street.fromJSonPacket(json.getJSONObject("street"));
        }
        if(json.has("cross_street")){
            this.crossStreet = new Street();
            this.crossStreet.fromJSonPacket(json.getJSONObject("cross_street"));
        }
        this.subLocality = json.has("sub_locality")?json.getString("sub_locality"):null;
        this.locality = json.has("locality")?json.getString("locality"):null;
        this.city = json.has("city")?json.getString("city"):null;
        this.county = json.has("county")?json.getString("county"):null;
        this.state = json.has("state")?json.getString("state"):null;
        if(json.has("country")){
            this.country = Country.valueOf(json.getString("country"));
        }
        this.postalCode = json.has("postal_code")?json.getString("postal_code"):null;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the Parcel format: the Parcel constructor reads the same thirteen values
     * in exactly this order, so an added field must go at the same position in both. Strings may
     * be null, and writeParcelable records a null street as well.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.formattedAddress);
        dest.writeString(this.houseNumber);
        dest.writeString(this.suite);
        dest.writeString(this.subStreet);
        dest.writeParcelable(this.street, flags);
        dest.writeParcelable(this.crossStreet, flags);
        dest.writeString(this.subLocality);
        dest.writeString(this.locality);
        dest.writeString(this.city);
        dest.writeString(this.county);
        dest.writeString(this.state);
        dest.writeString(this.country.name());
        dest.writeString(this.postalCode);
    }

    protected Address(Parcel in) {
        this.formattedAddress = in.readString();
        this.houseNumber = in.readString();
        this.suite = in.readString();
        this.subStreet = in.readString();
        // The Street class loader lets readParcelable resolve the class name that writeParcelable
        // recorded.
        this.street = in.readParcelable(Street.class.getClassLoader());
        this.crossStreet = in.readParcelable(Street.class.getClassLoader());
        this.subLocality = in.readString();
        this.locality = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.state = in.readString();
        // Reads the name written by writeToParcel; valueOf throws IllegalArgumentException for a
        // name Country lacks.
        this.country = Country.valueOf(in.readString());
        this.postalCode = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Address objects, and arrays of them,
     * from a Parcel.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}

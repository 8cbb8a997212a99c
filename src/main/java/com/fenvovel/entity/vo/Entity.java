/*
 * Models one search-result place, either a point of interest or an address, with contact details,
 * categories, a display address and geocoded points. fromJSonPacket fills it from a JSON object,
 * toJsonPacket writes a JSON object back under the same keys, and the Parcel constructor mirrors
 * writeToParcel field by field. Missing string keys become null and a missing permanently_closed
 * becomes false, while price_level and last_update_time keep their -1 defaults. A missing
 * entity_type is inferred from the shape of the id.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Entity implements JsonPacket {
    private String name;            // @"name"
    private ArrayList<String> categories = new ArrayList<>();            //@"category"
    private String phoneNumber;     // @"phone_number"
    private Address displayAddress ;     // @"display_address"
    private LatLon rooftopGeocode;                         // @"rooftop_geocode"
    private List<LatLon> entranceGeocodes = new ArrayList<>();                         // @"entrance_geocode"

    private String entityId;            // @"entity_id"
    private String logoUrl;         // @"logo_url"
    private String website;         // @"website"
    private String email;           // @"email"
    /**
     * Defaults to Address. fromJSonPacket always replaces it, either from entity_type or by
     * inference, and never leaves it null.
     */
    private EntityType entityType = EntityType.Address;   // @"entity_type"
    private String newEntityId;         //@"new_entity_id"


    private boolean permanentlyClosed; //@"permanently_closed"

    /**
     * -1 marks an unknown price level or update time; fromJSonPacket overwrites these only when
     * the matching key is present.
     */
    private int priceLevel = -1;
    private long lastUpdateTime = -1;

    public Entity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returns the field itself, so changes made by callers alter this entity.
     */
    public ArrayList<String> getCategories() {
        return categories;
    }

    /**
     * Appends as given, with no check for duplicates or null.
     */
    public void addCategory(String category) {
        this.categories.add(category);
    }

    public Address getAddress() {
        return displayAddress;
    }

    public void setAddress(Address address) {
        this.displayAddress = address;
    }

    public LatLon getRooftopGeocode() {
        return rooftopGeocode;
    }

    public void setRooftopGeocode(LatLon rooftopGeocode) {
        this.rooftopGeocode = rooftopGeocode;
    }

    public List<LatLon> getEntranceGeocodes() {
        return entranceGeocodes;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public String getEntityNewId() {
        return newEntityId;
    }

    public boolean isPermanentlyClosed() {
        return permanentlyClosed;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Reads each key only when it is present, and a present key of the wrong JSON type throws
     * JSONException from its getter. Categories are appended to the existing list, while
     * entrance_geocode replaces its list wholesale.
     */
    public void fromJSonPacket(JSONObject source) throws JSONException {
        this.name = source.has("name") ? source.getString("name") : null;
        this.entityId = source.has("entity_id") ? source.getString("entity_id") : null;
        this.phoneNumber = source.has("phone_number") ? source.getString("phone_number") : null;
        if (source.has("category")) {
            JSONArray categoryObject = source.getJSONArray("category");
            for (int i = 0; i < categoryObject.length(); i++) {
                this.addCategory(categoryObject.getString(i));
            }
        }

        if (source.has("display_address")) {
            // A fresh Address is filled from the nested object; when the key is absent, the
            // current address is kept.
            this.displayAddress = new Address();
            this.displayAddress.fromJSonPacket(source.getJSONObject("display_address"));
        }

        if (source.has("rooftop_geocode")) {
            this.rooftopGeocode = new LatLon();
            this.rooftopGeocode.fromJSonPacket(source.getJSONObject("rooftop_geocode"));
        }

        if (source.has("entrance_geocode")) {
            JSONArray points = source.getJSONArray("entrance_geocode");
            List<LatLon> geos = new ArrayList<>();
            for (int i = 0; i < points.length(); i++) {
                LatLon latlon = new LatLon();
                latlon.fromJSonPacket(points.getJSONObject(i));
                geos.add(latlon);
            }
            // The new list is assigned only after every point has parsed, so a JSONException
            // partway through leaves the old list in place.
            this.entranceGeocodes = geos;
        }

        this.logoUrl = source.has("logo_url") ? source.getString("logo_url") : null;
        this.website = source.has("website") ? source.getString("website") : null;
        this.email = source.has("email") ? source.getString("email") : null;

        // If fromString returns null, the inference below decides the type.
        this.entityType = source.has("entity_type") ? EntityType.fromString(source.getString("entity_type")) : null;
        // Without an explicit type, numeric ids are POIs and everything else is an address
        if (this.entityType == null) {
            if (this.entityId != null && this.entityId.length() > 0) {
                // For example, an id of "12345" or "-7" matches an optional minus followed by
                // digits and gives POI, while "abc-1" or "12.5" gives Address.
                if (Pattern.matches("-?[0-9]+", entityId)) {
                    this.entityType = EntityType.POI;
                } else {
                    this.entityType = EntityType.Address;
                }
            } else {
                this.entityType = EntityType.Address;
            }
        }

        this.newEntityId = source.has("new_entity_id") ? source.getString("new_entity_id") : null;
        // The flag is read with getBoolean, which in org.json also accepts the strings "true" and
        // "false".
        this.permanentlyClosed = source.has("permanently_closed") ? source.getBoolean("permanently_closed") : false;
        if (source.has("price_level")) this.priceLevel = source.getInt("price_level");
        if (source.has("last_update_time")) this.lastUpdateTime  = source.getLong("last_update_time");
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // org.json removes a key put with a null value, so null string fields are left out of the
        // output instead of being written as JSON null.
        JSONObject root = new JSONObject();

        root.put("name", name);
        root.put("entity_id", entityId);
        root.put("phone_number", phoneNumber);

        JSONArray array = new JSONArray();
        for (String cate : categories) {
            array.put(cate);
        }
        // category is always written, as an empty array when there are no categories.
        root.put("category", array);

        if (displayAddress != null) {
            root.put("display_address", displayAddress.toJsonPacket());
        }

        if (rooftopGeocode != null) { root.put("rooftop_geocode", rooftopGeocode.toJsonPacket()); }

        if (entranceGeocodes != null) {
            JSONArray entranceGeos = new JSONArray();
            for (LatLon latLon : this.entranceGeocodes) {
                entranceGeos.put(latLon.toJsonPacket());
            }
            root.put("entrance_geocode", entranceGeos);
        }

        root.put("logo_url", logoUrl);
        root.put("website", website);
        root.put("email", email);
        // Writes the constant's name(); entityType must be non-null here, or this call throws
        // NullPointerException.
        root.put("entity_type", entityType.name());

        root.put("new_entity_id", newEntityId);
        root.put("permanently_closed", permanentlyClosed);
        // The -1 defaults are written as they are, so a reader sees -1 for an unknown price level
        // or update time.
        root.put("price_level", priceLevel);
        root.put("last_update_time", lastUpdateTime);
        return root;
    }

    @Override
    public String toString() {
        // Falls back to Object's default text if building the JSON throws.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the format the Parcel constructor reads back. entityType travels as
     * its name, permanentlyClosed as the string "true" or "false", and the entrance geocodes go
     * last as a LatLon array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.entityId);
        dest.writeString(this.phoneNumber);
        dest.writeStringList(this.categories);
        dest.writeParcelable(this.displayAddress, flags);
        dest.writeParcelable(this.rooftopGeocode, flags);
        dest.writeString(this.logoUrl);
        dest.writeString(this.website);
        dest.writeString(this.email);
        dest.writeString(this.entityType.name());
        dest.writeString(this.newEntityId);
        dest.writeString(this.permanentlyClosed ? "true" : "false");
        dest.writeInt(this.priceLevel);
        dest.writeLong(this.lastUpdateTime);
        if (entranceGeocodes != null)
            dest.writeParcelableArray(this.entranceGeocodes.toArray(new LatLon[entranceGeocodes.size()]), flags);
    }

    protected Entity(Parcel in) {
        this.name = in.readString();
        this.entityId = in.readString();
        this.phoneNumber = in.readString();
        in.readStringList(this.categories);
        this.displayAddress = in.readParcelable(com.fenvovel.foundation.vo.Address.class.getClassLoader());
        this.rooftopGeocode = in.readParcelable(LatLon.class.getClassLoader());
        this.logoUrl = in.readString();
        this.website = in.readString();
        this.email = in.readString();
        // Restores the type from the constant name written by writeToParcel; valueOf throws
        // IllegalArgumentException for a name that EntityType does not declare.
        this.entityType = EntityType.valueOf(in.readString());
        this.newEntityId = in.readString();
        // Only the exact string "true" restores true; any other string, such as "false", gives
        // false.
        this.permanentlyClosed = in.readString().equals("true");

        this.priceLevel = in.readInt();
        this.lastUpdateTime = in.readLong();

        // Read last because it was written last; toLatLonList turns the returned Parcelable array
        // into a list.
        this.entranceGeocodes = toLatLonList(in.readParcelableArray(LatLon.class.getClassLoader()));
    }

    /**
     * Copies a Parcelable array into a new mutable list of LatLon in the same order. A null array
     * yields an empty list, and an element that is not a LatLon makes Arrays.copyOf throw
     * ArrayStoreException.
     */
    public static List<LatLon> toLatLonList(Parcelable[] array) {
        List<LatLon> result = new ArrayList<>();
        if (array != null) {
            LatLon[] ps = Arrays.copyOf(array, array.length, LatLon[].class);
            if (ps != null)
                for (LatLon p : ps) {
                    result.add(p);
                }
        }
        return result;
    }

    public static final Parcelable.Creator<Entity> CREATOR = new Parcelable.Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel source) {
            return new Entity(source);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };
}

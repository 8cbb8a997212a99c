/*
 * Holds the common fields of one advertisement and converts them both ways between a JSON object
 * and an Android Parcel. fromJSonPacket fills the fields from snake_case keys, toJsonPacket writes
 * them back under the same keys, and toString prints that JSON. The Parcel constructor, reached
 * through CREATOR, must read values in exactly the order writeToParcel writes them, with the
 * category list last. The subclasses in this package extend both formats, either by wrapping this
 * JSON or by appending to this Parcel data.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic set of properties for any advertisement. 
 */
public class BasicAdvertisement implements JsonPacket
{
    private String adSource;
    private Address address;
    private String businessName;
    private String clickURL;
    private String description;
    /**
     * Starts empty rather than null, so addCategory, the JSON loop and readStringList can fill it
     * directly; entries keep insertion order and duplicates are not removed.
     */
    private ArrayList<String> categories = new ArrayList<String>();
    private String emailID;
    private String entityID;
    private LatLon geocode;
    private String advertisementID;
    private String label;
    private String logoURL;
    private String mediaURL;
    private String phoneNumber;
    private String summary;
    private String tagLine;
    private String trackingURL;
    /**
     * Defaults to UNKNOWN so that toJsonPacket and writeToParcel, which both call type.name(),
     * have a value even when no type was ever parsed.
     */
    private AdType type = AdType.UNKNOWN;
    private String websiteURL;
    
    /**
     * Default Constructor.
     */
    public BasicAdvertisement()
    {
        
    }

    /**
     * Rebuilds an advertisement from a Parcel filled by writeToParcel. A Parcel holds no field
     * names, so each read must match the write at the same position, and a new field must be added
     * at the same place in both methods.
     */
    protected BasicAdvertisement(Parcel source)
    {
        adSource = source.readString();
        // Returns either the Address that writeParcelable stored or null if the address was null
        // when written.
        address = source.readParcelable(Address.class.getClassLoader());
        businessName = source.readString();
        clickURL = source.readString();
        description = source.readString();
        emailID = source.readString();
        entityID = source.readString();
        geocode = source.readParcelable(LatLon.class.getClassLoader());
        advertisementID = source.readString();
        label = source.readString();
        logoURL = source.readString();
        mediaURL = source.readString();
        phoneNumber = source.readString();
        summary = source.readString();
        tagLine = source.readString();
        trackingURL = source.readString();
        // The type travels as its constant name; valueOf throws IllegalArgumentException if the
        // string does not name an AdType constant.
        type = AdType.valueOf(source.readString());
        websiteURL = source.readString();
        
        // Categories come last, matching writeStringList at the end of writeToParcel;
        // readStringList fills the list that the field initializer created.
        source.readStringList(categories);
    }
    
    /**
     * Returns ad id.
     * 
     * @return ad id.
     */
    public String getAdvertisementID()
    {
        return advertisementID;
    }
    
    /**
     * Returns business name.
     * 
     * @return business name.
     */
    public String getBusinessName()
    {
        return businessName;
    }
    
    /**
     * Returns label.
     * 
     * @return label.
     */
    public String getLabel()
    {
        return label;
    }
    
    /**
     * Returns tag line.
     * 
     * @return tag line.
     */
    public String getTagLine()
    {
        return tagLine;
    }
    
    /**
     * Returns summary.
     * 
     * @return summary.
     */
    public String getSummary()
    {
        return summary;
    }
    
    /**
     * Adds category to the category list for the advertisements.
     * 
     * @param category - category to be added for categorisation.
     */
    public void addCategory(String category)
    {
        // Appends as given, with no check for duplicates or null.
        categories.add(category);
    }
    
    /**
     * Returns entity id.
     * 
     * @return entity id.
     */
    public String getEntityID()
    {
        return entityID;
    }
    
    /**
     * Returns address.
     * 
     * @return address.
     */
    public Address getAddress()
    {
        return address;
    }
    
    /**
     * Returns geocode.
     * 
     * @return geocode.
     */
    public LatLon getGeocode()
    {
        return geocode;
    }
    
    /**
     * Returns phone number.
     * 
     * @return phone number.
     */
    public String getPhoneNumber()
    {
        return phoneNumber;
    }
    
    /**
     * {@inheritDoc}
     */
    public void fromJSonPacket(JSONObject json) throws JSONException
    {
        // Each string field becomes null when its key is absent, so a missing key clears any
        // earlier value.
        adSource = json.has("ad_source") ? json.getString("ad_source") : null;
        
        // Address and geocode are replaced only when their key is present; an absent key leaves
        // the current object unchanged.
        if (json.has("address"))
        {
            address = new Address();
            address.fromJSonPacket(json.getJSONObject("address"));
        }
        
        businessName = json.has("business_name") ? json.getString("business_name") : null;
        clickURL = json.has("click_url") ? json.getString("click_url") : null;
        description = json.has("description") ? json.getString("description") : null;
        
        // Categories are appended to the existing list rather than replacing it. For example,
        // parsing {"category":["food","cafe"]} into an advertisement that already holds "food"
        // gives three entries.
        if (json.has("category"))
        {
            JSONArray jsonArrayEntityIDs = json.getJSONArray("category");
            for (int i = 0; i < jsonArrayEntityIDs.length(); i++)
            {
                addCategory(jsonArrayEntityIDs.getString(i));
            }
        }
        
        emailID = json.has("email_id") ? json.getString("email_id") : null;
        entityID = json.has("entity_id") ? json.getString("entity_id") : null;
        
        if (json.has("geocode"))
        {
            geocode = new LatLon();
            geocode.fromJSonPacket(json.getJSONObject("geocode"));
        }
        
        advertisementID = json.has("id") ? json.getString("id") : null;
        label = json.has("label") ? json.getString("label") : null;
        logoURL = json.has("logo_url") ? json.getString("logo_url") : null;
        mediaURL = json.has("media_url") ? json.getString("media_url") : null;
        
        phoneNumber = json.has("phone_number") ? json.getString("phone_number") : null;
        summary = json.has("summary") ? json.getString("summary") : null;
        tagLine = json.has("tag_line") ? json.getString("tag_line") : null;
        trackingURL = json.has("tracking_url") ? json.getString("tracking_url") : null;
        // An absent type falls back to UNKNOWN. A present one must match an AdType constant name
        // exactly, case included, or valueOf throws IllegalArgumentException.
        type = json.has("type") ? AdType.valueOf(json.getString("type")) : AdType.UNKNOWN;
        websiteURL = json.has("website_url") ? json.getString("website_url") : null;
    }
    
    /**
     * {@inheritDoc}
     */
    public JSONObject toJsonPacket() throws JSONException
    {
        // Android's JSONObject.put removes the key when the value is null instead of storing JSON
        // null. Null string fields are therefore left out of the output, and fromJSonPacket reads
        // them back as null.
        JSONObject json = new JSONObject();
        json.put("ad_source", adSource);
        
        if(address != null)
        {
            json.put("address", address.toJsonPacket());
        }
        
        json.put("business_name", businessName);
        json.put("click_url", clickURL);
        json.put("description", description);
        // The category array is always written, even when empty, so the output always has a
        // "category" key.
        JSONArray jsonArrayCategories = new JSONArray();
        for (String category : categories)
        {
            jsonArrayCategories.put(category);
        }
        json.put("category", jsonArrayCategories);
        json.put("email_id", emailID);
        
        if(geocode != null)
        {
            json.put("geocode", geocode.toJsonPacket());
        }
        
        json.put("id", advertisementID);
        json.put("label", label);
        json.put("logo_url", logoURL);
        json.put("media_url", mediaURL);
        
        json.put("phone_number", phoneNumber);
        json.put("summary", summary);
        json.put("tag_line", tagLine);
        json.put("tracking_url", trackingURL);
        // Written as the enum constant name, the same form that fromJSonPacket and the Parcel
        // constructor pass to valueOf.
        json.put("type", type.name());
        json.put("website_url", websiteURL);
        
        return json;
    }
    
    @Override
    public String toString()
    {
        try
        {
            return toJsonPacket().toString();
        }
        catch (JSONException e)
        {
            // Falls back to Object.toString when the JSON cannot be built.
            return super.toString();
        }
    }
    
    @Override
    public int describeContents()
    {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here sets the layout that the Parcel constructor reads. Address and
        // geocode may be null because writeParcelable records a null marker.
        dest.writeString(adSource);
        dest.writeParcelable(address, flags);
        dest.writeString(businessName);
        dest.writeString(clickURL);
        dest.writeString(description);
        dest.writeString(emailID);
        dest.writeString(entityID);
        dest.writeParcelable(geocode, flags);
        dest.writeString(advertisementID);
        dest.writeString(label);
        dest.writeString(logoURL);
        dest.writeString(mediaURL);
        dest.writeString(phoneNumber);
        dest.writeString(summary);
        dest.writeString(tagLine);
        dest.writeString(trackingURL);
        dest.writeString(type.name());
        dest.writeString(websiteURL);
        
        dest.writeStringList(categories);
    }
    
    /**
     * Android looks up this field by name to rebuild instances from a Parcel; each subclass
     * declares its own so that the subclass constructor runs instead of this one.
     */
    public static final Parcelable.Creator<BasicAdvertisement> CREATOR = new Parcelable.Creator<BasicAdvertisement>()
    {
        @Override
        public BasicAdvertisement createFromParcel(Parcel source)
        {
            return new BasicAdvertisement(source);
        }
        
        @Override
        public BasicAdvertisement[] newArray(int size)
        {
            return new BasicAdvertisement[size];
        }
    };
}

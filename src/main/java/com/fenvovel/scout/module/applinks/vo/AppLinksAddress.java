/*
 * Parses a free-form address string, optionally carrying coordinates, into address lines and a
 * geocode, then turns the result into a search query, a JSON object or a Parcel. The string
 * constructor strips a bracketed part and any prefix up to the first colon, and splits at '@'. It
 * passes the address part to parseAddress and the coordinate part to parseCoordinate, which fill
 * the shared fields. toQuery tries a category query first, then the typed text, then a
 * reverse-geocode query from the coordinates.
 */
package com.fenvovel.scout.module.applinks.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.entity.search.AddressSearchQuery;
import com.fenvovel.entity.search.RGCSearchQuery;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.module.applinks.util.AppLinksUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLinksAddress implements Parcelable
{

    /**
     *  Creator required for class implementing the parcelable interface.
     */
    public static final Parcelable.Creator<AppLinksAddress> CREATOR = new Parcelable.Creator<AppLinksAddress>()
    {
        @Override
        public AppLinksAddress createFromParcel(Parcel in)
        {
            return new AppLinksAddress(in);
        }

        @Override
        public AppLinksAddress[] newArray(int size)
        {
            return new AppLinksAddress[size];
        }
    };

    private String term;
    private String firstLine;
    private String lastLine;
    private LatLon geocode;
    private String label;
    private String cat;
    private Entity entity;
    private boolean isCurrentAddress;

    public AppLinksAddress()
    {
    }

    public AppLinksAddress(String address)
    {
        if (address == null)
        {
            return;
        }

        // The span from the first '(' to the last ')' is cut out, so "a(b)c(d)e" becomes "ae";
        // unmatched or reversed brackets are left in place.
        int leftPar = address.indexOf('(');
        int rightPar = address.lastIndexOf(')');
        if (leftPar != -1 && rightPar > leftPar)
        {
            address = address.substring(0, leftPar) + address.substring(rightPar + 1);
        }

        // Runs after bracket removal, so a colon inside brackets never cuts the string; only text
        // after the first remaining colon is kept.
        int colon = address.indexOf(':');
        if (colon != -1)
        {
            address = address.substring(colon + 1);
        }

        int atPos = address.indexOf("@");
        if (atPos != -1)
        {
            parseAddress(address.substring(0, atPos));
            parseCoordinate(address.substring(atPos + 1));
        }
        else
        {
            parseAddress(address);
        }
    }

    public AppLinksAddress(String address, String coord)
    {
        // A non-null coord is parsed after the address, so a geocode it yields replaces one taken
        // from an '@' part; if it fails to parse, the earlier geocode stays.
        this(address);
        if (coord != null)
        {
            parseCoordinate(coord);
        }
    }

    public AppLinksAddress(String address, String lat, String lon)
    {
        this(address);
        parseCoordinate(lat, lon);
    }

    public String getTerm()
    {
        return term;
    }

    public void setTerm(String term)
    {
        this.term = term;
    }

    public void setFirstLine(String firstLine)
    {
        this.firstLine = firstLine;
    }

    public void setLastLine(String lastLine)
    {
        this.lastLine = lastLine;
    }

    public void setLatLon(LatLon latLon)
    {
        geocode = latLon;
    }

    public LatLon getlatLon()
    {
        return geocode;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getCat()
    {
        return cat;
    }

    public void setCat(String cat)
    {
        this.cat = cat;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public void setEntity(Entity entity)
    {
        this.entity = entity;
    }

    public boolean isCurrentAddress()
    {
        return isCurrentAddress;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress)
    {
        this.isCurrentAddress = isCurrentAddress;
    }

    /**
     * Returns the category's query when cat names a known category, looked up in the poi list and
     * then in the full list. Otherwise it builds a query from the text fields or, with no text, a
     * reverse-geocode query from geocode; it returns null when geocode is missing too.
     */
    public String toQuery()
    {
        String query = null;
        if (cat != null && cat.length() != 0)
        {
            int typeId = AppLinksUtil.getCategoryIdFromCatName(cat);
            if (typeId != -1)
            {
                EntityServiceAsset entityServiceAsset = EntityServiceAsset.getInstance();

                // This local CategoryNode hides the field cat for the rest of the block; the id is
                // matched as its decimal string.
                CategoryNode cat = CategoryNode.findCategoryById(entityServiceAsset.getCategories(EntityServiceAsset.JsonCategoryRes.poi), "" + typeId);
                if (cat == null)
                {
                    cat = CategoryNode.findCategoryById(entityServiceAsset.getCategories(EntityServiceAsset.JsonCategoryRes.all), "" + typeId);
                }
                if (cat != null)
                {
                    query = cat.getQuery();
                }
            }
        }

        if (query != null)
        {
            return query;
        }
        if ((term == null || term.length() == 0) && (firstLine == null || firstLine.length() == 0) && (lastLine == null || lastLine.length() == 0))
        {
            if (geocode == null)
            {
                return null;
            }
            RGCSearchQuery rgcQuery = new RGCSearchQuery();
            rgcQuery.setLatLon(geocode);
            return rgcQuery.toQuery();
        }

        StringBuilder sb = new StringBuilder();
        // Text is joined with commas when a term exists or the network is up: no term, firstLine
        // "1 Main St" and lastLine "Springfield" give "1 Main St,Springfield". Offline with no
        // term, the two lines go to an AddressSearchQuery instead.
        if ((term != null && term.length() > 0) || TnConnectivityManager.getInstance().isNetworkAvailable())
        {
            if (term != null && term.length() > 0)
            {
                sb.append(term);
            }
            if (firstLine != null && firstLine.length() > 0)
            {
                if (sb.length() > 0)
                {
                    sb.append(",");
                }
                sb.append(firstLine);
            }
            if (lastLine != null && lastLine.length() > 0)
            {
                if (sb.length() > 0)
                {
                    sb.append(",");
                }
                sb.append(lastLine);
            }
            query = sb.toString();
        }
        else
        {
            AddressSearchQuery searchQuery = new AddressSearchQuery();
            searchQuery.setFirstLine(firstLine);
            searchQuery.setSecondLine(lastLine);
            query = searchQuery.toQuery();
        }
        return query;
    }

    /**
     * Null string fields are passed to put, which leaves those keys out of the object; entity and
     * geocode are nested only when present.
     */
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("term", term);
        json.put("firstLine", firstLine);
        json.put("lastLine", lastLine);
        json.put("label", label);
        json.put("cat", cat);
        if (entity != null)
        {
            json.put("entity", entity.toJsonPacket());
        }
        if (geocode != null)
        {
            json.put("geocode", geocode.toJsonPacket());
        }
        json.put("isCurrentAddress", isCurrentAddress);

        return json;
    }

    /**
     * Missing string keys come back as empty strings through optString, not null, and toQuery and
     * isValid treat them as empty. entity and geocode keep their old values when their keys are
     * absent, and a missing flag reads as false.
     */
    public void fromJSonPacket(JSONObject json) throws JSONException
    {
        term = json.optString("term");
        firstLine = json.optString("firstLine");
        lastLine = json.optString("lastLine");
        label = json.optString("label");
        cat = json.optString("cat");
        JSONObject jsonEntity = json.optJSONObject("entity");
        if (jsonEntity != null)
        {
            entity = new Entity();
            entity.fromJSonPacket(jsonEntity);
        }
        JSONObject jsonGeocode = json.optJSONObject("geocode");
        if (jsonGeocode != null)
        {
            geocode = new LatLon();
            geocode.fromJSonPacket(jsonGeocode);
        }
        isCurrentAddress = json.optBoolean("isCurrentAddress");
    }

    /**
     * True with an entity, the current-address flag, any text that is not blank after trimming, or
     * a geocode; whitespace-only text counts as empty here, although toQuery only checks length.
     */
    public boolean isValid()
    {
        if (entity != null || isCurrentAddress)
        {
            return true;
        }
        if ((firstLine == null || firstLine.trim().length() == 0) && (lastLine == null || lastLine.trim().length() == 0) && (term == null || term.trim().length() == 0))
        {
            if (geocode == null)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Text that parses as a coordinate pair sets geocode and leaves both lines untouched.
     * Otherwise newlines become commas and the text splits at the first comma: "1 Main St", a
     * newline, then "Springfield, CA" gives firstLine "1 Main St" and lastLine "Springfield, CA".
     * With no comma the whole text becomes firstLine.
     */
    private void parseAddress(String address)
    {
        if (parseCoordinate(address))
        {
            return;
        }

        String addrs = address.replace('\n', ',');

        int comma = addrs.indexOf(',');
        if (comma != -1)
        {
            firstLine = addrs.substring(0, comma);
            lastLine = addrs.substring(comma + 1);
        }
        else
        {
            firstLine = addrs;
        }
    }

    /**
     * Splits at the first comma, or failing that at the first space, into latitude and longitude;
     * with neither it returns false without parsing.
     */
    private boolean parseCoordinate(String coordinate)
    {
        int comma = coordinate.indexOf(',');
        if (comma == -1)
        {
            comma = coordinate.indexOf(' ');
        }
        if (comma != -1)
        {
            return parseCoordinate(coordinate.substring(0, comma), coordinate.substring(comma + 1));
        }
        return false;
    }

    private boolean parseCoordinate(String lat, String lon)
    {
        if (lat == null || lon == null)
        {
            return false;
        }

        // Upper-casing lets lower-case hemisphere letters work. Everything from the first N or S
        // in lat, and from the first E or W in lon, is dropped, and S or W flips the sign. For
        // example, "3750000N" and "12210000W" give 37.5 and -122.1 through the integer path.
        lat = lat.toUpperCase();
        lon = lon.toUpperCase();
        int ns = lat.indexOf('N');
        int latSymbol = 1;
        if (ns == -1)
        {
            ns = lat.indexOf('S');
            if (ns != -1)
            {
                latSymbol = -1;
            }
        }
        if (ns != -1)
        {
            lat = lat.substring(0, ns);
        }
        int es = lon.indexOf('E');
        int lonSymbol = 1;
        if (es == -1)
        {
            es = lon.indexOf('W');
            if (es != -1)
            {
                lonSymbol = -1;
            }
        }
        if (es != -1)
        {
            lon = lon.substring(0, es);
        }

        boolean parsed = false;
        try
        {
            // Whole numbers are tried first. If either is zero, no geocode is stored, yet the pair
            // still counts as parsed, so the decimal attempt is skipped.
            int lati = Integer.parseInt(lat);
            int loni = Integer.parseInt(lon);
            if (lati != 0 && loni != 0)
            {
                // integer coordinates are given in units of 1/100000 degree
                geocode = new LatLon();
                geocode.setLat(lati / 100000.0 * latSymbol);
                geocode.setLon(loni / 100000.0 * lonSymbol);
            }
            parsed = true;
        }
        catch (NumberFormatException e)
        {
            parsed = false;
        }

        if (parsed)
        {
            return true;
        }

        try
        {
            // Decimal degrees are the fallback, for example "37.5" and "-122.1"; other text leaves
            // the pair unparsed and geocode as it was.
            double latd = Double.parseDouble(lat);
            double lond = Double.parseDouble(lon);
            geocode = new LatLon();
            geocode.setLat(latd * latSymbol);
            geocode.setLon(lond * lonSymbol);
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel parcel, int exceptionFlag)
    {
        parcel.writeString(term);
        parcel.writeString(firstLine);
        parcel.writeString(lastLine);
        parcel.writeString(label);
        parcel.writeString(cat);
        parcel.writeParcelable(entity, exceptionFlag);
        parcel.writeParcelable(geocode, exceptionFlag);
        parcel.writeString(Boolean.toString(isCurrentAddress));
    }

    protected AppLinksAddress(Parcel parcel)
    {
        term = parcel.readString();
        firstLine = parcel.readString();
        lastLine = parcel.readString();
        label = parcel.readString();
        cat = parcel.readString();
        entity = parcel.readParcelable(Entity.class.getClassLoader());
        geocode = parcel.readParcelable(LatLon.class.getClassLoader());
        isCurrentAddress = Boolean.valueOf(parcel.readString());
    }

}

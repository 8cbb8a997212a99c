/*
 * Carries a text description, a list of HTML attribution strings and the DescriptionSource they
 * came from, and parcels them. The source enum travels as its constant name, written last and
 * restored by name.
 */
package com.fenvovel.entity.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DescriptionFacet implements JsonPacket {
    private DescriptionSource source;
    private String description;
    private ArrayList<String> htmlAttribution = new ArrayList<>();


    public DescriptionFacet() {
    }

    public JSONObject toJsonPacket() throws JSONException {
        return new JSONObject();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeStringList(this.htmlAttribution);
        // source may be null. The reader maps the name back with valueOf, which throws
        // IllegalArgumentException for an unknown name.
        dest.writeString(this.source == null ? null : this.source.name());
    }

    protected DescriptionFacet(Parcel in) {
        this.description = in.readString();
        // readStringList fills the already-created empty list. It must come after description and
        // before the source name, to match the write order.
        in.readStringList(this.htmlAttribution);
        String sourceName = in.readString();
        // A null name restores a null source; a name such as "ADS" maps back to
        // DescriptionSource.ADS.
        this.source = sourceName == null ? null : DescriptionSource.valueOf(sourceName);
    }

    public static final Parcelable.Creator<DescriptionFacet> CREATOR = new Parcelable.Creator<DescriptionFacet>() {
        @Override
        public DescriptionFacet createFromParcel(Parcel source) {
            return new DescriptionFacet(source);
        }

        @Override
        public DescriptionFacet[] newArray(int size) {
            return new DescriptionFacet[size];
        }
    };
}

/*
 * A parcelable suggestion row pairing a LocalSearchItemType with an optional Parcelable payload
 * (an Entity, CategoryNode, Contact or null), so suggestion lists can travel as intent extras.
 * writeToParcel writes the type's enum name and then the payload; the private constructor reads
 * them in the same order and uses the type to choose the class loader for the payload.
 */
package com.fenvovel.scout.module.onebox;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.Contact;

class OneboxSuggestion implements Parcelable {

    /**
     * Constants are parcelled by name, so renaming one makes valueOf fail on parcels written under
     * the old name.
     */
    public enum LocalSearchItemType {
        currentLocation,
        keyword,
        category,
        home,
        work,
        setupHome,
        setupWork,
        favorite,
        recent,
        airport,
        backendSuggestion,
        contact
    }

    public static final Parcelable.Creator<OneboxSuggestion> CREATOR = new Parcelable.Creator<OneboxSuggestion>() {
        public OneboxSuggestion createFromParcel(Parcel in) {
            return new OneboxSuggestion(in);
        }

        public OneboxSuggestion[] newArray(int size) {
            return new OneboxSuggestion[size];
        }
    };

    private LocalSearchItemType type;

    /**
     * Null for setupHome and setupWork items; writeParcelable writes null, and readParcelable
     * reads it back as null.
     */
    private Parcelable data;

    public OneboxSuggestion(LocalSearchItemType type, Parcelable data) {
        this.type = type;
        this.data = data;
    }

    public LocalSearchItemType getType() {
        return type;
    }

    public Parcelable getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order matters: the reading constructor takes the name first, then the payload.
        out.writeString(type.name());
        out.writeParcelable(data, flags);
    }

    /**
     * The type picks the class loader for data. Types not listed, such as setupHome and setupWork,
     * read data with this class's own loader, so a new type carrying data must be added here.
     */
    private OneboxSuggestion(Parcel in) {
        // valueOf throws if the stored name matches no constant.
        type = LocalSearchItemType.valueOf(in.readString());
        switch (type) {
            case currentLocation:
            case airport:
            case favorite:
            case home:
            case work:
            case recent:
                data = in.readParcelable(Entity.class.getClassLoader());
                break;
            case category:
            case backendSuggestion:
            case keyword:
                data = in.readParcelable(CategoryNode.class.getClassLoader());
                break;
            case contact:
                data = in.readParcelable(Contact.class.getClassLoader());
                break;
            default:
                data = in.readParcelable(OneboxSuggestion.class.getClassLoader());
                break;
        }
    }

}

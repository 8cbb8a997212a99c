/*
 * Parcelable tree node holding an audio byte buffer and an optional list of child nodes. The child
 * list is created on the first addChild, so getChildren returns null until then while
 * getChildrenSize reports 0. writeToParcel writes the bytes and then the list, and the private
 * Parcel constructor reads them back in that order, loading children with this class's class
 * loader.
 */
package com.fenvovel.core.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TnAudioData implements Parcelable {


    private byte[] data;
    private ArrayList<TnAudioData> children;

    @Override
    public int describeContents() {
        return 0;
    }

    public TnAudioData() {
    }


    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void addChild(TnAudioData data) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(data);
    }

    /**
     * An index at or past the size returns null; a negative index still reaches ArrayList.get,
     * which throws.
     */
    public TnAudioData getChild(int index) {
        if (this.children != null && this.children.size() > index) {
            return this.children.get(index);
        }
        return null;
    }

    public int getChildrenSize() {
        return this.children == null ? 0 : this.children.size();
    }

    public ArrayList<TnAudioData> getChildren() {
        return children;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(this.data);
        out.writeList(children);

    }

    public static final Parcelable.Creator<TnAudioData> CREATOR = new Parcelable.Creator<TnAudioData>() {
        public TnAudioData createFromParcel(Parcel in) {
            return new TnAudioData(in);
        }

        public TnAudioData[] newArray(int size) {
            return new TnAudioData[size];
        }
    };

    private TnAudioData(Parcel in) {
        data = in.createByteArray();
        children = in.readArrayList(getClass().getClassLoader());

    }

}

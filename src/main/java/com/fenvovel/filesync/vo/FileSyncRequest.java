/*
 * Carries a list of file sync entries plus a destination path, and can be written to and rebuilt
 * from an Android Parcel. writeToParcel writes the list and then the path, and the Parcel
 * constructor reads them back in that same order, so the two must change together.
 */
package com.fenvovel.filesync.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FileSyncRequest implements JsonPacket {
    /**
     * Created up front so that addFileSyncBean and readList, which appends into the list it is
     * given, never meet null.
     */
    private List<FileSyncBean> fileSyncBeans = new ArrayList<FileSyncBean>();
    private String destPath;

    public FileSyncRequest() {
    }

    protected FileSyncRequest(Parcel in) {
        // FileSyncBean's class loader lets readList find the element type when it rebuilds the
        // entries.
        in.readList(fileSyncBeans, FileSyncBean.class.getClassLoader());
        this.destPath = in.readString();
    }

    public static final Parcelable.Creator<FileSyncRequest> CREATOR = new Parcelable.Creator<FileSyncRequest>() {
        @Override
        public FileSyncRequest createFromParcel(Parcel in) {
            return new FileSyncRequest(in);
        }

        @Override
        public FileSyncRequest[] newArray(int size) {
            return new FileSyncRequest[size];
        }
    };

    /**
     *
     * @return file synchronous beans
     */
    public List<FileSyncBean> getFileSyncBeans() {
        // Returns the live list, so changes made by a caller show up in what is later written to a
        // Parcel.
        return fileSyncBeans;
    }

    /**
     * Add FileSyncBean
     */
    public void addFileSyncBean(FileSyncBean fileSyncBean) {
        fileSyncBeans.add(fileSyncBean);
    }

    /**
     *
     * @return destPath
     */
    public String getDestPath() {
        return destPath;
    }

    /**
     *
     * @param destPath destination path of synchronized files
     */
    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(fileSyncBeans);
        dest.writeString(destPath);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        return null;
    }
}

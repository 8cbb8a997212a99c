/*
 * Request for translating client data. It extends the base user request with a list of DataFile
 * entries, added to the JSON as data_files and to the Parcel after the base fields, and toString
 * prints the JSON form.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates input user data for the translate client data request.
 * 
 */
public class TranslateClientDataRequest extends BaseUserRequest {

    /**
     * The container object to provide the data file list.
     */
    private List<DataFile> dataFiles = new ArrayList<DataFile>();

    public TranslateClientDataRequest()
    {
        super();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = super.toJsonPacket();

        // The data_files key is left out when the list is empty, so a request with no files
        // carries only the base fields.
        if (!dataFiles.isEmpty()) {
            JSONArray dataFilesArray = new JSONArray();
            for (DataFile dataFile : dataFiles) {
                dataFilesArray.put( dataFile.toJsonPacket() );
            }
            object.put( "data_files", dataFilesArray );
        }

        return object;
    }

    /******************************
     *
     * Parcelable Methods
     *
     ******************************/
    public static final Parcelable.Creator<TranslateClientDataRequest> CREATOR = new Parcelable.Creator<TranslateClientDataRequest>() {

        @Override
        public TranslateClientDataRequest createFromParcel(Parcel source) {
            return new TranslateClientDataRequest( source );
        }

        @Override
        public TranslateClientDataRequest[] newArray(int size) {
            return new TranslateClientDataRequest[ size ];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel( dest, flags );
        // The list is written after the base fields. The Parcel constructor reads it back into the
        // dataFiles list already created by the initializer, from the same position.
        dest.writeTypedList( dataFiles );
    }

    protected TranslateClientDataRequest(Parcel in) {
        super( in );
        in.readTypedList( dataFiles, DataFile.CREATOR );
    }

    @Override
    public String toString() {
        // Falls back to the inherited toString when building the JSON throws.
        try {
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

}

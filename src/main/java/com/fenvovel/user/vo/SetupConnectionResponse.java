/*
 * Response for the connection setup call. It adds no fields of its own, so JSON and Parcel
 * conversion pass straight to BaseServiceResponse, and the CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates the service response object for the setupConnection api.
 *
 */
public class SetupConnectionResponse extends BaseServiceResponse
{

    public SetupConnectionResponse()
    {
    }

    @Override
    public void fromJSonPacket( final JSONObject jsonObject ) throws JSONException
    {
        // This override only delegates, so the JSON layout is entirely that of the base response.
        super.fromJSonPacket( jsonObject );
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        return super.toJsonPacket();
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
    }

    public static final Parcelable.Creator<SetupConnectionResponse> CREATOR = new Parcelable.Creator<SetupConnectionResponse>()
        {
            @Override
            public SetupConnectionResponse createFromParcel( Parcel source )
            {
                return new SetupConnectionResponse( source );
            }

            @Override
            public SetupConnectionResponse[] newArray( int size )
            {
                return new SetupConnectionResponse[ size ];
            }
        };

    /**
     * Reads the parcel that writeToParcel produced, which holds only base fields.
     */
    protected SetupConnectionResponse( Parcel in )
    {
        super( in );
    }
}

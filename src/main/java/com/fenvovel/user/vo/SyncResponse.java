/*
 * Response to a successful sync that adds the server's latest sync timestamp to the base response.
 * The class overrides neither JSON method, so the timestamp travels only through the Parcel,
 * written after the base fields and read back from that position.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

/**
 * Encapsulates information that is returned by the server for a successful synchronization.
 *
 */
public class SyncResponse extends BaseServiceResponse
{

    /**
     * The timestamp indicating the latest successful sync activity of the Server.
     */
    private long latestSyncTimestamp;

    public SyncResponse()
    {
        super();
    }

    public long getLatestSyncTimestamp()
    {
        return latestSyncTimestamp;
    }

    public void setLatestSyncTimestamp( long latestSyncTimestamp )
    {
        this.latestSyncTimestamp = latestSyncTimestamp;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        super.writeToParcel( dest, flags );
        // This write must stay after the base fields, to match the read in the Parcel constructor.
        dest.writeLong( this.latestSyncTimestamp );
    }

    public static final Parcelable.Creator<SyncResponse> CREATOR = new Parcelable.Creator<SyncResponse>()
        {

            @Override
            public SyncResponse createFromParcel( Parcel source )
            {
                return new SyncResponse( source );
            }

            @Override
            public SyncResponse[] newArray( int size )
            {
                return new SyncResponse[ size ];
            }
        };

    protected SyncResponse( Parcel in )
    {
        super( in );
        this.latestSyncTimestamp = in.readLong();
    }

}

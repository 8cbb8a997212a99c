/*
 * Holds a secure token, a refresh token and the secure token's expiry in seconds. fromJSonPacket
 * fills these from JSON, toJsonPacket writes them back, and toString prints that same JSON.
 * writeToParcel and the Parcel constructor carry the three fields in one fixed order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates the secure token, the refresh token and its expiration value.
 * 
 */
public class TokenSet implements JsonPacket {
    /**
     * The secure token.
     */
    private String secureToken;

    /**
     * The refresh token.
     */
    private String refreshToken;

    /**
     * The time in seconds for which the secure token expires.
     */
    private long expiresInSeconds;

    public TokenSet()
    {
        super();
    }

    public String getSecureToken() {
        return secureToken;
    }

    public void setSecureToken(String secureToken) {
        this.secureToken = secureToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresInSeconds() {
        return expiresInSeconds;
    }

    public void setExpiresInSeconds(long expiresInSeconds) {
        this.expiresInSeconds = expiresInSeconds;
    }

    public void fromJSonPacket( JSONObject jsonObject ) throws JSONException {
        this.secureToken = jsonObject.has( "secure_token" ) ? jsonObject.getString( "secure_token" ) : null;
        this.refreshToken = jsonObject.has( "refresh_token" ) ? jsonObject.getString( "refresh_token" ) : null;
        // Missing keys give null tokens and an expiry of 0.
        this.expiresInSeconds = jsonObject.has( "expires_in_seconds" ) ? jsonObject.getLong( "expires_in_seconds" ) : 0;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();

        // A null token makes org.json remove the key, so the packet leaves out unset tokens
        // instead of sending empty strings.
        object.put( "secure_token", this.secureToken );

        object.put( "refresh_token", this.refreshToken );

        object.put( "expires_in_seconds", this.expiresInSeconds );

        return object;
    }

    @Override
    public String toString() {
        try {
            // The printed JSON includes both token strings. If building it throws JSONException,
            // Object's default class-name-and-hash form is returned instead.
            return toJsonPacket().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TokenSet> CREATOR = new Parcelable.Creator<TokenSet>()
        {

            @Override
            public TokenSet createFromParcel( Parcel source )
            {
                return new TokenSet( source );
            }

            @Override
            public TokenSet[] newArray( int size )
            {
                return new TokenSet[ size ];
            }
        };

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // This order must match the reads in the Parcel constructor.
        dest.writeString( this.secureToken );
        dest.writeString( this.refreshToken );
        dest.writeLong( this.expiresInSeconds );
    }

    protected TokenSet( Parcel in )
    {
        this.secureToken = in.readString();
        this.refreshToken = in.readString();
        this.expiresInSeconds = in.readLong();
    }
}

/*
 * Sends the user's own id, first and last name, avatar URL and contact list. toJsonPacket adds
 * these to the base request JSON: each string is written even when unset, and the contacts only
 * when present. writeToParcel and the Parcel constructor carry the same five fields in one fixed
 * order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetMyContactRequest extends BaseUserRequest
{

    private static String KEY_USER_ID = "user_id";

    private static String KEY_FIRST_NAME = "first_name";

    private static String KEY_LAST_NAME = "last_name";

    private static String KEY_AVATAR_URL = "avatar_url";

    private static String KEY_CONTACTS = "contacts";

    private String userId;

    private String firstName;

    private String lastName;

    private String avatarUrl;

    /**
     * Assigned in both constructors, so it is non-null after construction.
     */
    private List<Contact> contacts;

    public SetMyContactRequest()
    {
        this.contacts = new ArrayList<Contact>();
    }

    protected SetMyContactRequest(Parcel in)
    {
        super(in);
        // Created before reading so readTypedList has a list to fill; the contacts are read last,
        // after the four strings.
        this.contacts = new ArrayList<Contact>();
        this.userId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.avatarUrl = in.readString();
        in.readTypedList(this.contacts, Contact.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException
    {
        JSONObject json = super.toJsonPacket();
        // Null strings are passed to put, which in org.json removes the key, so unset fields are
        // simply missing from the packet.
        json.put(KEY_USER_ID, this.userId);
        json.put(KEY_FIRST_NAME, this.firstName);
        json.put(KEY_LAST_NAME, this.lastName);
        json.put(KEY_AVATAR_URL, this.avatarUrl);

        // Contacts are left out when the list is empty; otherwise each contact's JSON is added in
        // list order.
        if (this.contacts != null && !this.contacts.isEmpty())
        {
            JSONArray jContacts = new JSONArray();
            for (Contact contact : this.contacts)
            {
                jContacts.put(contact.toJsonPacket());
            }
            json.put(KEY_CONTACTS, jContacts);

        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeString(this.userId);
        out.writeString(this.firstName);
        out.writeString(this.lastName);
        out.writeString(this.avatarUrl);
        // Must stay after the four strings to match the read order in the Parcel constructor.
        out.writeTypedList(this.contacts);
    }

    public static final Parcelable.Creator<SetMyContactRequest> CREATOR = new Parcelable.Creator<SetMyContactRequest>()
    {
        @Override
        public SetMyContactRequest createFromParcel(Parcel source)
        {
            return new SetMyContactRequest(source);
        }

        @Override
        public SetMyContactRequest[] newArray(int size)
        {
            return new SetMyContactRequest[size];
        }
    };
}

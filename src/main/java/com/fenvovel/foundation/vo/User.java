package com.fenvovel.foundation.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class User.
 */
public class User implements JsonPacket, Parcelable{
	
	/**
	 * The Enum UserType.
	 */
	public  enum UserType {
		/** The scout. */
		SCOUT("scout"), 
 /** The ptn. */
 PTN("ptn"), 
 /** The email. */
 EMAIL("email"), 
 /** The facebook. */
 FACEBOOK("facebook"), 
 /** The googleplus. */
 GOOGLEPLUS("googleplus"), 
 /** The other. */
 OTHER("other");
		
		/** The value. */
		private String value;
		
		/**
		 * Instantiates a new user type.
		 *
		 * @param Value the value
		 */
		UserType(String Value){
			// Keeps the lower-case text given with each constant. Only value() exposes it; JSON
			// and Parcel use name() instead.
			value = Value;
		}
		
		/**
		 * Value.
		 *
		 * @return the string
		 */
		public String value(){
			return value;
		}
	};

	/** The user id. */
	private String userId;

	/** The first name. */
	private String firstName;

	/** The last name. */
	private String lastName;

	/** The email. */
	private String email;

	/** The avatar url. */
	private String avatarUrl;

	/** The birthday. */
	private String birthday;

	/** The gender. */
	private String gender;

	/** The phone. */
	private String phone;

	/** The address. */
	private String address;

	/** The user type. */
	private UserType userType = UserType.OTHER;

	/**
	 * Instantiates a new user.
	 */
	public User(){
		
	}
	
	
	
	/**
	 * Reads fields in the order writeToParcel writes them. The type arrives as its constant name,
	 * which valueOf turns back into the enum and which throws IllegalArgumentException for an
	 * unknown name.
	 */
	protected User(Parcel in) {
		this.userId = in.readString();
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.email = in.readString();
		this.avatarUrl = in.readString();
		this.birthday = in.readString();
		this.gender = in.readString();
		this.phone = in.readString();
		this.address = in.readString();
		this.userType = UserType.valueOf(in.readString());
	}
	
	
	@Override
	public JSONObject toJsonPacket() throws JSONException {
		JSONObject apObj = new JSONObject();
		// user_id is always put, but org.json drops the key when the id is null. The other fields
		// are added only when set.
		apObj.put("user_id", userId);
		if(firstName != null) apObj.put("user_firstName", firstName);
		if(lastName != null) apObj.put("user_LastName", lastName);
		if(email != null) apObj.put("user_email", email);
        if(avatarUrl != null) apObj.put("user_avatar", avatarUrl);
        if(birthday != null) apObj.put("user_birthday", birthday);
        if(gender != null) apObj.put("user_gender", gender);
        if(phone != null) apObj.put("user_phone", phone);
        if(address != null) apObj.put("user_address", address);
        // Writes the constant name, for example SCOUT, not the lower-case value() text.
        if(userType != null) apObj.put("user_type", userType.name());
		return apObj;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.email);
		dest.writeString(this.avatarUrl);
		dest.writeString(this.birthday);
		dest.writeString(this.gender);
		dest.writeString(this.phone);
		dest.writeString(this.address);
		// Written as the constant name so the Parcel constructor can restore it with valueOf.
		dest.writeString(this.userType.name());
	}
	
	public static final Creator<User> CREATOR = new Creator<User>() {
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		public User[] newArray(int size) {
			return new User[size];
		}
	};
	
	
}

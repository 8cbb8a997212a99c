/*
 * Describes an entity by name, identifier, phone, categories, display address, rooftop
 * coordinates, links and type, and maps it to and from a JSON object with snake_case keys.
 * serializeToJSONObject writes only fields that carry data, skipping null or empty strings, an
 * empty category list and null nested objects. deserializeFromJSONObject sets only the fields
 * whose keys are present and leaves the rest at their defaults. The nested address and coordinates
 * go through Address and LatLon for their own conversion, and the string-level methods wrap all
 * this, returning null on a JSONException.
 */
package com.fenvovel.carconnect.codec;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.util.ArrayList;

public class Entity {

	/* entity name: can be address name, or POI name */
	private String name;

	/* entity id */
	private String entityId;

	/* entity phone number */
	private String phoneNumber;

	/* categories */
	private ArrayList<String> categories = new ArrayList<String>();

	/* entity display address */
	private Address displayAddress;

	/* entity geocode */
	private LatLon rooftopGeocode;

	/* entity logo url */
	private String logoUrl;

	/* entity related website */
	private String website;

	/* entity related email */
	private String email;

	/* entity type */
	private EntityType entityType = EntityType.Address;

	/* new entity id */
	private String newEntityId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Returns the live list, so a caller's changes show up in the next serialization.
	 */
	public ArrayList<String> getCategories() {
		return categories;
	}

	/**
	 * The list must stay non-null, because serializeToJSONObject calls size() on it without a
	 * check.
	 */
	public void setCategories(ArrayList<String> categories) {
		this.categories = categories;
	}

	public void addCategory(String category) {
		this.categories.add(category);
	}

	public Address getAddress() {
		return displayAddress;
	}

	public void setAddress(Address displayAddress) {
		this.displayAddress = displayAddress;
	}

	public LatLon getRooftopGeocode() {
		return rooftopGeocode;
	}

	public void setRooftopGeocode(LatLon rooftopGeocode) {
		this.rooftopGeocode = rooftopGeocode;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Defaults to Address when never set, including when the JSON has no entity_type key.
	 */
	public EntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(EntityType entityType) {
		this.entityType = entityType;
	}

	public String getEntityNewId() {
		return newEntityId;
	}

	public void setEntityNewId(String newEntityId) {
		this.newEntityId = newEntityId;
	}

	/* deserialize */
	// deserialize from json object
	static Entity deserializeFromJSONObject(JSONObject jsonObj) {
		if (null == jsonObj) {
			return null;
		}

		// read values from json object
		try {
			Entity entity = new Entity();

			if (jsonObj.has("name")) {
				entity.setName(jsonObj.getString("name"));
			}

			if (jsonObj.has("entity_id")) {
				entity.setEntityId(jsonObj.getString("entity_id"));
			}

			if (jsonObj.has("phone_number")) {
				entity.setPhoneNumber(jsonObj.getString("phone_number"));
			}

			// The JSON key is the singular "category" and holds an array; its strings are appended
			// to any categories already in the list.
			if (jsonObj.has("category")) {
				JSONArray array = jsonObj.getJSONArray("category");
				for (int i = 0; i < array.length(); i++) {
					entity.addCategory(array.getString(i));
				}
			}

			if (jsonObj.has("display_address")) {
				entity.setAddress(Address.deserializeFromJSONObject(jsonObj
						.getJSONObject("display_address")));
			}

			if (jsonObj.has("rooftop_geocode")) {
				entity.setRooftopGeocode(LatLon.deserializeFromJSONObject(jsonObj
						.getJSONObject("rooftop_geocode")));
			}

			if (jsonObj.has("logo_url")) {
				entity.setLogoUrl(jsonObj.getString("logo_url"));
			}

			if (jsonObj.has("website")) {
				entity.setWebsite(jsonObj.getString("website"));
			}

			if (jsonObj.has("email")) {
				entity.setEmail(jsonObj.getString("email"));
			}

			if (jsonObj.has("entity_type")) {
				// This is the enum's built-in valueOf(String), not the int overload below. It
				// needs the exact constant name, so "POI" works but "poi" throws
				// IllegalArgumentException, which escapes the JSONException handler.
				entity.setEntityType(EntityType.valueOf(jsonObj
						.getString("entity_type")));
			}

			if (jsonObj.has("new_entity_id")) {
				entity.setEntityNewId(jsonObj.getString("new_entity_id"));
			}
			
			return entity;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	// deserialize from json string
	public static Entity deserialize(String json) {
		Entity obj = null;

		try {
			JSONObject jsonObj = new JSONObject(json);
			obj = Entity.deserializeFromJSONObject(jsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return obj;
	}

	/* serialize */
	// serialize to json object
	JSONObject serializeToJSONObject() {

		JSONObject jsonObject = new JSONObject();
		try {

			// Empty strings are treated like null and left out, so a round trip turns "" into
			// null.
			if (null != name && name.length() > 0) {
				jsonObject.put("name", name);
			}

			if (null != entityId && entityId.length() > 0) {
				jsonObject.put("entity_id", entityId);
			}

			if (null != phoneNumber && phoneNumber.length() > 0) {
				jsonObject.put("phone_number", phoneNumber);
			}

			if (categories.size() > 0) {
				JSONArray arr = new JSONArray();
				for (int i = 0; i < categories.size(); i++) {
					arr.put(categories.get(i));
				}

				jsonObject.put("category", arr);
			}

			if (null != displayAddress) {
				jsonObject.put("display_address",
						displayAddress.serializeToJSONObject());
			}

			if (null != rooftopGeocode) {
				jsonObject.put("rooftop_geocode",
						rooftopGeocode.serializeToJSONObject());
			}

			if (null != logoUrl && logoUrl.length() > 0) {
				jsonObject.put("logo_url", logoUrl);
			}

			if (null != website && website.length() > 0) {
				jsonObject.put("website", website);
			}

			if (null != email && email.length() > 0) {
				jsonObject.put("email", email);
			}

			if (null != entityType) {
				// Written by constant name, e.g. POI becomes "POI", which is what valueOf(String)
				// reads back in deserializeFromJSONObject; the numeric codes play no part in JSON.
				jsonObject.put("entity_type", entityType.name());
			}

			if (null != newEntityId && newEntityId.length() > 0) {
				jsonObject.put("new_entity_id", newEntityId);
			}

			return jsonObject;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	// serialize to json string
	public String serialize() {
		JSONObject jsonObj = serializeToJSONObject();
		if (null != jsonObj) {
			return jsonObj.toString();
		}

		return null;
	}

	/**
	 * Each type carries a numeric code (Address 1, POI 10, Event 20), reachable through value()
	 * and valueOf(int).
	 */
	public enum EntityType {
		Address(1),

		POI(10),

		Event(20);

		private final int value;

		private EntityType(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}

		/**
		 * Reverse look up of an enum value from value.
		 * 
		 * @param value
		 *            The value to look up
		 * @return The enum value associated to given value
		 */
		public static EntityType valueOf(int value) {
			// Maps a numeric code back to its constant, e.g. 10 gives POI; any other code,
			// including 0, returns null rather than throwing.
			switch (value) {
			case 1:
				return Address;
			case 10:
				return POI;
			case 20:
				return Event;
			default:
				return null;
			}
		}

		// unknown strings fall back to POI
		public static EntityType fromString(String str) {
			// Matching ignores case, e.g. "ADDRESS" gives Address and "event" gives Event; null
			// matches none of the branches.
			if ("POI".equals(str) || "Poi".equalsIgnoreCase(str)) {
				return EntityType.POI;
			} else if ("Address".equalsIgnoreCase(str)) {
				return EntityType.Address;
			} else if ("Event".equalsIgnoreCase(str)) {
				return EntityType.Event;
			} else {
				return EntityType.POI;
			}
		}
	}
}

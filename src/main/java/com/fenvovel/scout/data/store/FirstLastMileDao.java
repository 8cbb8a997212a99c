/*
 * Stores a car parking point for last-mile use in a primitive map store as two plain strings. The
 * location is kept as "lat,lon,millis", and the entity as name, phone and address fields joined
 * with the delta sign. setLastMileCarParkingEntity can write the location from the entity's
 * rooftop geocode before writing the entity. getLastMileCarParkingEntity splits the entity string
 * back into fields by position. Each write or remove calls store() at once.
 */
package com.fenvovel.scout.data.store;

import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.Street;

public class FirstLastMileDao extends AbstractPrimitiveMapDao {

	/**
	 * Use constant from here. All keys should be defined in this constant list.
	 * 
	 */
	enum Keys {
		lastMileCarParkingLocation, lastMileCarParkingEntity
	}

	private FirstLastMileDao() {
	}

	public static FirstLastMileDao getInstance() {
		return Holder.instance;
	}

	public boolean hasCarParkingLocation() {
		return false;
	}

	public Location getLastMileCarParkingLocation() {
		return null;
	}

	public void setLastMileCarParkingLocation(double latitude, double longitude) {
		// For example, latitude 37.5 and longitude -122.1 are saved as "37.5,-122.1," followed by
		// the current epoch milliseconds.
		getStore().putString(Keys.lastMileCarParkingLocation.name(), latitude + "," + longitude + "," + System.currentTimeMillis());
		getStore().store();
	}

	public void removeLastMileParkingLocation() {
		getStore().remove(Keys.lastMileCarParkingLocation.name());
		getStore().store();
	}

	public void setLastMileCarParkingEntity(Entity entity, boolean needSaveGPSLocation) {
		// A null entity is ignored without any write.
		if (entity != null) {
			if (needSaveGPSLocation) {
				LatLon latLon = entity.getRooftopGeocode();
				if (latLon == null) {
					// When a GPS location is requested but the entity has no rooftop geocode,
					// neither the location nor the entity is saved.
					return;
				}
				this.setLastMileCarParkingLocation(latLon.getLat(), latLon.getLon());
			}
			// fields are joined with the delta sign as separator
			StringBuilder tmpSB = new StringBuilder();
			// The field order, name, phone, house number, street, city, state, postal code, fixes
			// the indexes 0 to 6 in the reader below. A null field is appended as the text "null".
			// Without an address only the first two fields are written.
			tmpSB.append(entity.getName()).append("\u2206").append(entity.getPhoneNumber());
			Address address = entity.getAddress();
			if (address != null) {
				Street street = address.getStreet();
				tmpSB.append("\u2206").append(address.getHouseNumber()).append("\u2206").append(street == null ? null : street.getFormattedName()).append("\u2206").append(address.getCity())
						.append("\u2206").append(address.getState()).append("\u2206").append(address.getPostalCode());
			}
			getStore().putString(Keys.lastMileCarParkingEntity.name(), tmpSB.toString());
			getStore().store();
		}
	}

	public void removeLastMileParkingEntity() {
		getStore().remove(Keys.lastMileCarParkingEntity.name());
		getStore().store();
	}

	public Entity getLastMileCarParkingEntity() {
		String valueStr = getStore().getString(Keys.lastMileCarParkingEntity.name(), null);
		// A whole value equal to "null", in any letter case, is treated as absent.
		if (TextUtils.isEmpty(valueStr) || valueStr.equalsIgnoreCase("null")) {
			return null;
		} else {
			// split drops trailing empty fields, so missing fields at the end leave those setters
			// uncalled. A field written as "null" comes back as the text "null" because it is not
			// empty.
			String[] tmpStrArray = valueStr.split("\u2206");

			Entity entity = new Entity();
			Address address = new Address();
			for (int index = 0; index < tmpStrArray.length; index++) {
				String temp = tmpStrArray[index];
				if (TextUtils.isEmpty(temp)) {
					temp = "";
				}
				switch (index) {
					case 0:
						entity.setName(temp);
						break;
					case 1:
						entity.setPhoneNumber(temp);
						break;
					case 2:
						address.setHouseNumber(temp);
						break;
					case 3:
						// A Street is created even when the street field is empty, so an address
						// with a stored street field always has a Street object.
						Street street = new Street();
						street.setFormattedName(temp);
						address.setStreet(street);
						break;
					case 4:
						address.setCity(temp);
						break;
					case 5:
						address.setState(temp);
						break;
					case 6:
						address.setPostalCode(temp);
						break;
				}

			}
			// The Address is attached even when only the name and phone were stored, so it is
			// never null on the returned entity.
			entity.setAddress(address);

			Location parkingGPSLocation = getLastMileCarParkingLocation();
			if (parkingGPSLocation != null) {
				LatLon latLon = new LatLon();
				latLon.setLat(parkingGPSLocation.getLatitude());
				latLon.setLon(parkingGPSLocation.getLongitude());
				entity.setRooftopGeocode(latLon);
			}

			return entity;
		}
	}

	@Override
	protected TnPrimitiveMapStorage getStore() {
		return StoreManager.getInstance().getFirstLastMileStore();
	}

	/**
	 * The holder class creates the instance lazily on the first getInstance() call.
	 */
	private static class Holder {
		public static final FirstLastMileDao instance = new FirstLastMileDao();
	}
}

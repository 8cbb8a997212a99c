/*
 * Wraps a saved user item together with its resolved entity, a group flag, per-item favorite UI
 * state and facets. Identity is defined by the JSON form: equals and hashCode both compare the
 * serialized entity, item and group flag, so the UI-state fields and facets never affect equality.
 * The static removePreviousHomeWork clears the names of items labelled Home or Work whose entity
 * no longer matches the address saved in HomeWorkDao.
 */
package com.fenvovel.scout.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.user.vo.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserItem implements JsonPacket {
    private Entity entity;
    private Item item;
    private boolean isGroup;
    private boolean isExpandedAsFavorite;
    private int animStateAsFavorite;
    private List<Facet> facets;

    public UserItem() {

    }

    public Entity getEntity() {
        // Loads the entity lazily from UserItemDao's cache by the item's correlation id, so item
        // must be set before the first call. If the cache has none, null is returned and the
        // lookup repeats on the next call.
        if(entity == null){
            entity = UserItemDao.getInstance().getEntityFromCache(item.getCorrelationId());
        }
        return entity;
    }
    
    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }
    
    public boolean isExpandedAsFavorite() {
        return isExpandedAsFavorite;
    }

    public void setExpandedAsFavorite(boolean isExpandedAsFavorite) {
        this.isExpandedAsFavorite = isExpandedAsFavorite;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    public void setFacets(List<Facet> facets) {
        this.facets = facets;
    }

    public int getAnimStateAsFavorite() {
        return animStateAsFavorite;
    }

    public void setAnimStateAsFavorite(int animStateAsFavorite) {
        this.animStateAsFavorite = animStateAsFavorite;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        
        // Reads the entity field directly, so an entity not yet loaded through getEntity is left
        // out of the JSON. Only entity, item and isGroup are written; facets and the favorite
        // state are not.
        if (entity != null && entity.toJsonPacket() != null) {
            json.put("entity", entity.toJsonPacket());
        }
        if (item != null && item.toJsonPacket() != null) {
            json.put("item", item.toJsonPacket());
        }
        json.put("isGroup", this.isGroup);

        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only entity, item and the group flag are parceled, the flag as 1 or 0; facets, expansion
        // and animation state come back as defaults. The constructor below reads in this same
        // order.
        dest.writeParcelable(this.entity, flags);
        dest.writeParcelable(this.item, flags);
        dest.writeInt(this.isGroup ? 1 : 0);
    }

    protected UserItem(Parcel in) {
        this.entity = in.readParcelable(Entity.class.getClassLoader());
        this.item = in.readParcelable(Item.class.getClassLoader());
        this.isGroup = in.readInt() > 0;
    }

    public static final Parcelable.Creator<UserItem> CREATOR = new Parcelable.Creator<UserItem>() {
        public UserItem createFromParcel(Parcel source) {
            return new UserItem(source);
        }

        public UserItem[] newArray(int size) {
            return new UserItem[size];
        }
    };

    public enum OrderBy {
        alphabet, time, distance;
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o instanceof UserItem) {
            UserItem item = (UserItem) o;
            // Two items are equal when their JSON strings match, for example both with the same
            // item, isGroup false and no loaded entity. A serialization error makes them unequal.
            JSONObject jourObject = null;
            JSONObject anotherObject = null;
            try {
                jourObject = toJsonPacket();
                anotherObject = item.toJsonPacket();
                if (jourObject == null || anotherObject == null) {
                    return false;
                }
                String jourString = jourObject.toString();
                String anotheString = anotherObject.toString();
                if(jourString == null){
                    return false;
                }else{
                    return jourString.equals(anotheString);
                }
            } catch (JSONException e) {
                SPIUtil.log("TOYWAIKIKI", "convert UserItem -> JsonPacket fail. " + e.getMessage());
                return false;
            }

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON string (entity, item, isGroup) that equals compares.
        // A conversion failure gives 0.
        try {
            JSONObject json = toJsonPacket();
            return json == null ? 0 : json.toString().hashCode();
        } catch (JSONException e) {
            return 0;
        }
    }
    
    /**
     * For each item named exactly Home or Work, compares its entity, loaded through getEntity if
     * needed, with the saved home or work address, and sets the item's name to null when they
     * differ. A null list returns at once, null or unnamed items are skipped, and other names are
     * left alone. For example, a Home item whose entity string differs from the saved home loses
     * its name, while one with no entity keeps it only if no home address is saved.
     */
    public static void removePreviousHomeWork(ArrayList<UserItem> userItems) {
    	if (null == userItems) {
    		return;
    	}
    	SPIUtil.log("TOYWAIKIKI-1001", "remove previous home work. userItem.size = " + userItems.size());
		// Both saved addresses are read once before the loop and reused for every item.
		Entity homeEntity = HomeWorkDao.getInstance().getHomeAddress();  // previous home address is saved
		Entity workEntity = HomeWorkDao.getInstance().getWorkAddress();
		for (UserItem ui : userItems) {
			if (null == ui || null == ui.getItem() || null == ui.getItem().getName()) {
				SPIUtil.log("TOYWAIKIKI-1001", "no item.name. continue");
				continue;
			}
			if ("Home".equals(ui.getItem().getName())) {
				SPIUtil.log("TOYWAIKIKI-1001", "need to check home");
				if (!isSameEntity(ui.getEntity(), homeEntity)) {
					ui.getItem().setName(null);
				}
			} else if ("Work".equals(ui.getItem().getName())) {
				SPIUtil.log("TOYWAIKIKI-1001", "need to check work");
				if (!isSameEntity(ui.getEntity(), workEntity)) {
					ui.getItem().setName(null);
				}
			} else {
				SPIUtil.log("TOYWAIKIKI-1001", "other name : " + ui.getItem().getName());
			}
		}
	}
    
    /**
     * Two nulls count as the same and a single null as different; otherwise the entities match
     * only when their toString results are equal.
     */
    private static boolean isSameEntity(Entity en1, Entity en2) {
		if (null == en1 && null == en2) {
			return true;
		} else if (null == en1 || null == en2) {
			return false;
		}
		
		String strEn1 = en1.toString();
		if (null == strEn1) {
			return false;
		}
		return strEn1.equals(en2.toString());
	}
}

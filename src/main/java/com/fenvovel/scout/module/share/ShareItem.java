/*
 * Holds one share target: its type, subject and content, plus an optional ResolveInfo that
 * ShareAdapter prefers for the row's icon and label. The class is Parcelable so it can travel in
 * intents. writeToParcel and the Parcel constructor must use the same field order: type name,
 * subject, content, ResolveInfo, entity.
 */
package com.fenvovel.scout.module.share;

import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.vo.Entity;

public class ShareItem implements Parcelable {
	private ShareItemType itemType;
	private String subject;
	private String content;
	private ResolveInfo resolveInfo;
	private Entity entity;

    public ShareItem(ShareItemType _itemType, String _subject, String _content) {
        itemType = _itemType;
        subject = _subject;
        content = _content;
    }

	public ShareItemType getItemType() {
		return itemType;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}
	
	/**
	 * This is the only mutator; type, subject and content are fixed at construction.
	 */
	public void setResolveInfo( ResolveInfo _resolveInfo ) {
		resolveInfo = _resolveInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type is written by enum name and read back with valueOf, so itemType must be
        // non-null here. Renaming a constant breaks parcels written under the old name.
        dest.writeString(itemType.name());
        dest.writeString(subject);
        dest.writeString(content);
        dest.writeParcelable(resolveInfo, flags);
        dest.writeParcelable(entity, flags);
    }

    public static final Parcelable.Creator<ShareItem> CREATOR = new Parcelable.Creator<ShareItem>() {
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };

    protected ShareItem(Parcel in) {
        itemType = ShareItemType.valueOf(in.readString());
        subject = in.readString();
        content = in.readString();
        resolveInfo = in.readParcelable(ResolveInfo.class.getClassLoader());
        entity = in.readParcelable(Entity.class.getClassLoader());
    }

    public enum ShareItemType {
        facebook, twitter, messaging, email, more
    }
}

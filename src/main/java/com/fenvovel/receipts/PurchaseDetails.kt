/*
 * Holds one purchase record (receipt data, SKU, purchase and expiry times, transaction ID) and
 * converts it to and from an Android Parcel and an org.json JSONObject. The Parcel constructor and
 * writeToParcel share one field order, and CREATOR rebuilds instances from that layout.
 * toJsonPacket and fromJSonPacket share five key names, so a JSON round trip restores every field,
 * and toString reuses the JSON form.
 */
package com.fenvovel.receipts

import android.os.Parcel
import android.os.Parcelable

import com.fenvovel.foundation.vo.JsonPacket

import org.json.JSONException
import org.json.JSONObject

class PurchaseDetails : JsonPacket {
    var receiptData: String? = null
    var sku: String? = null

    // purchase time & expire time
    var purchaseTime: Long = 0
    /**
     * Both times start at 0, and fromJSonPacket writes 0 for a missing key, so an absent value and
     * an explicit 0 look the same.
     */
    var expireTime: Long = 0
    var transactionID: String? = null

    /**
     * Reads in exactly the order writeToParcel writes: string, string, long, long, string.
     * Changing one side alone shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        receiptData = parcel.readString()
        sku = parcel.readString()
        purchaseTime = parcel.readLong()
        expireTime = parcel.readLong()
        transactionID = parcel.readString()
    }

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(receiptData)
        dest.writeString(sku)
        dest.writeLong(purchaseTime)
        dest.writeLong(expireTime)
        dest.writeString(transactionID)
    }

    @Throws(JSONException::class)
    override fun toJsonPacket(): JSONObject {
        val purchaseDetailsJsonObject = JSONObject()
        // JSONObject.put with a null value removes the key, so null fields are left out, and the
        // has checks in fromJSonPacket turn them back into null.
        purchaseDetailsJsonObject.put("receiptData", this.receiptData)
        purchaseDetailsJsonObject.put("sku", this.sku)
        purchaseDetailsJsonObject.put("purchaseTime", this.purchaseTime)
        purchaseDetailsJsonObject.put("expireTime", this.expireTime)
        purchaseDetailsJsonObject.put("transactionID", this.transactionID)
        return purchaseDetailsJsonObject
    }

    @Throws(JSONException::class)
    override fun fromJSonPacket(jsonObject: JSONObject) {
        // A missing key resets the field to null or 0L rather than keeping its earlier value.
        this.receiptData = if (jsonObject.has("receiptData")) jsonObject.getString("receiptData") else null
        this.sku = if (jsonObject.has("sku")) jsonObject.getString("sku") else null
        this.purchaseTime = if (jsonObject.has("purchaseTime")) jsonObject.getLong("purchaseTime") else 0L
        this.expireTime = if (jsonObject.has("expireTime")) jsonObject.getLong("expireTime") else 0L
        this.transactionID = if (jsonObject.has("transactionID")) jsonObject.getString("transactionID") else null
    }

    override fun toString(): String {
        return try {
            toJsonPacket().toString()
        } catch (e: JSONException) {
            super.toString()
        }
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<PurchaseDetails> {
        override fun createFromParcel(parcel: Parcel): PurchaseDetails {
            return PurchaseDetails(parcel)
        }

        override fun newArray(size: Int): Array<PurchaseDetails?> {
            return arrayOfNulls(size)
        }
    }
}

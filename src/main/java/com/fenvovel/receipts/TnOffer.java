/*
 * Describes one purchasable offer and converts it to and from the JSON form of the offer list.
 * fromJSonPacket requires most keys and throws JSONException at the first missing one; the payment
 * gateway list and the expiry time are optional. toJsonPacket writes the same keys back.
 * TnPayPeriod and OfferPrice handle the period and price sub-objects, and TnPremiumFeature names
 * are what OfferManager looks for in premiumFeatures.
 */
package com.fenvovel.receipts;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.user.vo.PaymentProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TnOffer implements JsonPacket {
    public String addressSource;
    public String expiryDate;

    /**
     * Names must match the "payment_type" string exactly, or valueOf throws
     * IllegalArgumentException.
     */
    public enum TnOfferPaymentType {
        BUNDLE_CHARGE,
        BUNDLE_RECURRING_CHARGE,
        BUNDLE_SINGLE_CHARGE,
        EXTERNAL_RECURRING_CHARGE,
        RECURRING_CHARGE,
        NO_CHARGE,
        NO_CHARGE_UNLIMITED,
        SINGLE_CHARGE,
        SINGLE_CHARGE_UNLIMITED
    }

    public enum TnPremiumFeature {
        CAR_CONNECT,
        HYBRID
    }

    /**
     * Starts empty and fromJSonPacket only appends to it, so parsing twice into one object
     * accumulates entries.
     */
    public ArrayList<String> avaliableGatewayList = new ArrayList<String>();
    public TnPayPeriod gracePeriod;
    public Boolean isReceiptArchivable;
    public Integer level;
    public String mapSource;
    public String name;
    public String offerCode;
    public String offerDescription;
    public String offerVersion;
    public TnPayPeriod payPeriod;
    public PaymentProcessor paymentProcessor;
    public String poiSource;
    public ArrayList<String> premiumFeatures;
    /**
     * Holds the "price" object; it is a default OfferPrice until parsed.
     */
    public OfferPrice currency = new OfferPrice();
    public String sku;
    public TnOfferPaymentType tnOfferPaymentType;
    public String trafficSource;

    public TnOffer() {
    }

    /**
     * Expects premiumFeatures, payPeriod, gracePeriod, paymentProcessor and tnOfferPaymentType to
     * be set, as after fromJSonPacket; a null in any of them throws NullPointerException.
     */
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("receipt_archivable", this.isReceiptArchivable);
        json.put("description", this.offerDescription);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.premiumFeatures.size(); i++) {
            jsonArray.put(this.premiumFeatures.get(i));
        }
        json.put("premium_features", jsonArray);
        json.put("level", this.level);
        json.put("name", this.name);
        json.put("offer_code", this.offerCode);
        json.put("offer_version", this.offerVersion);
        json.put("pay_period", this.payPeriod.toJsonPacket());
        json.put("grace_period", this.gracePeriod.toJsonPacket());
        json.put("payment_processor", this.paymentProcessor.name());
        json.put("payment_type", this.tnOfferPaymentType.name());
        json.put("price", this.currency.toJsonPacket());
        json.put("sku", this.sku);
        json.put("map_source", this.mapSource);
        json.put("poi_source", this.poiSource);
        json.put("address_source", this.addressSource);
        json.put("traffic_source", this.trafficSource);
        // Expiry is left out for null or empty strings, which matches its optional read in
        // fromJSonPacket.
        if (this.expiryDate != null && this.expiryDate.length() > 0) {
            json.put("expiry_time", this.expiryDate);
        }
        if (this.avaliableGatewayList != null) {
            JSONArray jsonArray2 = new JSONArray();
            for (int i = 0; i < this.avaliableGatewayList.size(); i++) {
                jsonArray2.put(this.avaliableGatewayList.get(i));
            }
            json.put("paymentGateway", jsonArray2);
        }
        return json;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        this.isReceiptArchivable = Boolean.valueOf(json.getBoolean("receipt_archivable"));
        this.offerDescription = json.getString("description");
        // Features go into a local list and are assigned later, so a missing "premium_features"
        // key leaves the field unchanged.
        ArrayList<String> premiumFeatures = new ArrayList();
        JSONArray jsonList = json.getJSONArray("premium_features");
        if (jsonList != null) {
            for (int i = 0; i < jsonList.length(); i++) {
                premiumFeatures.add(jsonList.get(i).toString());
            }
        }

        // The gateway array is optional: a missing key or any failure while reading it is
        // swallowed, and entries added before the failure stay.
        try{
            JSONArray avaliableGateway = json.getJSONArray("paymentGateway");
            for(int i =0; i< avaliableGateway.length();i++){
                this.avaliableGatewayList.add(avaliableGateway.getString(i));
            }
        }catch(JSONException e){
        }

        this.premiumFeatures = premiumFeatures;
        this.level = Integer.valueOf(json.getInt("level"));
        this.name = json.getString("name");
        this.offerCode = json.getString("offer_code");
        this.offerVersion = json.getString("offer_version");
        TnPayPeriod payPeriod = new TnPayPeriod();
        payPeriod.fromJSonPacket(json.getJSONObject("pay_period"));
        this.payPeriod = payPeriod;
        TnPayPeriod gracePeriod = new TnPayPeriod();
        gracePeriod.fromJSonPacket(json.getJSONObject("grace_period"));
        this.gracePeriod = gracePeriod;
        // Unknown enum names throw IllegalArgumentException, not JSONException.
        this.paymentProcessor = PaymentProcessor.valueOf(json.getString("payment_processor"));
        this.tnOfferPaymentType = TnOfferPaymentType.valueOf(json.getString("payment_type"));
        OfferPrice price = new OfferPrice();
        price.fromJSonPacket(json.getJSONObject("price"));
        this.currency = price;
        this.sku = json.getString("sku");
        this.mapSource = json.getString("map_source");
        this.poiSource = json.getString("poi_source");
        this.addressSource = json.getString("address_source");
        this.trafficSource = json.getString("traffic_source");
        // If "expiry_time" is absent, the previous expiryDate is kept.
        try {
            this.expiryDate = json.getString("expiry_time");
        } catch (JSONException e) {
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel arg0, int arg1) {
    }
}

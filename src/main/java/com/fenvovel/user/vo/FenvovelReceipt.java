/*
 * Holds one purchase receipt and converts it two ways: to a JSON object for sending, and to and
 * from an Android Parcel. Values come in through setters. toJsonPacket then writes every field
 * under a snake_case key and swaps null strings for empty strings. writeToParcel and the Parcel
 * constructor must write and read the same fields in the same order, and the CREATOR rebuilds
 * instances from a Parcel through that constructor.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.user.UserLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates information for a Fenvovel receipt object
 * 
 */
public class FenvovelReceipt implements JsonPacket {

    /**
     * The app ID assigned to the app doing the purchase.
     */
    private String applicationId;

    /**
     * The ID assigned to this receipt.
     */
    private String receiptId;

    /**
     * The unique identifier assigned by the payment processor for the purchase that generated this receipt.
     */
    private String transactionId;

    /**
     * The Offer ID by which the server can identify the receipt.
     */
    private String offerCode;

    /**
     * The Offer version supported by the server.
     */
    private String offerVersion;

    /**
     * The UTC timestamp for when this purchase was completed.
     */
    private long purchaseUtcTimestamp;

    /**
     * The UTC timestamp for when the receipt expires.
     */
    private long offerExpiryUtcTimestamp;

    /**
     * Indicator of whether a copy of the receipt should be kept.
     */
    private boolean receiptArchivable;

    /**
     * Textual description of the purchase.
     */
    private String description;

    /**
     * The payment processor where the purchase was made.
     */
    private PaymentProcessor paymentProcessor;

    /**
     * The receipt data.
     */
    private String receiptData;

    /**
     * The final SKU id user has purchased.
     */
    private String sku;

    /**
     * The UTC timestamp for when the receipt starts.
     */
    private long offerStartUtcTimestamp;

    /**
     * Additional information of the receipt.
     */
    private JSONObject additionalInfo = new JSONObject();

    public FenvovelReceipt()
    {
        super();
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public void setOfferVersion(String offerVersion) {
        this.offerVersion = offerVersion;
    }

    public long getPurchaseUtcTimestamp() {
        return purchaseUtcTimestamp;
    }

    public void setPurchaseUtcTimestamp(long purchaseUtcTimestamp) {
        this.purchaseUtcTimestamp = purchaseUtcTimestamp;
    }

    public long getOfferExpiryUtcTimestamp() {
        return offerExpiryUtcTimestamp;
    }

    public void setOfferExpiryUtcTimestamp(long offerExpiryUtcTimestamp) {
        this.offerExpiryUtcTimestamp = offerExpiryUtcTimestamp;
    }

    public void setReceiptArchivable(boolean receiptArchivable) {
        this.receiptArchivable = receiptArchivable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPaymentProcessor(PaymentProcessor paymentProcessor) {
        this.paymentProcessor = paymentProcessor;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();

        // Each string field falls back to an empty string when null, so its key is always present
        // in the packet; an unset application ID goes out as "".
        object.put( "application_id", this.applicationId != null ? this.applicationId : "" );

        object.put( "receipt_id", this.receiptId != null ? this.receiptId : "" );

        object.put( "transaction_id", this.transactionId != null ? this.transactionId : "" );

        object.put( "offer_code", this.offerCode != null ? this.offerCode : "" );

        object.put( "offer_version", this.offerVersion != null ? this.offerVersion : "" );

        // Timestamps and the archivable flag are primitives, so they are written as they are, and
        // an unset timestamp goes out as 0.
        object.put( "purchase_utc_timestamp", this.purchaseUtcTimestamp );

        object.put( "offer_expiry_utc_timestamp", this.offerExpiryUtcTimestamp );

        object.put( "receipt_archivable", this.receiptArchivable );

        object.put( "description", this.description != null ? this.description : "" );

        // The processor is sent by its enum constant name, or as an empty string when none is set.
        object.put( "payment_processor", this.paymentProcessor != null ? this.paymentProcessor.name() : "" );

        object.put( "receipt_data", this.receiptData != null ? this.receiptData : "" );

        object.put( "sku", this.sku != null ? this.sku : "" );

        object.put( "offer_start_utc_timestamp", this.offerStartUtcTimestamp );

        // The key is added only when additionalInfo is non-null; the field starts as an empty
        // object, so by default the packet carries an empty additional_info.
        if (this.additionalInfo != null) {
            object.put( "additional_info", this.additionalInfo );
        }

        return object;
    }

    @Override
    public int describeContents() {
        // Returning 0 tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        // This field order is the parcel layout, and the Parcel constructor reads in exactly this
        // order, so a new field must go into the same slot in both methods. offerStartUtcTimestamp
        // comes last, after additionalInfo.
        dest.writeString( this.applicationId );
        dest.writeString( this.receiptId );
        dest.writeString( this.transactionId );
        dest.writeString( this.offerCode );
        dest.writeString( this.offerVersion );
        dest.writeLong( this.purchaseUtcTimestamp );
        dest.writeLong( this.offerExpiryUtcTimestamp );
        // The boolean is stored as 1 or 0, and the reader treats any value above 0 as true.
        dest.writeInt( this.receiptArchivable ? 1 : 0 );
        dest.writeString( this.description );
        // A missing processor is written as an empty string rather than null, and the reader uses
        // that to tell "none" apart from a constant name.
        dest.writeString( (this.paymentProcessor != null) ? this.paymentProcessor.name() : "" );
        dest.writeString( this.receiptData );
        dest.writeString( this.sku );
        // additionalInfo travels as its JSON text and is parsed back on read.
        dest.writeString( this.additionalInfo.toString() );
        dest.writeLong( this.offerStartUtcTimestamp );
    }

    /**
     * Field initializers run before this body, so additionalInfo already holds an empty object
     * before the parcel is parsed.
     */
    protected FenvovelReceipt( Parcel in )
    {
        this.applicationId = in.readString();
        this.receiptId = in.readString();
        this.transactionId = in.readString();
        this.offerCode = in.readString();
        this.offerVersion = in.readString();
        this.purchaseUtcTimestamp = in.readLong();
        this.offerExpiryUtcTimestamp = in.readLong();
        this.receiptArchivable = in.readInt() > 0 ? true : false;
        this.description = in.readString();
        String paymentProcessorStr = in.readString();
        // An empty name means no processor was set, so paymentProcessor stays null; otherwise
        // valueOf maps the name() written earlier back to the same constant.
        if (!paymentProcessorStr.isEmpty()) {
            this.paymentProcessor = PaymentProcessor.valueOf( paymentProcessorStr );
        }
        this.receiptData = in.readString();
        this.sku = in.readString();
        try {
            // If the text does not parse, the error is logged and additionalInfo keeps its initial
            // empty object. The string has been consumed either way, so the readLong that follows
            // still lines up.
            this.additionalInfo = new JSONObject( in.readString() );
        } catch (JSONException e) {
            UserLogger.log( FenvovelReceipt.class, LogEnum.LogPriority.error, "FenvovelReceipt failed.", e);
        }
        this.offerStartUtcTimestamp = in.readLong();
    }

    /**
     * Android uses this to recreate receipts from a Parcel; newArray only allocates an array whose
     * slots are null.
     */
    public static final Parcelable.Creator<FenvovelReceipt> CREATOR = new Parcelable.Creator<FenvovelReceipt>()
        {

            @Override
            public FenvovelReceipt createFromParcel( Parcel source )
            {
                return new FenvovelReceipt( source );
            }

            @Override
            public FenvovelReceipt[] newArray( int size )
            {
                return new FenvovelReceipt[ size ];
            }
        };
}

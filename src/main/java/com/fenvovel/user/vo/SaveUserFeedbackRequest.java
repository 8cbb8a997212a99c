/*
 * Collects user feedback: free-text info, contact email, mobile carrier, a transaction id and a
 * list of feedback topics. Callers fill it through the setters, and toJsonPacket then builds the
 * service payload on top of the base request JSON. writeToParcel and the Parcel constructor carry
 * the same fields between Android components. The Parcel order is carrier, email, transaction id,
 * additional info, then topics, which differs from the declaration order but is the same on both
 * sides.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save User Feedback API request.
 *
 */
public class SaveUserFeedbackRequest extends BaseUserRequest {
    private String additionalInfo;
    private String contactEmail;
    private String mobileCarrier;
    private String transactionId;
    /**
     * Starts empty so the Parcel constructor can fill it. setFeedbackTopics replaces the list
     * object itself, so later changes the caller makes to the passed list show up here.
     */
    private List<FeedbackTopic> feedbackTopics = new ArrayList<>();

    public SaveUserFeedbackRequest() {
    }

    protected SaveUserFeedbackRequest(Parcel in) {
        super(in);
        this.mobileCarrier = in.readString();
        this.contactEmail = in.readString();
        this.transactionId = in.readString();
        this.additionalInfo = in.readString();
        // Must stay fifth, after the four strings, to match writeToParcel.
        in.readTypedList(this.feedbackTopics, FeedbackTopic.CREATOR);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jData = super.toJsonPacket();
        // The strings are put even when null; org.json's put with a null value removes the key, so
        // an unset field is simply absent from the packet.
        jData.put("mobile_carrier", this.mobileCarrier);
        jData.put("contact_email", this.contactEmail);
        jData.put("transaction_id", this.transactionId);
        jData.put("additional_info", this.additionalInfo);
        // Topics are left out when the list is null or empty; otherwise each topic's own JSON is
        // added in list order.
        if(this.feedbackTopics != null && !this.feedbackTopics.isEmpty()) {
            JSONArray jTopics = new JSONArray();
            Iterator topicIterator = this.feedbackTopics.iterator();
            while(topicIterator.hasNext()) {
                FeedbackTopic topic = (FeedbackTopic)topicIterator.next();
                jTopics.put(topic.toJsonPacket());
            }
            jData.put("feedback_topics", jTopics);
        }

        return jData;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.mobileCarrier);
        out.writeString(this.contactEmail);
        out.writeString(this.transactionId);
        out.writeString(this.additionalInfo);
        // Written last; readTypedList with FeedbackTopic.CREATOR reads it back last in the Parcel
        // constructor.
        out.writeTypedList(this.feedbackTopics);
    }

    public static final Parcelable.Creator<SaveUserFeedbackRequest> CREATOR = new Parcelable.Creator<SaveUserFeedbackRequest>() {
        @Override
        public SaveUserFeedbackRequest createFromParcel(Parcel source) {
            return new SaveUserFeedbackRequest(source);
        }

        @Override
        public SaveUserFeedbackRequest[] newArray(int size) {
            return new SaveUserFeedbackRequest[size];
        }
    };

    /**
     * Sets additional info user submitted.
     *
     * @param additionalInfo
     *            The additional info.
     */
    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }


    /**
     * Sets the email address user input for future contact.
     *
     * @param contactEmail
     *            The contact email address.
     */
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * Sets mobile carrier.
     *
     * @param mobileCarrier
     *            The mobile carrier.
     */
    public void setMobileCarrier(String mobileCarrier) {
        this.mobileCarrier = mobileCarrier;
    }

    /**
     * Sets topics user defined in UI.
     *
     * @param feedbackTopics
     *            The feedback topics.
     */
    public void setFeedbackTopics(List<FeedbackTopic> feedbackTopics) {
        // A null list is accepted by toJsonPacket, which then leaves out "feedback_topics".
        this.feedbackTopics = feedbackTopics;
    }
}

/*
 * Aggregates a whole feedback report: topic, title, version and comments strings, an optional user
 * location, optional POI and search context objects, a list of FeedbackQuestion entries and a list
 * of attachments. toJsonPacket builds one JSON object by handing each nested value to its own
 * toJsonPacket, and it skips null objects and empty lists. writeToParcel and the Parcel
 * constructor move the same ten fields in a fixed order.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the user's feedback
 *
 *
 * {@link JsonPacket}
 */
public class FeedbackTopic implements JsonPacket {

    private String topic;
    private String title;
    private String version;
    private String comments;
    private LatLon userLocation;
    private FeedbackDetailsPOI poiAdditionalInfo;
    private FeedbackDetailsSearch searchAdditionalInfo;
    private String additionalInfo;
    /**
     * Both lists are created here so the Parcel constructor can fill them with readTypedList.
     * setFeedback can replace the feedback list with another list or with null.
     */
    private List<FeedbackQuestion> feedback = new ArrayList<FeedbackQuestion>();
    private List<FeedbackAttachment> attachments = new ArrayList<FeedbackAttachment>();

    public FeedbackTopic() {
    }

    /**
     * Reads the ten fields in exactly the order writeToParcel writes them. Nested parcelables use
     * their own class loaders so readParcelable can resolve the class names it recorded.
     */
    protected FeedbackTopic(Parcel in) {
        topic = in.readString();
        title = in.readString();
        version = in.readString();
        comments = in.readString();
        userLocation = in.readParcelable(LatLon.class.getClassLoader());
        poiAdditionalInfo = in.readParcelable(FeedbackDetailsPOI.class.getClassLoader());
        searchAdditionalInfo = in.readParcelable(FeedbackDetailsSearch.class.getClassLoader());
        additionalInfo = in.readString();
        in.readTypedList(feedback, FeedbackQuestion.CREATOR);
        in.readTypedList(attachments, FeedbackAttachment.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(topic);
        dest.writeString(title);
        dest.writeString(version);
        dest.writeString(comments);
        // Nested objects go through writeParcelable, which writes a null marker when a value is
        // absent, so the location, POI and search details can each be left unset.
        dest.writeParcelable(userLocation,i);
        dest.writeParcelable(poiAdditionalInfo,i);
        dest.writeParcelable(searchAdditionalInfo,i);
        dest.writeString(additionalInfo);
        dest.writeTypedList(feedback);
        dest.writeTypedList(attachments);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("topic",topic);
        json.put("title",title);
        json.put("version",version);
        json.put("comments",comments);
        // Each nested object is guarded because its toJsonPacket is called. Null strings above are
        // dropped by put, so a topic with nothing set serializes to {}.
        if (userLocation != null) {
            json.put("user_location", userLocation.toJsonPacket());
        }
        if (poiAdditionalInfo != null) {
            json.put("poi_additional_info", poiAdditionalInfo.toJsonPacket());
        }
        if (searchAdditionalInfo != null) {
            json.put("search_additional_info", searchAdditionalInfo.toJsonPacket());
        }
        json.put("additional_info", additionalInfo);

        // Lists are written only when they are not empty. A topic with one question gives
        // "feedback":[{...}], where the element is that question's own JSON, including its
        // answer_list and attachments.
        if (feedback != null && !feedback.isEmpty()) {
            JSONArray feedbacksArray = new JSONArray();
            for (FeedbackQuestion question : feedback) {
                feedbacksArray.put(question.toJsonPacket());
            }
            json.put("feedback", feedbacksArray);
        }
        
        if (attachments != null && !attachments.isEmpty()) {
            JSONArray attachmentsArray = new JSONArray();
            for (FeedbackAttachment attachment : attachments) {
                attachmentsArray.put(attachment.toJsonPacket());
            }
            json.put("attachments", attachmentsArray);
        }
        return json;
    }

    public static final Parcelable.Creator<FeedbackTopic> CREATOR = new Parcelable.Creator<FeedbackTopic>() {
        @Override
        public FeedbackTopic createFromParcel(Parcel source) {
            return new FeedbackTopic(source);
        }

        @Override
        public FeedbackTopic[] newArray(int size) {
            return new FeedbackTopic[size];
        }
    };

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUserLocation(LatLon userLocation) {
        this.userLocation = userLocation;
    }

    public void setPoiAdditionalInfo(FeedbackDetailsPOI poiAdditionalInfo) {
        this.poiAdditionalInfo = poiAdditionalInfo;
    }

    /**
     * Stores the caller's list itself, and a null or empty list leaves the feedback key out of the
     * JSON.
     */
    public void setFeedback(List<FeedbackQuestion> feedback) {
        this.feedback = feedback;
    }
}

/*
 * Holds one question of a feedback form with its chosen answers, free-text comments, attachments
 * and extra info, and turns it into JSON or a Parcel. The lists are created when the fields are
 * initialized, so the Parcel constructor can read into them. toJsonPacket emits each list as an
 * array only when it has elements, and each attachment is converted by FeedbackAttachment.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackQuestion implements JsonPacket {
    private String question;
    private List<String> answers = new ArrayList<String>();
    private String comments;
    private List<FeedbackAttachment> attachments = new ArrayList<FeedbackAttachment>();
    private String additionalInfo;

    public FeedbackQuestion() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(this.question);
        // The write order (question, answers, comments, attachments, extra info) must match the
        // reads in the Parcel constructor.
        dest.writeStringList(this.answers);
        dest.writeString(this.comments);
        dest.writeTypedList(this.attachments);
        dest.writeString(this.additionalInfo);
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("question", question);

        // A null or empty answers list leaves out the answer_list key. Answers ["A","B"] become
        // "answer_list":["A","B"].
        if (answers != null && !answers.isEmpty()) {
            JSONArray answersArray = new JSONArray();
            for (String answer : this.answers) {
                answersArray.put(answer);
            }
            json.put("answer_list", answersArray);
        } 
        json.put("comments", comments);
        
        // Each attachment is converted with its own toJsonPacket, so every element needs its
        // attachment type set.
        if (this.attachments != null && !this.attachments.isEmpty()) {
            JSONArray attachmentsArray = new JSONArray();
            for (FeedbackAttachment attachment : this.attachments) {
                attachmentsArray.put(attachment.toJsonPacket());
            }
            json.put("attachments", attachmentsArray);
        }
        json.put("additional_info", additionalInfo);
        return json;
    }

    protected FeedbackQuestion(Parcel in) {
        this.question = in.readString();
        // Field initializers run before this body, so answers and attachments are already non-null
        // lists when readStringList and readTypedList fill them.
        in.readStringList(this.answers);
        this.comments = in.readString();
        in.readTypedList(this.attachments, FeedbackAttachment.CREATOR);
        this.additionalInfo = in.readString();
    }

    public static final Parcelable.Creator<FeedbackQuestion> CREATOR = new Parcelable.Creator<FeedbackQuestion>() {
        @Override
        public FeedbackQuestion createFromParcel(Parcel source) { return new FeedbackQuestion(source); }

        @Override
        public FeedbackQuestion[] newArray(int size) { return new FeedbackQuestion[size]; }
    };
    
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up when the
     * question is serialized.
     */
    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}

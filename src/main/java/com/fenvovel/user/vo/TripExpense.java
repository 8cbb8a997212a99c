/*
 * Pairs an ExpenseType with a Currency amount for one trip expense, and converts the pair to and
 * from JSON and a Parcel. Either part may be null. JSON simply omits a missing key. The Parcel
 * instead writes an empty type name and a null parcelable, so the reader stays in position.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class TripExpense implements JsonPacket {
    private ExpenseType expenseType;
    private Currency amount;

    public TripExpense() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type name comes first and the amount second; the Parcel constructor reads them in
        // this order.
        dest.writeString(expenseType == null ? "" : expenseType.name());
        dest.writeParcelable(amount, flags);
    }

    protected TripExpense(Parcel in) {
        String expenseTypeStr = in.readString();
        // A null or empty name leaves expenseType null. Any other name must match an ExpenseType
        // constant, or valueOf throws.
        if (expenseTypeStr != null && !expenseTypeStr.isEmpty())
            this.expenseType = ExpenseType.valueOf(expenseTypeStr);
        this.amount = in.readParcelable(Currency.class.getClassLoader());
    }

    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        // Both keys are optional, and an absent key leaves its field as it was.
        if(jsonObject.has("amount")) {
            amount = new Currency();
            this.amount.fromJSonPacket(jsonObject.getJSONObject("amount"));
        }
        if(jsonObject.has("expense_type"))
            this.expenseType = ExpenseType.valueOf(jsonObject.getString("expense_type"));
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if(amount != null)
            jsonObject.put("amount", amount.toJsonPacket());
        if(expenseType != null)
            jsonObject.put("expense_type", expenseType.name());
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TripExpense> CREATOR = new Parcelable.Creator<TripExpense>() {
        @Override
        public TripExpense createFromParcel(Parcel in) {
            return new TripExpense(in);
        }

        @Override
        public TripExpense[] newArray(int size) {
            return new TripExpense[size];
        }
    };
}

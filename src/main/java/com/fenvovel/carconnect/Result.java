package com.fenvovel.carconnect;

/**
 * Holds a JSON part, a typed byte payload, or both. Depending on the constructor used, any field
 * may be null.
 */
public class Result {
    private String mJson;
    private String mDataType;
    private byte[] mData;

    /**
     * Create a result instance with json string.
     *
     * @param json The json content of result.
     */
    public Result(String json) {
        mJson = json;
    }

    /**
     * Create a result instance with data.
     *
     * @param dataType The type of data, image/jpeg for instance.
     * @param data     The raw data.
     */
    public Result(String dataType, byte[] data) {
        mDataType = dataType;
        // The array is kept by reference, so later changes by the caller show through getData().
        mData = data;
    }

    /**
     * Create a result instance with json and data.
     *
     * @param json     The json content of result.
     * @param dataType The type of data, image/jpeg for instance.
     * @param data     The raw data.
     */
    public Result(String json, String dataType, byte[] data) {
        mJson = json;
        mDataType = dataType;
        mData = data;
    }

    /**
     * Get the json content of result.
     *
     * @return The json content.
     */
    public String getJson() {
        return mJson;
    }

    /**
     * Get the type of data.
     *
     * @return The type of data, image/jpeg for instance.
     */
    public String getDataType() {
        return mDataType;
    }

    /**
     * Get the data
     *
     * @return raw data
     */
    public final byte[] getData() {
        return mData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("\"Result\" : {").append('\n');
        if (mJson != null) {
            sb.append("\"json\" : ").append(mJson).append(",\n");
        }
        if (mDataType != null) {
            sb.append("\"data_type\" : ").append(mDataType).append(",\n");
        }
        if (mData != null) {
            sb.append("\"data\" : ").append(mData.length).append("\n");
        }
        sb.append("}");
        return sb.toString();
    }
}

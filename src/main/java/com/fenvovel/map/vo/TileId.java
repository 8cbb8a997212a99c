package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identifies one map tile by its X and Y index and its zoom level.
 */
public class TileId implements JsonPacket {

    /**
     * the index of Z axis, means the zoom level of map
     */
    private int zIndex;

    /**
     * the index of X axis
     */
    private int xIndex;

    /**
     * the index of Y axis
     */
    private int yIndex;

    public TileId() {
    }

    /**
     * Construction method, which the initial value of three values in it.
     *
     * @param x the index of X
     * @param y the index of Y
     * @param z the index of Z
     */
    public TileId(int x, int y, int z) {
        // Arguments come in x, y, z order, while the fields are declared z first.
        this.xIndex = x;
        this.yIndex = y;
        this.zIndex = z;
    }

    /**
     * @see TileId#zIndex
     */
    public int getZIndex() {
        return zIndex;
    }

    /**
     * @see TileId#zIndex
     */
    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * @see TileId#xIndex
     */
    public int getXIndex() {
        return xIndex;
    }

    /**
     * @see TileId#xIndex
     */
    public void setXIndex(int xIndex) {
        this.xIndex = xIndex;
    }

    /**
     * @see TileId#yIndex
     */
    public int getYIndex() {
        return yIndex;
    }

    /**
     * @see TileId#yIndex
     */
    public void setYIndex(int yIndex) {
        this.yIndex = yIndex;
    }

    /**
     * The z index is written under "zoom_level", not "z_index"; fromJSonPacket reads the same
     * keys.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("x_index", xIndex);
        jsonObject.put("y_index", yIndex);
        jsonObject.put("zoom_level", zIndex);

        return jsonObject;
    }

    /**
     * optInt gives 0 for a missing key or a value that cannot be read as a number. A tile with
     * absent indices therefore becomes 0/0/0 instead of failing.
     */
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {

        xIndex = jsonObject.optInt("x_index");
        yIndex = jsonObject.optInt("y_index");
        zIndex = jsonObject.optInt("zoom_level");

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is x, y, z. It must match TileId(Parcel), not the field declaration order.
        dest.writeInt(this.xIndex);
        dest.writeInt(this.yIndex);
        dest.writeInt(this.zIndex);
    }

    public static final Parcelable.Creator<TileId> CREATOR = new Parcelable.Creator<TileId>() {

        public TileId createFromParcel(Parcel source) {
            return new TileId(source);
        }

        public TileId[] newArray(int size) {
            return new TileId[size];
        }
    };

    protected TileId(Parcel in) {
        this.xIndex = in.readInt();
        this.yIndex = in.readInt();
        this.zIndex = in.readInt();
    }

}

/*
 * Wraps an ordered list of search edges as a route. Its JSON form adds the map source, map data
 * version and region, read from the EntityServiceManager configuration each time the packet is
 * built. The Parcel form carries only the edges, so those three values come from whichever
 * configuration is active when the JSON is produced.
 */
package com.fenvovel.entity.vo.DrivingSearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.entity.EntityServiceManager;
import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRoute implements JsonPacket{
    
    
    private ArrayList<SearchEdge> edges=new ArrayList<SearchEdge>();

    public SearchRoute() {
    }
   
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json=new JSONObject();
        
        // If a property comes back null, Android's JSONObject.put leaves its key out of the
        // packet.
        String mapSource=EntityServiceManager.getInstance().getConfig().getProperty("service.map.cloud.map.dataSet");
        json.put("map_source", mapSource);
        
        String mapDataVersion=EntityServiceManager.getInstance().getConfig().getProperty("service.map.cloud.map.version");
        json.put("map_data_version", mapDataVersion);

        String mapRegion= EntityServiceManager.getInstance().getConfig().getProperty("service.map.cloud.map.region");
        json.put("region",mapRegion);
        
        // An empty route produces no "edges" key at all rather than an empty array.
        if(edges.size()>0){
            JSONArray edgeArray=new JSONArray();
            for(SearchEdge searchEdge:edges){
                edgeArray.put(searchEdge.toJsonPacket());
            }
            json.put("edges",edgeArray);
        }
        return json;
    }

  

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeTypedList(edges);
    }
    protected SearchRoute(Parcel in) {

        in.readTypedList(edges, SearchEdge.CREATOR);
    }

    public static final Parcelable.Creator<SearchRoute> CREATOR = new Parcelable.Creator<SearchRoute>() {
        @Override
        public SearchRoute createFromParcel(Parcel in) {
            return new SearchRoute(in);
        }

        @Override
        public SearchRoute[] newArray(int size) {
            return new SearchRoute[size];
        }
    };
}

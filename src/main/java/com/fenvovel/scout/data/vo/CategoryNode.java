/*
 * A tree of categories in which each node holds an id, label, title, icon and search query, plus
 * an ordered list of child nodes. Trees are built from JSON by fromJSonPacket, which resolves the
 * label through the app's string resources, and written back by toJsonPacket; both recurse through
 * the children. Nodes also pass between components as Parcelables, with fields written and read in
 * the same order. Lookups by id walk the tree depth first and remember hits in a static map shared
 * by every tree.
 */
package com.fenvovel.scout.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.foundation.vo.JsonPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryNode implements JsonPacket{
    private String id;// unique for the node
    private String label;// show to the user
    private String title;
    private String icon;
    private String query;
    private ArrayList<CategoryNode> children;
    /**
     * Shared id-to-node cache, filled only by the list form of findCategoryById. Entries are never
     * removed, so a cached hit is returned even when a different root list is passed later.
     */
    private static Map<String, CategoryNode> caches = new HashMap<String, CategoryNode>();

    public CategoryNode() {
        children = new ArrayList<CategoryNode>();
    }

    /**
     * Don't call it except by CREATOR.
     */
    private CategoryNode(Parcel source) {
        children = new ArrayList<CategoryNode>();

        // Reads must follow writeToParcel's order exactly: id, label, icon, query, title, then the
        // children, each rebuilt through CREATOR.
        id = source.readString();
        label = source.readString();
        icon = source.readString();
        query = source.readString();
        title = source.readString();
        source.readTypedList(children, CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Also overwrites title, so a distinct title must be set after the label.
     */
    public void setLabel(String label) {
        this.label = label;
        this.title = label;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setQuery(String query){
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public ArrayList<CategoryNode> getChildren(){
        return children;
    }

    public void addChild(CategoryNode node){
        this.children.add(node);
    }

    /**
     * id MUST be unique, so we use this method to find category
     * by <code>id</code> globally. When we find one we cache it.
     */
    public static CategoryNode findCategoryById(List<CategoryNode> root,String id) {
        // Checks the cache first; otherwise searches each root in list order and stops at the
        // first subtree that holds the id. A miss is not cached, so repeated misses walk every
        // tree again.
        CategoryNode result = null;
        CategoryNode theClone = caches.get(id);
        if (theClone != null) {
            result = theClone;
        } else {
            Iterator<CategoryNode> iter = root.iterator();
            while (iter.hasNext()) {
                CategoryNode child = iter.next();
                result = findCategoryById(child, id);
                if (result != null)
                    break;
            }
            if (result != null) {
                caches.put(id, result);
            }
        }
        
        return result;
    }
    
    /**
     * Pre-order depth-first search: the node itself, then each child subtree in order, returning
     * the first match or null. Each visited node's id must be non-null, because equals is called
     * on it.
     */
    public static CategoryNode findCategoryById(CategoryNode root,String id) {
        CategoryNode result = null;
        if (root.getId().equals(id)) {
            result = root;
        } else {
            Iterator<CategoryNode> iter = root.getChildren().iterator();
            while (iter.hasNext()) {
                CategoryNode child = iter.next();
                result = findCategoryById(child, id);
                if (result != null)
                    break;
            }
        }
        return result;
    }
    
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("icon", icon);
        json.putOpt("category_id", id);
        json.putOpt("display_label", label);
        json.putOpt("search_query", query);
        json.putOpt("display_title", title);
        // child_nodes is written only when there are children, and putOpt drops null fields, so a
        // node with unset fields yields fewer keys. The array is attached first and then filled
        // with each child serialized recursively.
        if (!children.isEmpty()) {
            JSONArray childNodes = new JSONArray();
            json.putOpt("child_nodes", childNodes);
            Iterator<CategoryNode> iter = children.iterator();
            while (iter.hasNext()) {
                CategoryNode category = iter.next();
                JSONObject jsonNode = category.toJsonPacket();
                childNodes.put(jsonNode);
            }
        }
        return json;
    }

    public void fromJSonPacket(JSONObject json) throws JSONException {
        icon = json.getString("icon");
        id = json.getString("category_id");
        // display_label holds a string resource name, not text; it is looked up as a string
        // resource in the app package, and label gets the resolved text. A name with no match
        // gives id 0.
        int resId = TnApplication.application.getResources().getIdentifier(
                json.getString("display_label"), "string",
                TnApplication.application.getPackageName());
        label = TnApplication.application.getString(resId);
        query = json.getString("search_query");
        // A missing or empty display_title falls back to the label, while icon, category_id,
        // display_label and search_query are required: getString throws when one is absent.
        title = json.optString("display_title");
        if(title == null || title.length() == 0){
            title = label;
        }
        // Parsed children are appended to the existing list rather than replacing it.
        if (json.has("child_nodes")) {
            JSONArray childNodesArray = json.getJSONArray("child_nodes");
            for (int i = 0; i < childNodesArray.length(); i++) {
                JSONObject childNode = childNodesArray.getJSONObject(i);
                CategoryNode childCategory = new CategoryNode();
                childCategory.fromJSonPacket(childNode);
                this.children.add(childCategory);
            }
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(label);
        out.writeString(icon);
        out.writeString(query);
        out.writeString(title);
        // writeTypedList writes each child through its own writeToParcel, so the whole subtree is
        // flattened.
        out.writeTypedList(children);
    }
    
    /**
     * Parcelable part
     */
    public static final Parcelable.Creator<CategoryNode> CREATOR = new Parcelable.Creator<CategoryNode>() {  
        public CategoryNode createFromParcel(Parcel in) {
            
            CategoryNode category = new CategoryNode(in);
            
            return category;
        }
  
        public CategoryNode[] newArray(int size) {  
            return new CategoryNode[size];  
        }  
    };
    
}

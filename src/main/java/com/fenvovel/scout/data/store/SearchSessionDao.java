/*
 * Persists the current search session, an originator string and a ServiceContext kept as its JSON
 * text, in the search-session sortable map store from StoreManager. Every setter and remover
 * writes the store before returning, so no separate flush call is needed. The single instance is
 * built lazily by the holder class on the first getInstance call.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.foundation.vo.ServiceContext;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchSessionDao extends AbstractSortableMapDao{
    private enum Keys{
        searchOriginator,
        searchServiceContext
    }

    private SearchSessionDao(){}

    public static SearchSessionDao getInstance(){
        return InstanceHolder.instance;
    }

    public void setSearchServiceContext(ServiceContext serviceContext) throws JSONException {
        // serviceContext must not be null; its JSON packet is saved as a string and parsed back by
        // getSearchServiceContext.
        putString(Keys.searchServiceContext.name(), serviceContext.toJsonPacket().toString());
        getStore().store();
    }

    public ServiceContext getSearchServiceContext() throws JSONException {
        String serviceContextString = getString(Keys.searchServiceContext.name());
        // Absent or empty text means no context was saved, so null is returned; malformed text
        // makes the JSONObject constructor throw JSONException to the caller.
        if(serviceContextString != null && serviceContextString.length() > 0){
            ServiceContext serviceContext = new ServiceContext();
            serviceContext.fromJSonPacket(new JSONObject(serviceContextString));
            return serviceContext;
        }
        return null;
    }

    public void removeSearchServiceContext(){
        remove(Keys.searchServiceContext.name());
        getStore().store();
    }

    public void setSearchOriginator(String originator){
        putString(Keys.searchOriginator.name(), originator);
        getStore().store();
    }

    public String getSearchOriginator(){
        return getString(Keys.searchOriginator.name());
    }

    public void removeSearchSession(){
        remove(Keys.searchOriginator.name());
        // Both keys are removed before one store call, so the cleared session is written in a
        // single step.
        remove(Keys.searchServiceContext.name());
        getStore().store();
    }

    private static class InstanceHolder{
        public static final SearchSessionDao instance = new SearchSessionDao();
    }

    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getSearchSessionStore();
    }
}

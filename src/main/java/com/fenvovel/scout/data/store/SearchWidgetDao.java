package com.fenvovel.scout.data.store;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.storage.TnPrimitiveMapStorage;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.File;
import java.util.Set;

/**
 * <code>SearchWidgetDao.java</code> <br/>
 * <p/>
 * This class provides service methods for local search widget map data store and retrieve.
 *
 * @see AbstractPrimitiveMapDao
 */
public class SearchWidgetDao extends AbstractPrimitiveMapDao{

    private static SearchWidgetDao instance = new SearchWidgetDao();

    private SearchWidgetDao(){}

    public static SearchWidgetDao getInstance(){
        return instance;
    }

    /**
     * Returns all widget Ids from the persistent storage, or null if the storage has no key set.
     *
     * @return int an array containing the widget Ids from the persistent storage.
     */
    public int[] getSearchWidgets(){
        Set<String> keys = getStore().keySet();
        if(keys != null){
            int i=0;
            int[] ids = new int[keys.size()];
            for(String key: keys){
                try{
                    ids[i] = Integer.parseInt(key);
                }
                catch(NumberFormatException e){
                    TnLog.log(LogEnum.LogPriority.error, getClass(), "getSearchWidgets failed.", e);
                }
                i++;
            }
            return ids;
        }
        return null;
    }

    /**
     * Put widget id to the persistent storage.
     *
     * @param widgetId the widget id.
     */
    public void putSearchWidget(int widgetId){
        // Only the key matters. The value 1 marks presence, and hasSearchWidget reads a missing
        // key as 0.
        getStore().putInt(""+widgetId, 1);
        getStore().store();
    }

    /**
     * Return true if the widget id is existed in the persistent storage.
     *
     * @param widgetId the widget id.
     * @return boolean true if the widget id is existed
     */
    public boolean hasSearchWidget(int widgetId){
        return getStore().getInt(""+widgetId, 0) != 0;
    }

    /**
     * Remove the widget id from persistent storage.
     *
     * @param widgetId the widget id
     */
    public void removeSearchWidget(int widgetId){
        getStore().remove(""+widgetId);
        getStore().store();
    }

    /**
     * Remove the widget map data file.
     */
    public boolean removeMap(int widgetId){
        return new File(getSearchWidgetMapPath()+widgetId+".tnbmp").delete();
    }

    /**
     * Returns widget map data storage path
     *
     * @return the path
     */
    public String getSearchWidgetMapPath(){
        // The trailing slash lets callers append the file name directly.
        return ScoutContextHelper.getInstance().getExternalStorageDirectory() +
                        "/searchwidget/";
    }

    @Override
    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getSearchWidgetDao();
    }
}

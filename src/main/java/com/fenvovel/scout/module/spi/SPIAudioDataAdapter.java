/*
 * Maps numeric audio ids to byte data, using a locale-specific XML properties asset that is loaded
 * on the first lookup and cached in a static field. resetAudioResources clears the cache, so the
 * next lookup loads the file again for the current locale.
 */
package com.fenvovel.scout.module.spi;

import android.content.Context;

import com.fenvovel.LocaleHelper;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Looks up predefined localized audio data by audio id from a locale specific properties asset.
 */
public class SPIAudioDataAdapter {

    private static final Logger logger = LoggerFactory.getLogger(SPIAudioDataAdapter.class);
    
    private static Properties audioMaps = null;

    private SPIAudioDataAdapter() {
    }

    public static byte[] getAudioDataResource(int audioID) {
        // The result stays null when the asset could not be loaded, when the id is 65, or when the
        // id has no entry.
        byte[] bytes = null;
        // If loading fails, audioMaps stays null and every later call tries to load the file
        // again.
        if(audioMaps == null)
            audioMaps = initializeAudioResources();
        if(audioMaps != null){
            if(audioID == 65)  //audioID 65 is never served from the predefined list
                return bytes;
            // Keys are decimal strings, so id 12 is looked up as "12".
            String id = String.valueOf(audioID);
            if(audioMaps.containsKey(id)){
                String fileName = audioMaps.getProperty(id);
                // These are the bytes of the mapped value string itself, in the platform default
                // charset.
                bytes = fileName.getBytes();
            }
        }
        return bytes;
    }
    
    private static Properties initializeAudioResources() {
        Properties props = null;
        try {
            Context mContext = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
            // The asset path includes the locale language identifier. open throws IOException when
            // the file is absent, and the catch below turns that into a null return.
            InputStream in = mContext.getAssets().open("service/spi/" + LocaleHelper.getLocaleLanguageIdentifier()+"/staticAudioList.properties");
           
            if(in != null){
                props = new Properties();
                // loadFromXML requires the XML properties format, not key=value lines.
                props.loadFromXML(in);
            }
        } catch (IOException e) {
            logger.error("Error while reading list of predefined localized audio strings",e);
        }
        return props;
    }
    
    /**
     * Force reset audio resource when global locale is changed 
     */
    public static void resetAudioResources(){
        audioMaps = null;   
    }
}

/*
 * Produces TnAudioData prompt objects for the audio factory. Each prompt is filled from the
 * head-unit resource source when one is connected, or from bundled asset files otherwise.
 */
package com.fenvovel.scout.data.audio.res;

import android.app.Application;

import com.fenvovel.LocaleHelper;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.core.media.TnAudioDataFactory;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.module.spi.SPIAudioDataAdapter;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;
import com.fenvovel.scout.util.AssetFileUtil;

public final class AudioDataAdapter extends TnAudioDataFactory {
    private AudioDataAdapter(){}
    private static final AudioDataAdapter instance = new AudioDataAdapter();
    public static AudioDataAdapter getInstance(){ return instance; }

    @Override
    public TnAudioData createAudioData() {
        return new TnAudioData();
    }
    
    @Override
    public TnAudioData createAudioData(int audioId) {
        TnAudioData data = createAudioData();
        // When a head unit is connected, its resource for the id replaces the bundled asset
        // lookup.
        if(SPIStatusAdapter.isHUConnected()) {
        	data.setData(SPIAudioDataAdapter.getAudioDataResource(audioId));
        }else{
	        String lang = LocaleHelper.getLocaleLanguageIdentifier();
	        // For id 86 the path is app/audio/<lang>/mp3hi/AUDIO_86.mp3hi, where lang is taken
	        // from the current locale.
	        String fileName = "app/audio/" + lang + "/mp3hi/" + "AUDIO_"+ audioId +".mp3hi";
	        Application ctx = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
	        data.setData(AssetFileUtil.getAssetForBytes(ctx, fileName));
        }
        return data;
    }

    public TnAudioData createAudioData(byte[] audioData) {
        // A null array yields null rather than an empty prompt.
        if(audioData == null){
            return null;
        }

        TnAudioData data = createAudioData();
        data.setData(audioData);
        return data;
    }
}

/*
 * Builds one shared speech service configuration on the first call. It holds the speech endpoint
 * from the current host environment and the TTS license, database path and dictionary path from
 * the TTS store.
 */
package com.fenvovel.scout.asset.service;

import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.data.store.TtsDao;
import com.fenvovel.speech.SpeechServiceConfig;

public class SpeechServiceAsset {

    private static SpeechServiceAsset instance = new SpeechServiceAsset();

    private SpeechServiceConfig config;

    private SpeechServiceAsset() {
    }

    public static SpeechServiceAsset getInstance() {
        return instance;
    }

    /**
     * Synchronized and cached, so the TTS values are read once and later changes in the TTS store
     * are not reflected.
     */
    public synchronized SpeechServiceConfig getSpeechServiceConfig() {
        if (null != this.config) {
            return this.config;
        }

        this.config = new SpeechServiceConfig();
        this.config.put("SPEECH", AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("SPEECH"));
        this.config.setTtsLicense(TtsDao.getInstance().getLicense());
        this.config.setTtsDbPath(TtsDao.getInstance().getTtsStorePath());
        this.config.setTtsDictionaryPath(TtsDao.getInstance().getDictionaryPath());
        return this.config;
    }
}

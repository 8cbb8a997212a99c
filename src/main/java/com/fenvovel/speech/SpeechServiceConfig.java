/*
 * Speech configuration on top of ConfigProperties, holding TTS license bytes, a database path and
 * one dictionary path per DictionaryType. Two cloud endpoint keys are answered specially by
 * getProperty, which joins a base property with a fixed path; any other key falls through to the
 * parent.
 */
package com.fenvovel.speech;

import com.fenvovel.foundation.util.ConfigProperties;
import com.fenvovel.speech.tts.DictionaryType;

import java.util.HashMap;

public class SpeechServiceConfig extends ConfigProperties {

    private byte[] ttsLicense;
    private String ttsDbPath;
    private String[] ttsDictionaryPath;
    private HashMap<String, String> retrieveUrlHashMap = new HashMap<>();

    public SpeechServiceConfig() {
        // One slot per DictionaryType, indexed by ordinal; slots never set stay null.
        this.ttsDictionaryPath = new String[DictionaryType.values().length];
        initRetrieveUrl();
    }

    private void initRetrieveUrl() {
        retrieveUrlHashMap.put("service.speech.cloud.recognition.url", "/speech/v1/recognition/streaming/json");
        retrieveUrlHashMap.put("service.speech.cloud.audio.url", "/speech/v1/audio");
    }

    public byte[] getTtsLicense() {
        return ttsLicense;
    }

    public void setTtsLicense(byte[] ttsLicense) {
        this.ttsLicense = ttsLicense;
    }

    public String getTtsDbPath() {
        return ttsDbPath;
    }

    public void setTtsDbPath(String ttsDbPath) {
        this.ttsDbPath = ttsDbPath;
    }

    public String getTtsDictionaryPath(String typeString) {
        // fromString maps the text to a DictionaryType whose ordinal selects the slot.
        return ttsDictionaryPath[DictionaryType.fromString(typeString).ordinal()];
    }

    public void setTtsDictionaryPath(String ttsDictionaryPath) {
        // Without a type, the path is stored in the BASE slot.
        setTtsDictionaryPath(ttsDictionaryPath, DictionaryType.BASE.toString());
    }

    public void setTtsDictionaryPath(String ttsDictionaryPath, String type) {
        this.ttsDictionaryPath[DictionaryType.fromString(type).ordinal()] = ttsDictionaryPath;
    }

    @Override
    public String getProperty(String key) {
        String retString = retrieveUrlHashMap.get(key);
        if (retString == null) {
            return super.getProperty(key);
        } else {
            // With SPEECH set to base B, the audio key yields B/speech/v1/audio; if SPEECH is
            // unset, StringBuffer appends the text null before the path.
            return new StringBuffer().append(super.getProperty("SPEECH")).append(retString).toString();
        }
    }
}

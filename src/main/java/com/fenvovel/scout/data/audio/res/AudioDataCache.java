/*
 * Keeps recently received audio bytes in memory, keyed by a DSR key plus an audio type, in
 * insertion order with at most 50 entries. put appends and evicts the oldest entry when the list
 * is full. containsKey and get scan linearly for the first match. All access is synchronized on
 * the single instance.
 */
package com.fenvovel.scout.data.audio.res;

import java.util.ArrayList;
import java.util.List;

public class AudioDataCache {
    private static AudioDataCache instance = new AudioDataCache();
    private static final int MAX_ELEMENTS = 50;

    public static AudioDataCache getInstance() {
        return instance;
    }

    private List<AudioData> audioList = new ArrayList<AudioData>(MAX_ELEMENTS);

    private AudioDataCache() {

    }
  
    private class AudioData {
        String key;
        String audioType;
        byte[] data;

        public AudioData(String key, String audioType, byte[] data) {
            this.key = key;
            this.audioType = audioType;
            this.data = data;
        }
    }
    
    public synchronized void put(String dsrKey, String audioType, byte[] data){
    	// Null or empty keys are ignored, so such keys can never be found later.
    	if (dsrKey == null || dsrKey.isEmpty()) return;
        // A missing type defaults to mp3hi in put, containsKey and get alike, so null and mp3hi
        // address the same entries.
        if (audioType == null || audioType.isEmpty())
        	audioType = "mp3hi";
        
        // Removing index 0 drops the oldest entry; a repeated key and type is appended again
        // rather than replaced.
        if (audioList.size() >= MAX_ELEMENTS) {
            audioList.remove(0);
        }
        audioList.add(new AudioData(dsrKey, audioType, data));
    }
    
    public synchronized boolean containsKey(String dsrKey, String audioType){
    	if(dsrKey == null) return false;
        if (audioType == null || audioType.isEmpty())
        	audioType = "mp3hi";
        
        for (AudioData audio : audioList) {
            if (dsrKey.equals(audio.key) && audioType.equals(audio.audioType)) {
                return true;
            }
        }
        return false;
    }

    public synchronized byte[] get(String dsrKey, String audioType) {
        if (dsrKey == null) return null;        
        if (audioType == null || audioType.isEmpty())
        	audioType = "mp3hi";

        // The first match is the oldest of any duplicates, so a re-put value stays hidden until
        // the older entry is evicted.
        for (AudioData audio : audioList) {
            if (dsrKey.equals(audio.key) && audioType.equals(audio.audioType)) {
                return audio.data;
            }
        }
        return null;
    }

    public synchronized void clear() {
        audioList.clear();
    }
}

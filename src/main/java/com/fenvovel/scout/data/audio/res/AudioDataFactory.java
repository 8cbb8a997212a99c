/*
 * Assembles ordered lists of spoken prompts for map, drive, search and report actions.
 * AudioDataAdapter creates each prompt from a numeric audio id, and the order of the list is the
 * order in which the prompts are joined. Most builders return a new list, but getMapAddress with a
 * list argument adds to the caller's own list.
 */
package com.fenvovel.scout.data.audio.res;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteStyle;

import java.util.ArrayList;

public class AudioDataFactory {
    private AudioDataFactory(){}
    private static AudioDataFactory instance = new AudioDataFactory();
    public static AudioDataFactory getInstance(){ return instance; }

    public ArrayList<TnAudioData> getDsrRetryAudio() {
        ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();
        result.add(AudioDataAdapter.getInstance().createAudioData(86));
        result.add(AudioDataAdapter.getInstance().createAudioData(129));
        return result;
    }

    public ArrayList<TnAudioData> getMapHomeWork(boolean isHome) {
        // isHome picks id 134, otherwise 135, so the result is [121, 134] or [121, 135] through
        // the private getMapAddress.
        TnAudioData actionData = AudioDataAdapter.getInstance().createAudioData(isHome? 134 : 135);
        return getMapAddress(actionData);
    }

    /**
     * @param extraData prompts played after the map prompt, e.g. the actual address.
     */
    public ArrayList<TnAudioData> getMapAddress(ArrayList<TnAudioData> extraData) {
        // Null input gives null. Otherwise prompt 121 is inserted at index 0 of the caller's list,
        // and that same list is returned, so the caller's list is changed.
        if(extraData == null) return null;
        extraData.add(0, AudioDataAdapter.getInstance().createAudioData(121));

        return extraData;
    }

    public ArrayList<TnAudioData> getMapCurrentLocation() {
        TnAudioData actionData = AudioDataAdapter.getInstance().createAudioData(141);
        return getMapAddress(actionData);
    }

    private ArrayList<TnAudioData> getMapAddress(TnAudioData extraData) {
        ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();
        result.add(AudioDataAdapter.getInstance().createAudioData(121));
        result.add(extraData);
        return result;
    }

    /**
     * For isHome true, style Shortest and highways allowed, the result is [225, 228, 30, 134].
     */
    public ArrayList<TnAudioData> getDriveHomeWork(boolean isHome, RouteStyle style, RouteOption option) {
        ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();
        TnAudioData extraData = AudioDataAdapter.getInstance().createAudioData(isHome ? 134 : 135);
        result.add(extraData);
        return getDriveAddress(result, style, option);
    }

    /**
     * option must not be null because isAvoidHighway is called on it; style may be null, in which
     * case it falls through to the Fastest prompt.
     */
    public ArrayList<TnAudioData> getDriveAddress(ArrayList<TnAudioData> extraDataList, RouteStyle style, RouteOption option) {
        ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();

        // 1. drive action + 2. route type prompt + 3. extra data
        TnAudioData actionData = AudioDataAdapter.getInstance().createAudioData(225);
        result.add(actionData);
        // Avoiding highways overrides the style, so prompt 229 is used whatever the style is.
        if(option.isAvoidHighway()){
            result.add(AudioDataAdapter.getInstance().createAudioData(229));
        }
        else{
            // Any other style, including null, gets the same prompt 227 as Fastest.
            if (style==RouteStyle.Fastest)
                result.add(AudioDataAdapter.getInstance().createAudioData(227));
            else if (style==RouteStyle.Shortest)
                result.add(AudioDataAdapter.getInstance().createAudioData(228));
            else if (style==RouteStyle.Pedestrian)
                result.add(AudioDataAdapter.getInstance().createAudioData(231));
            else
                result.add(AudioDataAdapter.getInstance().createAudioData(227));
        }

        // A null list skips both the prefix 30 and the extras, rather than returning null as the
        // other builders do.
        if(extraDataList != null){
            TnAudioData prefixData = AudioDataAdapter.getInstance().createAudioData(30);
            result.add(prefixData);
            result.addAll(extraDataList);
        }

        return result;
    }

    public ArrayList<TnAudioData> getResumeLastTrip() {
        ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();
        result.add(AudioDataAdapter.getInstance().createAudioData(140));
        return result;
    }

    public ArrayList<TnAudioData> getResultsFor(ArrayList<TnAudioData> extraDataList) {
        // Null extras give null; otherwise the result is a new list [166, extras...].
        if(extraDataList == null) return null;

        ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();
        TnAudioData resultFor = AudioDataAdapter.getInstance().createAudioData(166);
        result.add(resultFor);
        result.addAll(extraDataList);

        return result;
    }

    public ArrayList<TnAudioData> getSearchAlong(ArrayList<TnAudioData> extraDataList) {
        if(extraDataList == null) return null;

        ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();
        // The extras are enclosed: [131, 260, extras..., 154].
        result.add(AudioDataAdapter.getInstance().createAudioData(131));
        result.add(AudioDataAdapter.getInstance().createAudioData(260));
        result.addAll(extraDataList);
        result.add(AudioDataAdapter.getInstance().createAudioData(154));

        return result;
    }

    public ArrayList<TnAudioData> getReportSpeedTrap() {
    	ArrayList<TnAudioData> result = new ArrayList<TnAudioData>();
        result.add(AudioDataAdapter.getInstance().createAudioData(158));

        return result;
    }
}

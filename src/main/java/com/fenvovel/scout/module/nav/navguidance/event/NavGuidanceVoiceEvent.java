/*
 * A voice guidance event: it holds a list of TnAudioData, a voice type with a numeric priority, an
 * optional Route and a flag for updating the incident view. writeToParcel appends these after the
 * base event fields, and the Parcel constructor reads them back in the same order.
 */
package com.fenvovel.scout.module.nav.navguidance.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.map.vo.Route;

import java.util.ArrayList;

public class NavGuidanceVoiceEvent extends NavGuidanceEvent {

    /**
     * Each kind of voice prompt carries a fixed priority: newPath and newRoute 0; prepare, info,
     * action and adi 1; incident, speedTrap, camera, gpsUnAvailable and gpsRecover 2; and
     * deviationFailed 3. getPriority exposes the number, and comparing it is left to callers.
     */
    public enum NavGuidanceVoiceType {
        prepare(1),
        info(1),
        action(1),
        adi(1),
        incident(2),
        newPath(0),
        newRoute(0),
        speedTrap(2),
        camera(2),
        gpsUnAvailable(2),
        gpsRecover(2),
        deviationFailed(3);

        /**
         * The 0 initializer is always replaced by the constructor argument.
         */
        private int priority = 0;

        NavGuidanceVoiceType (int priority)
        {
            this.priority = priority;
        }

        public int getPriority ()
        {
            return this.priority;
        }
    };

    private ArrayList<TnAudioData> audioList;
    private NavGuidanceVoiceType voiceType;
    private Route route;
    private boolean isToUpdateIncidentView;

    public NavGuidanceVoiceEvent(int pathIndex, int segmentIndex, int edgeIndex, int pointIndex) {
        super(NavGuidanceEventType.voice, pathIndex, segmentIndex, edgeIndex, pointIndex);
    }

    public ArrayList<TnAudioData> getAudioList() {
        return audioList;
    }

    public void setAudioList(ArrayList<TnAudioData> audioList) {
        this.audioList = audioList;
    }

    public NavGuidanceVoiceType getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(NavGuidanceVoiceType voiceType) {
        this.voiceType = voiceType;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        // voiceType must be set before parcelling because name() on null throws, and it is
        // restored with valueOf.
        dest.writeString(voiceType.name());
        dest.writeTypedList(audioList);
        dest.writeParcelable(route,flags);
        // The flag is one byte and is read back as true only when it equals 1.
        dest.writeByte((byte) (this.isToUpdateIncidentView ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<NavGuidanceVoiceEvent> CREATOR = new Parcelable.Creator<NavGuidanceVoiceEvent>() {
        public NavGuidanceVoiceEvent createFromParcel(Parcel p) {
            return new NavGuidanceVoiceEvent(p);
        }

        public NavGuidanceVoiceEvent[] newArray(int size) {
            return new NavGuidanceVoiceEvent[size];
        }
    };

    /**
     * Reads in writeToParcel's order after the base fields. The flag has no constructor argument,
     * so it stays false unless it is set or read from a parcel.
     */
    protected NavGuidanceVoiceEvent(Parcel p) {
        super(p);
        voiceType = NavGuidanceVoiceType.valueOf(p.readString());
        // readTypedList fills an existing list
        audioList = new ArrayList<>();
        p.readTypedList(audioList, TnAudioData.CREATOR);
        route = p.readParcelable(Route.class.getClassLoader());
        this.isToUpdateIncidentView = p.readByte() == 1;
    }

    public boolean isToUpdateIncidentView() {
        return isToUpdateIncidentView;
    }

    public void setToUpdateIncidentView(boolean toUpdateIncidentView) {
        isToUpdateIncidentView = toUpdateIncidentView;
    }
}

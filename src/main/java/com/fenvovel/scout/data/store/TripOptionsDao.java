/*
 * Exposes trip options as small integer states. Only the traffic preference lives in its own
 * primitive map; the muted and map view states are translated to and from the audio guidance and
 * map style kept by UserProfileDao.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

public class TripOptionsDao extends AbstractPrimitiveMapDao{
    enum Keys{
        trafficInfoState
    }

    private TripOptionsDao(){}

    public static TripOptionsDao getInstance(){
        return InstanceHolder.instance;
    }

    protected TnPrimitiveMapStorage getStore() {
        return StoreManager.getInstance().getTripOptionsStore();
    }

    public boolean isMuted() {
        UserProfileDao.AudioGuidance guidance = UserProfileDao.getInstance().getAudioGuidance();
        return guidance != UserProfileDao.AudioGuidance.directions_only && guidance != UserProfileDao.AudioGuidance.directions_traffic;
    }

    public int getMutedState() {
        UserProfileDao.AudioGuidance guidance = UserProfileDao.getInstance().getAudioGuidance();
        // 0 means sound on, for directions_traffic or directions_only; every other guidance,
        // including no_voice, gives 1.
        return (guidance == UserProfileDao.AudioGuidance.directions_traffic || guidance == UserProfileDao.AudioGuidance.directions_only) ? 0 : 1;
    }

    public void setMutedState(int state) {
        // 1 selects no_voice and any other value selects directions_traffic, so setMutedState(0)
        // followed by getMutedState() gives 0.
        UserProfileDao.AudioGuidance guidance = state == 1 ? UserProfileDao.AudioGuidance.no_voice
                : UserProfileDao.AudioGuidance.directions_traffic;
        UserProfileDao.getInstance().setAudioGuidance(guidance);
    }

    public int getTrafficInfoState() {
        return getStateFor(Keys.trafficInfoState.name());
    }

    private void setTrafficInfoState(int trafficState) {
        getStore().putInt(Keys.trafficInfoState.name(),trafficState);
        getStore().store();
    }

    public int getMapViewModeState() {
        UserProfileDao.MapStyle type = UserProfileDao.getInstance().getMapStyle();
        // Maps maps_2d to 0, maps_2d_north to 2 and every other style to 1, matching
        // setMapViewModeState, where 1 or any unknown state selects maps_3d.
        if(type == UserProfileDao.MapStyle.maps_2d)
            return 0;
        if(type == UserProfileDao.MapStyle.maps_2d_north)
            return 2;
        return 1;
    }

    public void setMapViewModeState(int state) {
        UserProfileDao.MapStyle type = state == 0 ? UserProfileDao.MapStyle.maps_2d
                : state == 2 ? UserProfileDao.MapStyle.maps_2d_north : UserProfileDao.MapStyle.maps_3d;
        UserProfileDao.getInstance().setMapStyle(type);
    }

    private int getStateFor(String key) {
        // -1 comes back when the key was never written, which isTrafficInNoState reports as no
        // choice yet; the setters write only 0 for enabled or 1 for disabled.
        return getStore().getInt(key, -1);
    }

    public boolean isTrafficEnabled(){
        return getTrafficInfoState() == 0;
    }

    public boolean isTrafficDisabled(){
        return getTrafficInfoState() == 1;
    }

    public boolean isTrafficInNoState(){
        return getTrafficInfoState() == -1;
    }

    public void enableTrafficPreference(){
        setTrafficInfoState(0);
    }

    public void disableTrafficPreference(){
        setTrafficInfoState(1);
    }

    private static class InstanceHolder{
        public static final TripOptionsDao instance = new TripOptionsDao();
    }
}

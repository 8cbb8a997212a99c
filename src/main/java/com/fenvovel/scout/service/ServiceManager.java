/*
 * Single access point for the app's service objects, held as one static instance behind a private
 * constructor. Each getter asks the matching service manager for a kind on every call, and this
 * class stores none of the results. Ad and user always use cloud and map always uses hybrid.
 * Entity and speech use cloud when SPIStatusAdapter.isHUConnected() returns true and hybrid
 * otherwise. The MaiTai, ScoutMe and weather getters return those classes' own getInstance
 * results.
 */
package com.fenvovel.scout.service;

import com.fenvovel.ad.AdService;
import com.fenvovel.ad.AdServiceManager;
import com.fenvovel.entity.EntityService;
import com.fenvovel.entity.EntityServiceManager;
import com.fenvovel.map.MapService;
import com.fenvovel.map.MapServiceManager;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;
import com.fenvovel.scout.service.maitai.MaiTaiService;
import com.fenvovel.scout.service.scoutme.ScoutMeService;
import com.fenvovel.scout.service.weather.WeatherService;
import com.fenvovel.speech.SpeechService;
import com.fenvovel.speech.SpeechServiceManager;
import com.fenvovel.user.UserService;
import com.fenvovel.user.UserServiceManager;

public class ServiceManager {

    /**
     * Built when the class is initialised, so getInstance needs no null check or locking.
     */
    private static ServiceManager instance = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public AdService getAdService() {
        return AdServiceManager.getInstance().getService(AdServiceManager.ServiceKind.cloud);
    }

    public UserService getUserService() {
        return UserServiceManager.getInstance().getService(UserServiceManager.ServiceKind.cloud);
    }

    public EntityService getEntityService() {

        // The kind is chosen again on each call, so a change in connection status applies from the
        // next lookup on.
        if (SPIStatusAdapter.isHUConnected()){
            return EntityServiceManager.getInstance().getService(EntityServiceManager.ServiceKind.cloud);
        }else {
            return EntityServiceManager.getInstance().getService(EntityServiceManager.ServiceKind.hybrid);
        }

    }

    public MapService getMapService() {
        return MapServiceManager.getInstance().getService(MapServiceManager.ServiceKind.hybrid);
    }

    public SpeechService getSpeechService() {
        if (SPIStatusAdapter.isHUConnected()){
            return SpeechServiceManager.getInstance().getService(com.fenvovel.speech.SpeechServiceManager.ServiceKind.cloud);
        }else {
            return SpeechServiceManager.getInstance().getService(com.fenvovel.speech.SpeechServiceManager.ServiceKind.hybrid);
        }

    }

    public MaiTaiService getMaiTaiService() {
        return MaiTaiService.getInstance();
    }

    public ScoutMeService getScoutMeService() {
        return ScoutMeService.getInstance();
    }

    public WeatherService getWeatherService() {
        return WeatherService.getInstance();
    }

}

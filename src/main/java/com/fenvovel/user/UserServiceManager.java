/*
 * Process-wide holder that, once init has run, owns an online and an offline user service built
 * from one application and configuration, and returns one of them by kind. init must run before
 * getService, which treats the stored configuration as its initialized flag and throws
 * IllegalStateException while it is null.
 */
package com.fenvovel.user;

import android.app.Application;

import com.fenvovel.foundation.vo.InternetConnectionType;

public class UserServiceManager {

    public static enum ServiceKind {
        cloud,
        local;
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static UserServiceManager instance = new UserServiceManager();

    private UserServiceConfig config;
    private Application application;
    private UserService userService;
    //offline service
    private UserService offlineService;


    private UserServiceManager() {
        ;
    }

    public static UserServiceManager getInstance() {
        return instance;
    }

    public void init(Application application, UserServiceConfig config) throws UserServiceException {
        this.application = application;
        this.config = config;
        this.userService = new CloudUserService(application, config);
        // Same implementation class as the cloud service, differing only in the Offline connection
        // type it is given.
        offlineService = new CloudUserService(application, config, InternetConnectionType.Offline);
    }

    public UserService getService(ServiceKind kind) {
        if (config == null) {
            throw new IllegalStateException("user service configuration is null, and please init().");
        }
        UserService service = null;
        switch (kind) {
            case cloud:
                service = userService;
                break;
            case local:
                service = offlineService;
                break;
            default:
                break;
        }
        return service;
    }
}

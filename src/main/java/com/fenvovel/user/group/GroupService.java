/*
 * Keeps the configuration it is given and a class-wide pool of ten worker threads shared by every
 * instance.
 */
package com.fenvovel.user.group;

import com.fenvovel.user.UserServiceConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GroupService {

    private static ExecutorService poolExecutor = Executors.newFixedThreadPool(10);

    private final UserServiceConfig config;

    public GroupService(UserServiceConfig config) {
        this.config = config;

    }
}

/*
 * Base for user services that keeps a cloud delegate and a local delegate for subclasses to
 * assign, plus static helpers that send trace messages to the log manager under an unknown
 * functional domain. init only initializes the local delegate, so a subclass must assign it before
 * init is called.
 */
package com.fenvovel.user;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.user.vo.UserServiceStatus;

abstract class AbstractUserService implements UserService {
	protected static ServiceStatus STATUS_NOT_SUPPORT_OFFLINE;

	static {
		STATUS_NOT_SUPPORT_OFFLINE = new ServiceStatus();
		// Only one instance exists, so every response given this status shares the same object,
		// and changing it would change all of them.
		STATUS_NOT_SUPPORT_OFFLINE.setStatusCode(UserServiceStatus.NotSupportInOfflineMode.value());
	}

	protected EndPointCloudUserServiceDelegate cloudDelegate;
	protected SQLiteCloudUserServiceDelegate localDelegate;

	public static void log(Class<?> clazz, LogEnum.LogPriority priority, String message) {
		LogManager.getInstance().log(LogEnum.FunctionalDomain.unknown, LogEnum.LogType.trace, priority, null, clazz.getName(), message);
	}

	public static void log(Class<?> clazz, LogEnum.LogPriority priority, String message, Throwable e) {
		LogManager.getInstance().log(LogEnum.FunctionalDomain.unknown, LogEnum.LogType.trace, priority, null, clazz.getName(), message, e);
	}

	@Override
	public void init() {
		localDelegate.init();
	}
}

/*
 * Process-wide entry point for speech: init stores the configuration that the services read, and
 * getService hands out the singleton matching a ServiceKind. init must run before getService,
 * which throws IllegalStateException while the configuration is null.
 */
package com.fenvovel.speech;

final public class SpeechServiceManager {

    private SpeechServiceConfig config;

    private static SpeechServiceManager instance = new SpeechServiceManager();

    public static enum ServiceKind {
        cloud,
        embedded,
        hybrid
    };

    private SpeechServiceManager() {
    }

    public static SpeechServiceManager getInstance() {
        return instance;
    }

    public void init(SpeechServiceConfig conf) throws SpeechServiceException {
        // Stores the reference only; calling again replaces it for all services.
        this.config = conf;
    }

    public SpeechServiceConfig getConfig() {
        return config;
    }

    public SpeechService getService(ServiceKind service) {
        if (config == null) {
            throw new IllegalStateException("speech service configuration is null, and please init().");
        }
        switch (service) {
        case cloud:
            return CloudSpeechService.getInstance();
        case embedded:
            return EmbeddedSpeechService.getInstance();
        case hybrid:
            return HybridSpeechService.getInstance();
        default:
            return HybridSpeechService.getInstance();
        }
    }
}

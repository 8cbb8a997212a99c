/*
 * Holds the remote force-update settings: an on/off flag, specific and generic messages in English
 * and French, a minimum OS level, a skip limit and an upper trigger threshold. The values are set
 * through a constructor and read back through getters. The no-argument constructor gives a
 * switched-off feature with empty messages and zero numbers.
 */
package com.fenvovel.scout.forceupdate;

public class ForceUpdateFeature {

    /**
     * With the default constructor this stays false, so isForceUpdateAvailable in the manager
     * returns false for such a feature.
     */
    private boolean featureON;
    private String messageEn = "";
    private String messageFr = "";
    private String genericMessageEn = "";
    private String genericMessageFr = "";
    private int minOSVersion;
    private int skipLimit;
    private int upperTriggerThreshold;

    public ForceUpdateFeature() {
        featureON = false;
    }

    /**
     * In this parameter order the generic messages come after skipLimit and the threshold comes
     * last. Callers must pass values in exactly this order, as the factory does.
     */
    public ForceUpdateFeature(boolean featureON, String messageEn, String messageFr, int minOSVersion, int skipLimit, String genericMessageEn, String genericMessageFr, int upperTriggerThreshold) {
        this.featureON = featureON;
        this.messageEn = messageEn;
        this.messageFr = messageFr;
        this.minOSVersion = minOSVersion;
        this.skipLimit = skipLimit;
        this.genericMessageEn = genericMessageEn;
        this.genericMessageFr = genericMessageFr;
        this.upperTriggerThreshold = upperTriggerThreshold;
    }

    public boolean isFeatureON() {
        return featureON;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public String getMessageFr() {
        return messageFr;
    }

    public int getMinOSVersion() {
        return minOSVersion;
    }

    public int getSkipLimit() {
        return skipLimit;
    }

    public String getGenericMessageEn() {
        return genericMessageEn;
    }

    public String getGenericMessageFr() {
        return genericMessageFr;
    }

    public int getUpperTriggerThreshold() {
        return upperTriggerThreshold;
    }
}

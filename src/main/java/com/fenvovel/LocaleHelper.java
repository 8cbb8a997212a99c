/*
 * Applies a language code to a Resources object and the default Locale, and picks the voice-prompt
 * locale: "fr" gives Canadian French and anything else gives US English. All state is static and
 * shared: the audio locale and its identifier, the current HUActivity presentation, and a flag
 * recording whether that presentation has had the head-unit language applied. The broadcast
 * receiver re-applies the head unit's language to the app and presentation resources.
 */
package com.fenvovel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.HUActivity;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;

import java.util.Locale;

/**
 * Helper class for setting Android language and voice prompt language.
 */

public class LocaleHelper extends BroadcastReceiver {
    private static Locale audioLocale;
    private static String currentLocaleString;
    public static HUActivity presentation;
    private static boolean presentationResourcesSet = false;

    public static void setLocaleAndAudio(Resources resources, String language) {
        setLocale(language, resources);
        setAudioLocale(language);
    }

    private static void setLocale(String localeString, Resources resources) {
        // The string is used as a language code.
        Locale locale = new Locale(localeString);
        Locale.setDefault(locale);
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // The configuration object returned above is changed in place and then pushed back to the
        // resources.
        resources.updateConfiguration(config, resources.getDisplayMetrics());

        // The presentation refreshes its alert text so it picks up the new locale.
        if (presentation != null) {
            presentation.updateAlertText();
        }
    }

    public static void setAudioLocale(String language) {
        // Defaults are reset on every call, so switching away from "fr" returns to US English.
        audioLocale = Locale.US;
        currentLocaleString = "en_US";

        // Only an exact "fr" match selects Canadian French. A null language throws a
        // NullPointerException here.
        if (language.equals("fr")) {
            currentLocaleString = "fr_CA";
            audioLocale = Locale.CANADA_FRENCH;
        }
    }

    /**
     * Null until setAudioLocale has run at least once.
     */
    public static Locale getAudioLocale() {
        return audioLocale;
    }

    public static String getLocaleLanguageIdentifier() {
        return currentLocaleString;
    }

    public static void setPresentation(HUActivity presentation) {
        LocaleHelper.presentation = presentation;

        // Only the first presentation set after a reset gets the language applied; later calls
        // just replace the reference.
        if (!presentationResourcesSet) {
            setLocaleAndAudio(presentation.getResources(), SPIService.getLanguage());
            presentationResourcesSet = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-apply the head unit's language when it differs from the system language
        if (SPIStatusAdapter.isHUConnected()) {
            String spiLanguage = SPIService.getLanguage();
            // Compares against the system-wide configuration, not the app's resources.
            if (!SPIService.getLanguage().equals(Resources.getSystem().getConfiguration().locale.getLanguage())) {
                setLocaleAndAudio(TnApplication.application.getResources(), spiLanguage);

                // Cleared so that, when no presentation exists yet, the next setPresentation call
                // applies the new language.
                presentationResourcesSet = false;
                if (presentation != null) {
                    setLocaleAndAudio(presentation.getResources(), SPIService.getLanguage());
                    presentationResourcesSet = true;
                }
            }
        }
    }
}

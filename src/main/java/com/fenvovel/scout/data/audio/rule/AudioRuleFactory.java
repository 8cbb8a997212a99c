/*
 * Turns a rule parameter into the matching audio rule object, which is built from a rule file read
 * from the app's assets. createAudioRule switches on the enum carried by the parameter and
 * downcasts the parameter to the subclass for that rule. It then opens the asset through
 * getRuleFile and builds the rule with the shared AudioDataAdapter. Composite rules such as
 * NavInfoRule, NavActionRule, TrafficInfoRule and TrafficSpeedTrapRule call back into this
 * singleton to build their sub-rules, so one spoken prompt may open several rule files. Only the
 * distance rule file is chosen by the current locale; every other rule reads the en_US folder.
 */
package com.fenvovel.scout.data.audio.rule;

import android.content.res.AssetManager;

import com.fenvovel.LocaleHelper;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.rule.TnAbstractAudioRule;
import com.fenvovel.core.media.rule.TnAudioRuleParam;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.audio.res.AudioDataAdapter;

import java.io.IOException;
import java.io.InputStream;

/**
 * Audio rule factory.
 * @see TnAudioRuleParam
 * @see TnAbstractAudioRule
 */
public class AudioRuleFactory {
    
    /**
     * Returns the single eagerly created instance; the private constructor keeps any other
     * instance from being made.
     */
    public static AudioRuleFactory getInstance() {
        return instance;
    }

    private AudioRuleFactory() {
    }
    
    /**
     * Returns null when the parameter or its enum is null. A parameter that is not an
     * AudioRuleParam, or whose subclass does not match its enum entry, fails with a
     * ClassCastException.
     */
    public TnAbstractAudioRule<?> createAudioRule(TnAudioRuleParam param) {
        AudioRuleParam audioParam = (AudioRuleParam) param;
        if(audioParam == null || audioParam.audioRule == null) {
            return null;
        }
        TnAbstractAudioRule<?> audioRule = null;
        switch (audioParam.audioRule) {
        case distance:
            // Distance wording depends on language, so its rule file comes from the current locale
            // folder, while all the cases below load from en_US.
            audioRule = new DistanceRule(AudioDataAdapter.getInstance(), 
                    getRuleFile(audioParam.audioRule, LocaleHelper.getLocaleLanguageIdentifier()), (DistanceRuleParam) param);
            break;
        case navAction:
            audioRule = new NavActionRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (NavActionRuleParam) param);
            break;
        case navInfo:
            audioRule = new NavInfoRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (NavInfoRuleParam)param);
            break;
        case navTightTurn:
            audioRule = new NavTightTurnRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (NavTightTurnRuleParam) param);
            break;
        case navAdi:
            audioRule = new NavAdiRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (NavAdiRuleParam) param);
            break;
        case navAdiTurn:
            audioRule = new NavAdiTurnRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (NavAdiTurnRuleParam) param);
            break;
        case trafficIncident:
            audioRule = new TrafficInfoRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (TrafficInfoRuleParam) param);
            break;
        case navDestination:
            audioRule = new NavDestinationRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (NavDestinationRuleParam) param);
            break;
        case speedTrap:
            audioRule = new TrafficSpeedTrapRule(AudioDataAdapter.getInstance(), getRuleFile(audioParam.audioRule, "en_US"), (TrafficSpeedTrapRuleParam) param);
            break;
            
        default:
            break;
        }
        
        return audioRule;
    }
    
    /**
     * Builds the asset path from the language and the enum's file name, e.g. navInfo with en_US
     * gives app/audio/en_US/rules/nav_info.rbn. If the asset cannot be opened, the failure is
     * logged as a warning and null is returned to the rule constructor. The stream is left open
     * for the rule to read.
     */
    private InputStream getRuleFile(AudioRuleEnum rule, String language) {
        AssetManager am = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getAssets();
        InputStream is = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("app");
            sb.append("/audio");
            sb.append("/").append(language.trim());
            sb.append("/rules/");
            sb.append(rule.file());
            sb.append(".rbn");
            is = am.open(sb.toString());
        } catch (IOException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "load audio rule failed.", e);
        }
        return is;
    }
    
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AudioRuleFactory instance = new AudioRuleFactory();

}

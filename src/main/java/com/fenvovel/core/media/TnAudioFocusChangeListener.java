/*
 * Singleton audio focus listener that lowers and restores the music stream volume.
 * initAudioManager must be called first; until then every focus change is ignored. A duckable
 * transient loss saves the current music volume and halves it, and a later gain restores the saved
 * volume once. A permanent loss abandons focus, and a plain transient loss is only logged.
 */
package com.fenvovel.core.media;

import android.media.AudioManager;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

class TnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private static TnAudioFocusChangeListener instance = new TnAudioFocusChangeListener();
    private AudioManager audioManager;
    private int previousVolume;
    // true while the volume is lowered for ducking and must be restored on gain
    private boolean isDucked;

    private TnAudioFocusChangeListener() {
    }

    public static TnAudioFocusChangeListener getInstance() {
        return instance;
    }

    public void initAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (audioManager == null) {
            return;
        }

        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "player focusChange: AUDIOFOCUS_LOSS_TRANSIENT");
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "player focusChange: AUDIOFOCUS_LOSS");
            audioManager.abandonAudioFocus(this);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "player focusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            isDucked = true;
            // Integer division halves the level, e.g. a volume of 7 becomes 3 and a volume of 1
            // becomes 0.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume / 2, AudioManager.FLAG_PLAY_SOUND);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "player focusChange: AUDIOFOCUS_GAIN");
            // The flag keeps a gain that followed no ducking from overwriting the volume with a
            // stale or zero saved value.
            if (isDucked) {
                isDucked = false;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, AudioManager.FLAG_PLAY_SOUND);
            }
        }
    }

}

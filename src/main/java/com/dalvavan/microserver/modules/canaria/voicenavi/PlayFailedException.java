/*
 * Checked error for an item whose file could not be opened for playback. It carries the
 * FAILED_PLAY code and the item, so its message can name the URL.
 */
package com.dalvavan.microserver.modules.canaria.voicenavi;

import com.dalvavan.microserver.modules.canaria.voicenavi.VoiceNaviEngine.PlaybackState;

class PlayFailedException extends VoiceNaviException {
    
    private static final long serialVersionUID = 1899684276501754086L;
    
    private PlayContent content;

    PlayFailedException(PlayContent content) {
        super(PlaybackState.FAILED_PLAY.getCode());
        this.content = content;
    }
    
    @Override
    public String getMessage() {
        return super.getMessage() + "Failed to play " + content.getUrl();
    }
    
}

/*
 * Checked error for an item that could not be downloaded. It carries the FAILED_DOWNLOAD code and
 * the item, so its message can name the URL.
 */
package com.dalvavan.microserver.modules.canaria.voicenavi;

import com.dalvavan.microserver.modules.canaria.voicenavi.VoiceNaviEngine.PlaybackState;

class DownloadFailedException extends VoiceNaviException {

    private static final long serialVersionUID = 9147664479673248635L;
    
    private PlayContent content;

    DownloadFailedException(PlayContent content) {
        super(PlaybackState.FAILED_DOWNLOAD.getCode());
        this.content = content;
    }
    
    @Override
    public String getMessage() {
        return super.getMessage() +"Failed to download " + content.getUrl();
    }
    
}

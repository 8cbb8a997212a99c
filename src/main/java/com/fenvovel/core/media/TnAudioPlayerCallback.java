/*
 * Callback contract for playback results: each response is keyed by job id and carries a status of
 * successful, cancel, failed or unready.
 */
package com.fenvovel.core.media;

/**
 * audio player result callback.
 */
public interface TnAudioPlayerCallback {

    void audioPlayerResponse(String jobId, TnAudioPlayerResponse response);

    class TnAudioPlayerResponse {
        public TnAudioPlayerResponseStatus status;
    }

    enum TnAudioPlayerResponseStatus {
        successful, cancel, failed, unready;
    }

}

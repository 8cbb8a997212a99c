/*
 * Owns the single current playlist and sits between the engine and the AudioPlayer. Setting a
 * playlist stops playback, releases the old playlist and acquires the new one. State queries
 * combine the player's state with the playlist's own state. The player calls back here to fetch
 * items, read the status value and report failures.
 */
package com.dalvavan.microserver.modules.canaria.voicenavi;

import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.modules.canaria.voicenavi.VoiceNaviEngine.PlaybackState;

/**
 * 再生リストの再生制御。再生リストの保持と音声再生制御を行う。
 * 
 */
class PlaylistController {

    private static final PlaylistController INSTANCE = new PlaylistController();
    private AudioPlayer player;
    private Playlist playlist;

    private PlaylistController() {
        player = AudioPlayer.getInstance();
    }

    static PlaylistController getInstance() {
        return INSTANCE;
    }

    /**
     * The order is: stop current playback, release the old playlist, then acquire the new one.
     * Passing null just clears the current playlist.
     */
    void setPlaylist(Playlist playlist) {
        if (player != null && hasPlaylist()) {
            player.stop();
        }        
        if (playlist != null) {
            MicroServer.Logger.d("vn.CPlaylist", "changePlaylist, new id=" + playlist.getId());
        } else {
            MicroServer.Logger.d("vn.CPlaylist", "changePlaylist, clear");
        }
        if (this.playlist != null) {
            this.playlist.release();
        }
        this.playlist = playlist;
        if (this.playlist != null) {
            this.playlist.acquire();
        }        
    }
    
    void clearPlaylist() {
        setPlaylist(null);
    }

    /**
     * AudioPlayer uses this value as the end bound for its item index.
     */
    int getPlaylistStatus() {
        return playlist.getStatusCode();
    }

    VoiceNaviException getError() {
    	return playlist.getError();
    }
    
    /**
     * A playing or paused player takes precedence; when the player is stopped, the playlist's own
     * state is reported.
     */
    PlaybackState getState() {
        if (!hasPlaylist()) {
            throw new AssertionError();
        }
        if (player.getState() == AudioPlayer.PlayerState.PLAY) {
            return PlaybackState.PLAYING;
        } else if (player.getState() == AudioPlayer.PlayerState.PAUSE) {
            return PlaybackState.PAUSED;
        } else {
            return playlist.getState();
        }
    }

    boolean hasPlaylist() {
        return playlist != null;
    }

    /**
     * When the player is stopped, nothing happens.
     */
    void togglePause() {
        if (!hasPlaylist()) {
            throw new AssertionError();
        } else if (player.getState() == AudioPlayer.PlayerState.PLAY) {
            player.pause();
        } else if (player.getState() == AudioPlayer.PlayerState.PAUSE) {
            player.resume();
        }
    }

    /**
     * Returns 1 without starting when the playlist has no contents, and 0 once playback has
     * started.
     */
    int startPlaylist() throws VoiceNaviException {
        if (!hasPlaylist()) {
            throw new AssertionError();
        }
        stopPlayer();
        if (!playlist.hasContents()) {
            return 1;
        } else {
            player.play(this);
            return 0;
        }
    }
    
    void stopPlayer() {
        if (!hasPlaylist()) {
            throw new AssertionError();
        }
        player.stop();
    }

    PlayContent getContent(int index) {
        return playlist.getContent(index);
    }

    /**
     * Only failure states, whose codes are negative, are accepted.
     */
    void setFailed(PlaybackState state, PlayContent content) {
        if (state.getCode() >= 0) {
            throw new AssertionError();
        }
        playlist.setFailed(state, content);
    }

    boolean isCurrent(int id) {
        return (playlist != null && playlist.getId() == id);
    }

}

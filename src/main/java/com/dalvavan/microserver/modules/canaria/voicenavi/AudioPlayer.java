/*
 * Plays the files of a playlist one after another through a single shared MediaPlayer, holding
 * audio focus while playing. play() records the controller and starts at index 0. playCurrent()
 * builds a player for the current item. Its completion callback advances the index and calls
 * playCurrent() again until the index reaches the controller's getPlaylistStatus() value, then
 * stops. The controller reads the state field; pause, resume and stop change it under the instance
 * lock, and losing audio focus pauses playback.
 */
package com.dalvavan.microserver.modules.canaria.voicenavi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.modules.canaria.voicenavi.VoiceNaviEngine.PlaybackState;

import java.io.File;

/**
 * AudioPlayer 音声再生処理。PlaylistControllerクラスから使用する。
 * 
 * 
 */
class AudioPlayer {

	static final AudioPlayer INSTANCE = new AudioPlayer();

	enum PlayerState {
		PLAY, STOP, PAUSE
	}

	private PlayerState state = PlayerState.STOP;
	private MediaPlayer mediaPlayer;
	private PlaylistController playlist;
	private int index;
    private File readableFile;
    /**
     * Pauses on permanent or transient focus loss. Any other focus change, including regaining
     * focus, is ignored, so playback stays paused until resume() is called.
     */
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        
        @Override
        public void onAudioFocusChange(int focusChange) {
            MicroServer.Logger.d("vn.MPPlayer", "onAudioFocusChange: " + focusChange);
            switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                pause();
                break;
            }
        }
    };
	
	private AudioPlayer() {
	}

	/**
	 * The old player is released before the new one is created, so at most one MediaPlayer is held
	 * at a time. If create fails, playback is stopped, the item is reported failed to the
	 * controller and the exception is thrown.
	 */
	private synchronized void playCurrent() throws PlayFailedException {
		MicroServer.Logger.d("vn.MPPlayer", "doPlay");
		PlayContent content = playlist.getContent(index);
		File file = content.getFile();
		Context context = VoiceNaviEngine.getInstance().getContext();
		releasePlayer();
		makeReadable(file);
		mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file));
		if (mediaPlayer == null) {
			MicroServer.Logger.d("vn.MPPlayer", "Failed to play mp3. " + content.getUrl());
			stop();
			playlist.setFailed(PlaybackState.FAILED_PLAY, content);
			throw new PlayFailedException(content);
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				MicroServer.Logger.d("vn.MPPlayer", "finish playing");
				// Runs when the current file finishes. If the next item fails, playCurrent has
				// already stopped playback and recorded the failure, so the exception is dropped
				// here.
				index += 1;
				if (index < playlist.getPlaylistStatus()) {
					try {
						playCurrent();
					} catch (PlayFailedException e) {
						// do nothing
					}
				} else {
					stop();
				}
			}
		});

		MicroServer.Logger.d("vn.MPPlayer", "doPlay");
		// The created player is only started when the state is PLAY.
		if (state == PlayerState.PLAY) {
			mediaPlayer.start();
		}
	}

	static AudioPlayer getInstance() {
		return INSTANCE;
	}

	/**
	 * Also restores the file permission that makeReadable changed.
	 */
	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		clearReadable();
	}
    
    /**
     * Requests lasting focus on the music stream; returns true unless the request is refused.
     */
    private boolean requestAudioFocus() {
        AudioManager audioManager = (AudioManager) VoiceNaviEngine.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            MicroServer.Logger.w("vn.MPPlayer", "Failed to get audiofocus");
            return false;
        } else {
            return true;
        }
    }
    
    private void clearReadable() {
        if (readableFile != null) {
            if (readableFile.exists()) {
                readableFile.setReadable(true, true);
                readableFile = null;
            }
        }
    }

	PlayerState getState() {
		return state;
	}

	/**
	 * Has no effect, and leaves the state unchanged, when no player exists.
	 */
	public synchronized void pause() {
		MicroServer.Logger.d("vn.MPPlayer", "pause");
		if (mediaPlayer != null) {
			state = PlayerState.PAUSE;
			mediaPlayer.pause();
		}
	}

	/**
	 * Resumes only if focus is granted; if it is refused, the state stays PAUSE.
	 */
	public synchronized void resume() {
		MicroServer.Logger.d("vn.MPPlayer", "resume");
		if (mediaPlayer != null) {
			if (requestAudioFocus()) {
			    state = PlayerState.PLAY;
			    mediaPlayer.start();
			}
		}
	}

	/**
	 * The state becomes STOP and focus is abandoned even when no player exists.
	 */
	public synchronized void stop() {
		MicroServer.Logger.d("vn.MPPlayer", "stop");
		state = PlayerState.STOP;
	    AudioManager audioManager = (AudioManager) VoiceNaviEngine.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
	    audioManager.abandonAudioFocus(focusListener);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			releasePlayer();
		}
	}

	/**
	 * The playlist must exist and have a positive status value. If focus is refused, nothing plays
	 * and the state is left unchanged.
	 */
	public void play(PlaylistController playlist) throws VoiceNaviException {
		MicroServer.Logger.d("vn.MPPlayer", "play");
		if (playlist == null || !playlist.hasPlaylist()) {
			throw new AssertionError();
		}
		if (playlist.getPlaylistStatus() <= 0) {
			throw new AssertionError();
		}
		this.playlist = playlist;
		index = 0;
	    if (requestAudioFocus()) {
	        state = PlayerState.PLAY;
	        playCurrent();
	    }
	}

    /**
     * On two specific device models at API 9 or later, the file is made readable by everyone
     * before MediaPlayer opens it. The file is remembered so clearReadable can set it back to
     * owner-only.
     */
    @SuppressLint("NewApi")
    private void makeReadable(File file) {
        String model = Build.MODEL;
        if (file == null) {
            return;
        }
        if ((model.equals("F-10D") || model.equals("SO-03C")) && file.exists() && Build.VERSION.SDK_INT >= 9) {
            readableFile = file;
            file.setReadable(true, false);
        }
    }

}

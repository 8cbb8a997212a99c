/*
 * Handles voice navigation commands. proc() parses a query into a CommandRequest and dispatches on
 * its cmd: add or remove playlists by id, play, pause, stop, reset or report status. Each returns
 * a JSON object with a status code. Playlists are kept in a map by id, and at most one is current
 * in the PlaylistController, which drives the AudioPlayer. init() must run first: it stores the
 * Context used for audio, sets the ContentStore directory and registers a listener that resets
 * everything on connection event 2. proc() and that reset both lock the engine, so they never
 * interleave.
 */
package com.dalvavan.microserver.modules.canaria.voicenavi;

import android.content.Context;

import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.MicroServerSPPConnectionListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VoiceNaviEngine 本体
 * 
 */
public class VoiceNaviEngine {

	public static final String RESPONSE_KEY_STATUS = "status";
	public static final String RESPONSE_KEY_MESSAGE = "message";
	
	/**
	 * Each code is sent as the status value. A negative code marks a failure and makes play and
	 * getStatus throw the playlist's error.
	 */
	enum PlaybackState {
		INIT(0),
		PREPARING(1),
		READY(2),
		PLAYING(3), 
		PAUSED(4),
		FAILED_DOWNLOAD(-2),
		FAILED_PLAY(-3),
		;
		private int code;

		private PlaybackState(int code) {
			this.code = code;
		}

		int getCode() {
			return code;
		}
	}
	
	final static VoiceNaviEngine INSTANCE = new VoiceNaviEngine();
	/**
	 * Shared reply with status 0, returned by every command that has no other result.
	 */
	final static JSONObject OK_RESPONSE = new JSONObject();

	static {
		try {
			OK_RESPONSE.put(RESPONSE_KEY_STATUS, 0);
		} catch (JSONException e) {
			MicroServer.Logger.w("vn.Engine", e);
		}
	}
	
	private boolean initialized = false;
	private Context context;
	private final Map<Integer, Playlist> playlists = new ConcurrentHashMap<Integer, Playlist>();
	private final PlaylistController playlistController = PlaylistController.getInstance();
	
	private VoiceNaviEngine() {
	}
	
	/**
	 * Stops playback, forgets every stored playlist and the current one, and clears ContentStore.
	 */
	private JSONObject reset() {
		if (playlistController.hasPlaylist()) {
			playlistController.stopPlayer();
		}
		playlists.clear();
		playlistController.clearPlaylist();
		ContentStore.getInstance().clear();
		return OK_RESPONSE;
	}

	/**
	 * Toggles between playing and paused; without a current playlist it does nothing.
	 */
	private JSONObject pause(CommandRequest request) {
		if (playlistController.hasPlaylist()) {
			playlistController.togglePause();
		}
		return OK_RESPONSE;
	}

	/**
	 * If the id is already current, playback resumes when paused, succeeds unchanged when playing,
	 * and otherwise restarts. If the id is not current, the stored playlist becomes current, or an
	 * unknown id is rejected. A failure state throws its error. Otherwise status 0 (started) or 1
	 * (no contents) is returned.
	 */
	private JSONObject play(CommandRequest request) throws VoiceNaviException {
		int id = request.getId();
        if (playlistController.hasPlaylist() && playlistController.isCurrent(id)) {
            if (playlistController.getState() == PlaybackState.PAUSED) {
                playlistController.togglePause();
                return OK_RESPONSE;
            } else if (playlistController.getState() == PlaybackState.PLAYING) {
                return OK_RESPONSE;
            }
        } else {
            Playlist playist = playlists.get(id);
            if (playist == null) {
                throw new InvalidParamException("Invalid id param");
            }
            playlistController.setPlaylist(playist);
        }
        if (playlistController.getState().getCode() < 0) {
            throw playlistController.getError();
        }
		int status = playlistController.startPlaylist();
		JSONObject result = new JSONObject();
		try {
			result.put(RESPONSE_KEY_STATUS, status);
		} catch (JSONException e) {
			MicroServer.Logger.w("vn.Engine", e);
		}
		return result;
	}

	/**
	 * A current playlist with this id is stopped and cleared first. An id not in the map is then
	 * rejected.
	 */
	private JSONObject removePlaylist(CommandRequest request) throws VoiceNaviException {
	    int id = request.getId();
        if (playlistController.isCurrent(id)) {
            playlistController.stopPlayer();
            playlistController.setPlaylist(null);
        }
        if (!playlists.containsKey(id)) {
            throw new InvalidParamException("Invalid id param");
        }
        playlists.remove(id);
	    return OK_RESPONSE;
	}
	
	private JSONObject stop(CommandRequest request) {
		if (playlistController.hasPlaylist()) {
			playlistController.stopPlayer();
		}
		return OK_RESPONSE;
	}

	public static VoiceNaviEngine getInstance() {
		return INSTANCE;
	}

	/**
	 * Runs only once; later calls are ignored, even with a different context.
	 */
	public void init(Context context) {
		if (!initialized) {
			if (context == null) {
				throw new AssertionError();
			}
			this.context = context;
			File dataDir = context.getDir("vdata", Context.MODE_PRIVATE);
			ContentStore.getInstance().setDirectory(dataDir);
			initialized = true;
			MicroServer.getInstance().registerSPPConnectionNotify(new MicroServerSPPConnectionListener() {
				
			    @Override
			    public void onConnectionEvent(int event) {
			    	if (event == 2) {
			    		synchronized (VoiceNaviEngine.this) {
			    			VoiceNaviEngine.this.reset();
			    		}
			    	}
			    }
			});
		}
	}

	/** 
	 * 
	 * @param q   コマンド全体を含むクエリー文字列
	 */
	public synchronized JSONObject proc(String q) throws VoiceNaviException {
		// Every command runs under the engine lock; an unknown cmd throws InvalidParamException.
		CommandRequest request = CommandRequest.parse(q);
		JSONObject response = new JSONObject();
		String cmd = request.getCommand();
		if ("addPlaylist".equals(cmd)) {
			response = addPlaylist(request);
		} else if ("removePlaylist".equals(cmd)) {
            response = removePlaylist(request);
		} else if ("resetPlaylist".equals(cmd)) {
			response = reset();
		} else if ("play".equals(cmd)) {
			response = play(request);
		} else if ("pause".equals(cmd)) {
			response = pause(request);
		} else if ("stop".equals(cmd)) {
			response = stop(request);
		} else if ("getStatus".equals(cmd)) {
			response = getStatus(request);
		} else {
		    throw new InvalidParamException("Unknown cmd=" + cmd);
		}
		return response;		
	}

	Context getContext() {
		return context;
	}

	/**
	 * If the id is current, its playlist is stopped and cleared, then the new playlist replaces
	 * any stored one. Items are split on '|' or its encoded form %7C or %7c, and each is
	 * URL-decoded. For example, "a%20b%7Cc" splits into "a%20b" and "c", which decode to "a b" and
	 * "c".
	 */
	private JSONObject addPlaylist(CommandRequest request) throws VoiceNaviException {
		int id = request.getId();
		if (playlistController.isCurrent(id)) {
			playlistController.stopPlayer();
			playlistController.clearPlaylist();
		}
		String contents = request.getString("contents");
		if (contents == null) {
			throw new InvalidParamException("no contents parameter");
		}
		String[] tokens = contents.split("\\||%7[Cc]");
		String[] urls = new String[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			try {
				urls[i] = URLDecoder.decode(tokens[i], "UTF-8");
			} catch (UnsupportedEncodingException e) {
				MicroServer.Logger.w("vn.Engine", e);
			}
		}
		Playlist playlist = new Playlist(id, urls);
		playlists.put(id, playlist);
        return OK_RESPONSE;
	}

	/**
	 * With an id, the current playlist reports the combined player state. Any other stored
	 * playlist reports its own state and throws its error when that state is negative. Without an
	 * id, the current playlist is used, and having none is an error.
	 */
	private JSONObject getStatus(CommandRequest request) throws VoiceNaviException {
		PlaybackState state;
		if (request.hasParam("id")) { // リクエストでidが指定されている場合
			int id = request.getId();
			if (playlistController.isCurrent(id)) {
				state = playlistController.getState();
			} else {
				Playlist playlist = playlists.get(id);
				if (playlist == null) {
		            throw new InvalidParamException("Invalid id param");
				}
				state = playlist.getState();
				if (state.getCode() < 0) {
					throw playlist.getError();
				}
			}
		} else {
			if (!playlistController.hasPlaylist()) {
	            throw new InvalidParamException("No current playlist");
			}
			state = playlistController.getState();
			if (state.getCode() < 0) {
				throw playlistController.getError();
			}
		}
		JSONObject response = new JSONObject();
		try {
			response.put(RESPONSE_KEY_STATUS, state.getCode());
		} catch (JSONException e) {
			MicroServer.Logger.w("vn.Engine", e);
		}
		return response;
	}

}

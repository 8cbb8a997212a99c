/*
 * Plays a beep either on the handset through a SoundPlayer or by asking the projector service for
 * a head unit beep, depending on the chosen destination. getInstance returns one shared instance
 * and rebinds it to the latest context and service on each later call.
 */
package uie.renretor.service;

import android.content.Context;

import java.io.IOException;

import uie.renretor.R;
import uie.renretor.app.UMAProjectorService;
import app.renretor.util.AppLog;
import app.renretor.util.SoundPlayer;

/**
 * A class to manage beep sound playback. This class provides a mean for
 * selecting beep sound target, and it selects whether to play from this
 * handset or head unit.
 */
public class UMABeepSoundManager {
	public enum UMABeepSoundDestination {
		HANDSET,
		HEADUNIT,
	}

	private static UMABeepSoundManager instance;

	private Context context;
	private SoundPlayer player;
	private UMAProjectorService service;

	/**
	 * Defaults to HANDSET, but no player exists until setDestination runs, so play is silent
	 * before that.
	 */
	private UMABeepSoundDestination destination = UMABeepSoundDestination.HANDSET;

	/**
	 * This public constructor leaves service null, so head unit beeps from such an instance do
	 * nothing.
	 */
	public UMABeepSoundManager(Context context) {
		this.context = context;
	}

	private UMABeepSoundManager(Context context, UMAProjectorService service) {
		this.context = context;
		this.service = service;
	}

	public static UMABeepSoundManager getInstance(Context context, UMAProjectorService service) {
		if (instance == null) {
			instance = new UMABeepSoundManager(context, service);
		} else {
			instance.rebind(context, service);
		}
		return instance;
	}

	private void rebind(Context context, UMAProjectorService service) {
		this.context = context;
		this.service = service;
	}

	public void setDestination(UMABeepSoundDestination destination) {
		this.destination = destination;

		try {
			if (destination == UMABeepSoundDestination.HANDSET) {
				if (player == null) {
					player = new SoundPlayer(context, R.raw.beep);
				}
			} else if (destination == UMABeepSoundDestination.HEADUNIT) {
				// Only drops the reference. A later switch back to HANDSET builds a new player.
				player = null;
			} else {
				AppLog.warn("unknown beep sound destination %d", destination);
			}
		} catch (IOException ioe) {
			AppLog.errorThrowable(ioe);
			player = null;
		}
	}

	public void play() {
		if (destination == UMABeepSoundDestination.HEADUNIT) {
			playHeadUnitBeep();
		} else if (player != null) {
			player.play();
		}
	}

	private void playHeadUnitBeep() {
		if (service != null) {
			// Sends the enum ordinal, so the value sent depends on the declaration order of
			// InteractionType.
			service.requestInteractionEvent(UMAProjectorService.InteractionType.INTERACTION_SHORT_BEEP.ordinal());
		}
	}
}

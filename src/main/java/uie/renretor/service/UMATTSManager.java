/*
 * Wraps one TextToSpeech engine that exists only while enabled. The engine's presence is the
 * enabled state, and speaking while disabled does nothing.
 */
package uie.renretor.service;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class UMATTSManager implements TextToSpeech.OnInitListener {
	private Context context;
	private TextToSpeech synthesizer;

	public UMATTSManager(Context context) {
		this.context = context;
	}

	/**
	 * Enabling creates one engine with raised pitch (1.2) and normal rate. Disabling shuts the
	 * engine down and drops the reference.
	 */
	public void setEnabled(boolean enabled) {
		if (enabled) {
			if (synthesizer == null) {
				synthesizer = new TextToSpeech(context, this);

				synthesizer.setPitch(1.2f);
				synthesizer.setSpeechRate(1.0f);
			}
		} else {
			shutdown();
		}
	}

	public boolean getEnabled() {
		return synthesizer != null;
	}

	public TextToSpeech getSynthesizer() {
		return synthesizer;
	}

	public void speak(String text) {
		if (getEnabled()) {
			// QUEUE_FLUSH drops any utterance still queued or playing in favour of this one.
			synthesizer.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void shutdown() {
		if (synthesizer != null) {
			synthesizer.shutdown();
			// Cleared so getEnabled reports false and a later enable builds a new engine.
			synthesizer = null;
		}
	}

	@Override
	public void onInit(int status) {
	}
}

/*
 * Plays one raw sound resource through a MediaPlayer driven by a worker thread that takes commands
 * from a queue. Callers enqueue a command and return at once. The worker, started in the
 * constructor, handles commands in order until it takes a quit command, after which release frees
 * the player.
 */
package app.renretor.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SoundPlayer implements Runnable {
	private enum Command {
		CMD_PLAY,
		CMD_PAUSE,
		CMD_STOP,
		CMD_QUIT,
	}

	private ConcurrentLinkedQueue<Command> commandQueue;
	private MediaPlayer mediaPlayer;
	private Thread thread;

	public SoundPlayer(Context context, int id) throws IOException {
		mediaPlayer = MediaPlayer.create(context, id);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		commandQueue = new ConcurrentLinkedQueue<Command>();
		thread = new Thread(this);
		thread.start();
	}

	@Override
	protected void finalize() throws Throwable {
		enqueue(Command.CMD_QUIT);
		thread.join();
		super.finalize();

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	/**
	 * Blocks until the worker has taken every command queued before the quit, then frees the
	 * player. Commands enqueued later are never taken.
	 */
	public void release() {
		try {
			enqueue(Command.CMD_QUIT);
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
	}

	public void play() {
		enqueue(Command.CMD_PLAY);
	}

	private void enqueue(Command command) {
		commandQueue.add(command);
		// The notify runs under the queue's monitor, which the worker holds while checking isEmpty
		// and waiting. A command added between the worker's check and its wait therefore still
		// wakes it.
		synchronized(commandQueue) {
			commandQueue.notifyAll(); // wake up the worker thread
		}
	}

	@Override
	public void run() {
		boolean running = true;

		while (running && !thread.isInterrupted()) {
			synchronized(commandQueue) {
				try {
					while (commandQueue.isEmpty()) {
						commandQueue.wait();
					}
				} catch (InterruptedException e) {
					return;
				}
			}

			Command command = commandQueue.poll();
			if (command != null) {
				switch (command) {
				case CMD_PLAY:
					startPlayback();
					break;

				case CMD_PAUSE:
					togglePause();
					break;

				case CMD_STOP:
					stopPlayback();
					break;

				// Commands queued after quit stay in the queue unprocessed.
				case CMD_QUIT:
					running = false;
					break;
				}
			}
		}
	}

	/**
	 * Starting only when idle means repeated play requests during a sound do not restart it.
	 */
	public void startPlayback() {
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	private void togglePause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		} else {
			mediaPlayer.start();
		}
	}

	private void stopPlayback() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}
}

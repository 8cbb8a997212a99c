package uie.renretor.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.android.grafika.gles.EglCore;
import com.android.grafika.gles.FullFrameRect;
import com.android.grafika.gles.OffscreenSurface;
import com.android.grafika.gles.Texture2dProgram;
import com.android.grafika.gles.WindowSurface;
import com.googlecode.mp4parser.h264.model.SeqParameterSet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

import uie.renretor.channel.rtsp.EncoderParams;
import uie.renretor.channel.rtsp.NALUnit;
import uie.renretor.channel.rtsp.NALUnitReader;
import uie.renretor.channel.rtsp.RtspServer;
import uie.renretor.channel.rtsp.RtspServerConnection;
import app.renretor.channel.transport.Transport;
import app.renretor.util.AppLog;

public final class VideoLink {

	public interface ReadyListener {
		public void onReady();
	}

	private static final Logger logger = AppLog.getNamedLogger("UMA/VideoLink");
	private static int bufferSize = 256 * 1024;
	/**
	 * Held weakly so this object does not keep the activity alive.
	 */
	private WeakReference<Activity> activityRef;
	private RtspServer rtspServer = null;
	private MediaCodec encoder = null;
	private int bitrate;
	private int width;
	private int height;
	private int frameRate;
	private boolean keyFrameRequested;
	private int densityDpi;
	private ExecutorService executor;
	private WindowSurface encoderInputSurface = null;

	private MediaProjection mediaProjection = null;
	private VirtualDisplay virtualDisplay = null;
	private Context context;
	private boolean setupDone;
	private CaptureThread captureThread;
	private ReadyListener serverReadyListener;
	private ReadyListener encoderReadyListener;
	private Runnable errorCallback;

    private EglCore eglCore = null;
    private OffscreenSurface eglSurface = null;

	private SurfaceTexture surfaceTexture = null;
	private Surface surface = null;
    private FullFrameRect textureRender = null;

	/**
	 * -1 means no texture is allocated.
	 */
	private int textureId = -1;

	public VideoLink(Context context, int dpyWidth, int dpyHeight, int quality, int dpi, MediaCodec encoder,
			ReadyListener serverReadyListener, ReadyListener encoderReadyListener, MediaProjection mediaProjection,
			int encBitRate, Runnable errorCallback) {

		setSize(dpyWidth, dpyHeight);
		setQuality(quality);
		setDensity(dpi);
		this.context = context;
		this.encoder = encoder;
		this.serverReadyListener = serverReadyListener;
		this.encoderReadyListener = encoderReadyListener;
		this.mediaProjection = mediaProjection;
		setupDone = false;
		bitrate = encBitRate;
		this.errorCallback = errorCallback;

		rtspServer = new RtspServer(context, new RtspServer.EventListener() {
			@Override
			public void onClientConnected(RtspServerConnection conn) {
				// A key frame on connect lets the new client start decoding without waiting for
				// the next interval.
				requestKeyFrame();
				Intent intent = new Intent();
				intent.setAction("uie.renretor.ACTION_EXTERNAL_DISPLAY_CONNECTED");
				VideoLink.this.context.sendBroadcast(intent);
				intent = new Intent();
				intent.setAction("uie.renretor.ACTION_REMOTE_DISPLAY_CONNECTED");
				VideoLink.this.context.sendBroadcast(intent);
			}

			@Override
			public void onClientDisconnected(RtspServerConnection conn) {
				Intent intent = new Intent();
				intent.setAction("uie.renretor.ACTION_EXTERNAL_DISPLAY_DISCONNECTED");
				VideoLink.this.context.sendBroadcast(intent);
				intent = new Intent();
				intent.setAction("uie.renretor.ACTION_REMOTE_DISPLAY_DISCONNECTED");
				VideoLink.this.context.sendBroadcast(intent);
			}
		}, new RtspServer.ReadyHandler() {
			@Override
			public void onReady() {
				if (VideoLink.this.serverReadyListener != null) {
					VideoLink.this.serverReadyListener.onReady();
				}
			}
		});
	}

	/**
	 * stop() only logs a warning when the service was never started; release() runs regardless.
	 */
	@Override
	protected void finalize() throws Throwable {
		logger.info("VideoLink finalize");
		stop();
		release();
		super.finalize();
	}

	public static MediaCodec createEncoder() {
		MediaCodec encoder = null;
		try {
			encoder = MediaCodec.createEncoderByType("video/avc");
		} catch (IOException e) {
			logger.warn("failed to prepare MediaCodec: ", e);
		}
		return encoder;
	}

	public VirtualDisplay getVirtualDisplay() {
		return virtualDisplay;
	}

	public void setActivity(Activity activity) {
		synchronized (this) {
			activityRef = new WeakReference<Activity>(activity);
		}
	}

	private void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	private void setQuality(int quality) {
		// Quality 0, 1 and 2 map to 24, 15 and 30 fps; any other value throws.
		switch (quality) {
		case 0: // default
			frameRate = 24;
			break;

		case 1: // low
			frameRate = 15;
			break;

		case 2: // high
			frameRate = 30;
			break;

		default:
			throw new InvalidParameterException("quality must be DEFAULT, LOW, or HIGH");
		}
	}

	private void setDensity(int dpi) {
		densityDpi = dpi;
	}

	/**
	 * Returns 0 when started, -3 when already running, -1 when the RTSP server fails to start, and
	 * -2 when setup fails (the server is stopped again).
	 */
	public int start() {
		if (this.executor != null)
			return -3;
		logger.info("Starting Video Link service");
		try {
			rtspServer.start();
		} catch (IOException ex) {
			logger.error("", ex);
			return -1;
		}
		if (!setup()) {
			rtspServer.stop();
			return -2;
		}
		EncoderThread encoderThread = new EncoderThread();
		this.executor = Executors.newSingleThreadExecutor();
		this.executor.submit(encoderThread);
		return 0;
	}

	/**
	 * Returns false if never started. It waits up to 3 s for the encoder task. The executor is
	 * cleared and the server stopped even if the wait is interrupted.
	 */
	public boolean stop() {
		if (this.executor != null) {
			logger.info("Stopping Video Link service");
			if (captureThread != null) {
				captureThread.quit();
				try {
					captureThread.join();
				} catch (InterruptedException e) {
				}
				captureThread = null;
			}
			// shutdownNow interrupts the encoder task, whose loop checks Thread.interrupted().
			this.executor.shutdownNow();
			try {
				this.executor.awaitTermination(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			} finally {
				this.executor = null;
				rtspServer.stop();
			}
		} else {
			logger.warn("server has not been started");
			return false;
		}

		return true;
	}

	public void release() {
		logger.info("Releasing resources of Video Link service");
		teardown();
	}

	public void closeClientConnections(String connectionId) {
		rtspServer.closeConnections(connectionId);
	}

	public boolean attachTransport(Transport transport) {
		return rtspServer.attachTransport(transport);
	}

	public boolean detachTransport(Transport transport) {
		return rtspServer.detachTransport(transport);
	}

	public List<Transport> getTransports() {
		return rtspServer.transports();
	}

	private boolean setup() {
		// A second setup without teardown is refused, and start then returns -2.
		if (setupDone) {
			logger.warn("VideoLink setup called twice");
			return false;
		}
		logger.debug("VideoLink setup start");
		try {
			initGl();
			setupEncoder();
			encoderInputSurface = new WindowSurface(eglCore, encoder.createInputSurface(),
					true);
			final ConditionVariable ready = new ConditionVariable();
			captureThread = new CaptureThread(eglCore, surfaceTexture, textureId, encoderInputSurface, textureRender,
					width, height, frameRate, new Runnable() {
						@Override
						public void run() {
							ready.open();
						}
					});
			captureThread.start();
			// Waits until the capture thread has created its handler; getHandler() below would
			// otherwise return null.
			ready.block();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

				surfaceTexture.setOnFrameAvailableListener(captureThread, captureThread.getHandler());
			else
				surfaceTexture.setOnFrameAvailableListener(captureThread);

			createVirtualDisplay(mediaProjection);
			setupDone = true;
			return true;
		} catch (RuntimeException e) {
			logger.error("VideoLink setup failed, ", e);
			teardown();
			return false;
		}
	}

	private void teardown() {
		logger.debug("VideoLink teardown()");

		releaseVirtualDisplay();
		// Frame production and callbacks stop before the thread that handles them quits, so
		// nothing is posted to a dead looper.
		if (surfaceTexture != null)
			surfaceTexture.setOnFrameAvailableListener(null);
		if (captureThread != null) {
			captureThread.quit();
			try {
				captureThread.join();
			} catch (InterruptedException e) {
			}
			captureThread = null;
		}
		if (encoderInputSurface != null) {
			encoderInputSurface.release();
			encoderInputSurface = null;
		}
		releaseEncoder();
		releaseGl();
		setupDone = false;
	}

	private void initGl() {
		eglCore = new EglCore(null, 0);
		eglSurface = new OffscreenSurface(eglCore, 1, 1);
		eglSurface.makeCurrent();
		textureRender = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
		textureId = textureRender.createTextureObject();
		surfaceTexture = new SurfaceTexture(textureId);
		surfaceTexture.setDefaultBufferSize(width, height);
		surface = new Surface(surfaceTexture);
		eglCore.makeNothingCurrent();
	}

	private void releaseGl() {
		if (surface != null) {
			surface.release();
			surface = null;
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
		if (textureRender != null) {
			textureRender.release(false);
			textureRender = null;
		}
		textureId = -1;
		if (eglSurface != null) {
			eglSurface.release();
			eglSurface = null;
		}
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
	}

	private void setupEncoder() {
		AppLog.debug("setupEncoder: bitrate=%d", bitrate);
		MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
		format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		// Requests a key frame every second.
		format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
		}
		try {
			// The encoder is created here only when the constructor received null.
			if (encoder == null) {
				encoder = MediaCodec.createEncoderByType("video/avc");
			}
			encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		} catch (IOException ioe) {
			// Failures are rethrown unchecked so setup's catch tears everything down.
			throw new RuntimeException("MediaCodec creation failed", ioe);
		} catch (IllegalStateException e) {
			throw new RuntimeException("MediaCodec configure failed", e);
		}
	}

	private void releaseEncoder() {
		if (encoder != null) {
			try {
				encoder.stop();
			} catch (IllegalStateException e) {
				logger.warn("", e);
			}
			encoder.release();
			encoder = null;
		}
	}

	private boolean createVirtualDisplay(MediaProjection mediaProjection) {
		// The mirroring projection display is used on API 21 and above when a projection is given.
		// Otherwise, or if that returns null, a presentation display is created.
		if (mediaProjection != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			virtualDisplay = mediaProjection.createVirtualDisplay("MyDisplay", width, height, densityDpi,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, null, null);
		}

		if (virtualDisplay == null) {
			DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
			virtualDisplay = displayManager.createVirtualDisplay("MyDisplay", width, height, densityDpi, surface,
					DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
		}
		return true;
	}

	private void releaseVirtualDisplay() {
		if (virtualDisplay != null) {
			virtualDisplay.release();
			virtualDisplay = null;
		}
	}

	private final class CaptureThread extends Thread implements SurfaceTexture.OnFrameAvailableListener {
		@SuppressLint("HandlerLeak")
		public CaptureThread(EglCore eglCore, SurfaceTexture surfaceTexture, int textureId,
				WindowSurface encoderInputSurface, FullFrameRect textureRender, int width, int height, float frameRate, Runnable onStarted) {
			this.eglCore = eglCore;
			this.surfaceTexture = surfaceTexture;
			this.textureId = textureId;
			windowSurface = encoderInputSurface;
			this.textureRender = textureRender;
			this.width = width;
			this.height = height;
			// Frame period in nanoseconds; for example, 24 fps gives about 41.67 ms and 30 fps
			// about 33.33 ms.
			frameIntervalNs = (long) (1000000000 / frameRate);
			this.onStarted = onStarted;
		}

		@SuppressLint("HandlerLeak")
		public void run() {
			Looper.prepare();

			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case FRAME_TICK:
						long nanoNow = System.nanoTime();
						// A frame is drawn up to 1 ms early. The next deadline moves forward by a
						// fixed interval, so after a late tick, later ticks draw back-to-back
						// until the schedule catches up.
						if (nanoNow > nextFrameNanos - 1000000) {
							drawFrame(nanoNow);
							nextFrameNanos += frameIntervalNs;
						}
						long frameDelta = nextFrameNanos - 1000000 - nanoNow;
						// Polls every 10 ms while more than 16 ms remain, then every 1 ms. At 24
						// fps, after a draw about 40 ms remain, so there are coarse ticks first
						// and fine ones near the deadline.
						if (frameDelta > 16000000)
							handler.sendMessageDelayed(handler.obtainMessage(FRAME_TICK), 10);
						else
							handler.sendMessageDelayed(handler.obtainMessage(FRAME_TICK), 1);
						break;

					case HANDLE_FRAME:
						updateTexture();
						break;

					case STOP:
						// Pending ticks are dropped before the looper quits. run() then continues
						// after Looper.loop().
						this.removeCallbacksAndMessages(null);
						Looper curLooper = Looper.myLooper();
						if (curLooper != null)
							curLooper.quit();
						break;
					}
				}
			};
			firstFrameNanos = -1;
			awaitingFirstFrame = true;
			if (onStarted != null)
				onStarted.run();
			logger.debug("Starting Capture thread");

			Looper.loop();
			logger.debug("Stopping Capture thread");
			eglCore.makeNothingCurrent();
		}

		public Handler getHandler() {
			return handler;
		}

		/** Asks the looper to stop. **/
		public void quit() {
			// This does nothing until run() has created the handler; setup blocks on that before
			// anyone can call quit.
			if (handler != null) {
				Message msg = handler.obtainMessage(STOP);
				handler.sendMessage(msg);
			}
		}

		@Override
		public void onFrameAvailable(SurfaceTexture surfaceTexture) {
			// On API 21 and above the listener runs on this thread's handler. Below that it may
			// run elsewhere, so the texture update is posted here and always happens on the
			// capture thread.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				updateTexture();
			else {
				Message msg = handler.obtainMessage(HANDLE_FRAME);
				handler.sendMessage(msg);
			}

			// The tick loop starts only when the first frame arrives, so no empty frames are drawn
			// before content exists.
			if (awaitingFirstFrame) {
				awaitingFirstFrame = false;
				nextFrameNanos = System.nanoTime();
				final Message msg = handler.obtainMessage(FRAME_TICK);
				handler.sendMessage(msg);
			}
		}

		private void updateTexture() {
			try {
				windowSurface.makeCurrent();
			} catch (RuntimeException e) {
				logger.warn("Runtime exception in updateSurface: " + e);
				return;
			}
			GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			surfaceTexture.updateTexImage();
			surfaceTexture.getTransformMatrix(transformMatrix);
		}

		private void drawFrame(long nanoTime) {
			// The first drawn frame fixes the time origin for all later timestamps.
			if (firstFrameNanos < 0)
				firstFrameNanos = nanoTime;

			try {
				windowSurface.makeCurrent();
				GLES20.glViewport(0, 0, width, height);
				textureRender.drawFrame(textureId, transformMatrix);
			} catch (RuntimeException e) {
				logger.warn("Runtime exception in drawImage: " + e);
				return;
			}
			// Timestamps are relative to the first drawn frame, so the stream starts at zero.
			windowSurface.setPresentationTime(nanoTime - firstFrameNanos);
			windowSurface.swapBuffers();
		}

		private final float[] transformMatrix = new float[16];
		private long nextFrameNanos;
		private long frameIntervalNs;
        private EglCore eglCore;
		private SurfaceTexture surfaceTexture;
        private FullFrameRect textureRender;
		private int textureId;
		private WindowSurface windowSurface;
		private int width;
		private int height;
		private long firstFrameNanos;
		private boolean awaitingFirstFrame;
		private Handler handler;
		private Runnable onStarted;

		private static final int FRAME_TICK = 1;
		private static final int HANDLE_FRAME = 2;
		private static final int STOP = -1;
	}

	private final class EncoderThread implements Runnable {
		public EncoderThread() {
		}

		@Override
		public void run() {
			byte[] data = new byte[bufferSize];
			logger.info("Starting Video Encoder service");
			try {
				encoder.start();
				boolean running = true;
				boolean sentParams = false;
				double presentationTimeSecs = 0;
				List<NALUnit> nalUnits = new ArrayList<NALUnit>();
				ByteBuffer outputBuffers[] = null;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					outputBuffers = encoder.getOutputBuffers();
				}
				while (running && !Thread.interrupted()) {
					// Set by onClientConnected so that a newly connected client soon gets a sync
					// frame.
					if (keyFrameRequested) {
						logger.info("Requesting a key frame");
						Bundle params = new Bundle();
						params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
						encoder.setParameters(params);
						keyFrameRequested = false;
					}
					final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
					// The timeout is in microseconds and equals one frame period (41,666 µs at 24
					// fps), so the interrupt and key-frame flags are rechecked at least once per
					// frame.
					final int outputBufferIndex = encoder.dequeueOutputBuffer(info, 1000000 / frameRate);
					if (outputBufferIndex >= 0) {
						ByteBuffer outputBuffer = null;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							outputBuffer = encoder.getOutputBuffer(outputBufferIndex);
						} else if (outputBuffers != null) {
							outputBuffer = outputBuffers[outputBufferIndex];
							if (outputBuffer != null) {
								if (info.size > 0) {
									outputBuffer.position(info.offset);
									outputBuffer.limit(info.offset + info.size);
								}
							}
						} else {
							break;
						}
						int sampleSize;
						sampleSize = outputBuffer.remaining();
						// The buffer starts at 256 KiB and only grows, never shrinks.
						if (sampleSize > data.length)
							data = new byte[sampleSize];
						// mark/reset restores the position so remaining() below still equals the
						// sample size.
						outputBuffer.mark();
						outputBuffer.get(data, 0, outputBuffer.remaining());
						outputBuffer.reset();

						ByteBuffer nalBuffer = ByteBuffer.wrap(data, 0, outputBuffer.remaining());
						NALUnit nalUnit;
						while (null != (nalUnit = NALUnitReader.nextNALUnit(nalBuffer))) {
							nalUnits.add(nalUnit);
						}

						// The codec-config buffer carries SPS and PPS, which are sent to the
						// server only once; later ones are ignored.
						if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
							if (!sentParams) {
								EncoderParams encParams = buildEncoderParams(nalUnits);
								if (encParams != null) {
									sentParams = true;
									rtspServer.setEncoderParams(encParams);
									if (encoderReadyListener != null) {
										encoderReadyListener.onReady();
									}
								} else {
									logger.error("Cannot retrieve encoding params from codec config info");
								}
							} else {
								logger.info("Received another codec config info, ignoring.");
							}
						} else {
							presentationTimeSecs = info.presentationTimeUs / (double) 1000000;
							rtspServer.sendVideoData(nalUnits, presentationTimeSecs);
						}
						// The NAL list is reused, so it is cleared after every buffer.
						nalUnits.clear();

						if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							logger.debug("End of input streaming");
							running = false;
						}
						encoder.releaseOutputBuffer(outputBufferIndex, false);
					} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && sentParams) {
						logger.warn("video format changed twice");
						break;
					}
				}
			} catch (final Exception e) {
				// Errors reach the caller through errorCallback on the main looper.
				logger.error("", e);
				if (errorCallback != null) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(errorCallback);
				}
			} finally {
				logger.debug("Shutting down Video Encoder service");
				try {
					// Stopping here means releaseEncoder's later stop may throw
					// IllegalStateException, which it catches.
					encoder.stop();
				} catch (IllegalStateException e) {
					logger.warn("", e);
				}
				logger.info("Video Encoder service stopped");
			}
		}
	}

	private EncoderParams buildEncoderParams(List<NALUnit> nalUnits) {
		try {
			EncoderParams encParams = new EncoderParams();
			for (NALUnit nu : nalUnits) {
				// 7: sequence parameter set, 8: picture parameter set
				if (nu.type == 7) {
					encParams.sps = Arrays.copyOfRange(nu.data, nu.offset, nu.offset + nu.length);
				} else if (nu.type == 8) {
					encParams.pps = Arrays.copyOfRange(nu.data, nu.offset, nu.offset + nu.length);
				}
			}
			if (encParams.sps != null) {
				ByteArrayInputStream sis = new ByteArrayInputStream(encParams.sps);
				SeqParameterSet spspps = SeqParameterSet.read(sis);
				if (spspps.pic_width_in_mbs_minus1 > 0 && spspps.pic_height_in_map_units_minus1 > 0) {
					// Size comes from the SPS in 16-pixel units; for example, 44 gives (44+1)*16 =
					// 720.
					encParams.videoWidth = (spspps.pic_width_in_mbs_minus1 + 1) * 16;
					encParams.videoHeight = (spspps.pic_height_in_map_units_minus1 + 1) * 16;
				} else {
					// Fall back to the configured size, rounded up to whole macroblocks
					encParams.videoWidth = (width + 15) / 16 * 16;
					encParams.videoHeight = (height + 15) / 16 * 16;
				}
				encParams.profile = spspps.profile_idc;
				if (encParams.sps.length >= 2)
					encParams.compat = encParams.sps[1] & 0xff;
				else
					encParams.compat = 0;
				encParams.level = spspps.level_idc;
			}
			encParams.bitrate = bitrate;

			// Returns null unless both SPS and PPS were found, so the caller logs and waits for
			// the next config buffer.
			return (encParams.sps != null && encParams.pps != null) ? encParams : null;
		} catch (IOException e) {
			logger.error("", e);
			return null;
		}
	}

	/**
	 * Makes the encoder thread request a key frame from the encoder.
	 */
	private void requestKeyFrame() {
		keyFrameRequested = true;
	}
}

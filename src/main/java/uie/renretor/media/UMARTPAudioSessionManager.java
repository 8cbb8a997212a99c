/*
 * Tracks the RTP audio sessions of one stream manager and ties their end to audio ducking on the
 * owning service. newSession opens a session and makes its id current, and the rtpSend methods
 * stream into that current session. Sender status callbacks run cleanup on a separate thread, and
 * once the last tracked session ends the service is told to stop ducking. requestAudioDucking and
 * stopCurrentSession interrupt the current session, and stopRequested decides whether that
 * interruption also ends ducking. The service is reached through weak references, directly or via
 * the presentation.
 */
package uie.renretor.media;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import uie.renretor.app.UMAPresentation;
import uie.renretor.app.UMAProjectorService;
import uie.renretor.media.UMARTPAudioStreamManager.UMARTPAudioSenderState;
import app.renretor.util.AppLog;

public class UMARTPAudioSessionManager {
	private UMARTPAudioStreamManager streamManager;
	private final int invalidId = -1;
	private int sessionId;
	private List<Integer> sessionIds;
	private Context context;
	/**
	 * Set directly by one constructor; with the other it is filled lazily from the presentation.
	 */
	private WeakReference<UMAProjectorService> serviceRef;
	private WeakReference<UMAPresentation> presentationRef;
	/**
	 * Set by stopCurrentSession so the INTERRUPTED callback goes on to stop ducking; cleared after
	 * each cleanup.
	 */
	private boolean stopRequested = false;
	private UMAProjectorService.AudioDuckingResponseListener duckingListener;
	private final Lock lock = new ReentrantLock();
	public interface PendingAudioHandler {
		public void playPendingAudio();
	}
	
	public UMARTPAudioSessionManager(Context context, UMAPresentation presentation) {
		super();
		this.context = context;
		this.presentationRef = new WeakReference<UMAPresentation>(presentation);
		streamManager = UMARTPAudioStreamManager.createInstance(this.context);
		streamManager.start();
		sessionIds = new CopyOnWriteArrayList<Integer>();
		sessionId = invalidId;
	}

	public UMARTPAudioSessionManager(Context context, UMAProjectorService service) {
		super();
		this.context = context;
		this.serviceRef = new WeakReference<UMAProjectorService>(service);
		streamManager = UMARTPAudioStreamManager.createInstance(this.context);
		streamManager.start();
		sessionIds = new CopyOnWriteArrayList<Integer>();
		sessionId = invalidId;
	}

	/**
	 * Interrupts the running session first. With a handler and a current session, the pending
	 * audio is played and ducking is not requested again; otherwise the service is asked to start
	 * ducking.
	 */
	public void requestAudioDucking(UMAProjectorService.AudioDuckingResponseListener listener, PendingAudioHandler handler) {
		duckingListener = listener;
		interruptSession();
		if (handler != null && sessionId != invalidId) {
			handler.playPendingAudio();
		} else {
			if(getServiceRef() != null && getServiceRef().get() != null) {
				lock.lock();
				AppLog.debug("startAudioDucking ");
				getServiceRef().get().startAudioDucking(listener);
				lock.unlock();
			}
		}
		
	}
	
	/**
	 * Returns null when neither a service nor a live presentation is available; a reference
	 * obtained from the presentation is cached.
	 */
	private WeakReference<UMAProjectorService> getServiceRef() {
		if (serviceRef != null) {
			return serviceRef;
		} 
		
		UMAPresentation presentation = presentationRef != null ? presentationRef.get() : null;
		if (presentation != null) {
			serviceRef = presentation.getOwnerServiceRef();
		}
		
		return serviceRef;
	}
	
	public void stopCurrentSession() {
		stopRequested = true;
		interruptSession();
	}
	public void stopStreamManager() {
		if (streamManager != null) {
			streamManager.stop();
			streamManager = null;
		}
	}
	
	private void interruptSession() {
		if (sessionId != invalidId) {
			streamManager.rtpInterruptSession(sessionId);
		}			
	}
	
	public void newSession() {
		synchronized (sessionIds) {
			int id = streamManager.rtpStartSession(new UMARTPAudioStreamManager.UMARTPAudioSenderStatusListener() {
				
				@Override
				public void statusUpdate(int id, final UMARTPAudioSenderState status) {
					AppLog.debug("RTP Session " + id + " status: " + status);
					// A transport reset drops every tracked session at once and reports an
					// unducking failure to the listener.
					if (status.compareTo(UMARTPAudioSenderState.DATA_TRANSPORT_RESET) == 0) {
						sessionIds.removeAll(sessionIds);
						sessionId = invalidId;
						stopRequested = false;
						if (duckingListener != null) {
							duckingListener.unduckingResult(UMAProjectorService.AudioDuckingResponseListener.DuckingResult.FAILURE);
						}
					} else if (status.compareTo(UMARTPAudioSenderState.DATA_TRANSFER_END) >= 0)
					{
						// Reached for DATA_TRANSFER_END, DATA_TRANSFER_INTERRUPTED, ERROR and
						// IO_ERROR, since compareTo follows declaration order; the cleanup runs on
						// a new thread so the one-second wait does not block the callback.
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Finished or failed sessions wait one second before being
								// dropped. An interrupted one is dropped at once and ends ducking
								// only if stopCurrentSession asked for it, so an interruption by
								// requestAudioDucking leaves ducking on.
								if (status.compareTo(UMARTPAudioSenderState.DATA_TRANSFER_INTERRUPTED) != 0) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										AppLog.debug("interrupted while waiting for RTP receiver to finish");
									}
								} else {
									synchronized (sessionIds) {
										sessionIds.remove(new Integer(id));					
									}
									if (!stopRequested) {
										return;
									}
									stopRequested = false;
								}
								synchronized (sessionIds) {
									sessionIds.remove(new Integer(id));					
									// Ducking stops only when no tracked session remains.
									if (sessionIds.isEmpty()) {
										AppLog.debug("stopAudioDucking " + sessionId);
										sessionId = invalidId;
										stopRequested = false;
										if(getServiceRef() != null && getServiceRef().get() != null) {
											lock.lock();
											getServiceRef().get().stopAudioDucking(duckingListener);
											lock.unlock();
										}
									}	
								}

							}
						}).start();

					}

				}
			});
			// A failed start returns -1, which equals invalidId.
			sessionId = id;
			sessionIds.add(id);
		}
	}

	public void rtpSendRawResource(String filename, int flags) throws UMARTPAudioSenderException  {
		// Each send goes to the session made current by the latest newSession.
		streamManager.rtpSendRawResource(sessionId, filename, flags);
	}

	public void rtpSendRawResource(Integer resId, int flags) throws UMARTPAudioSenderException  {
		streamManager.rtpSendRawResource(sessionId, resId, flags);
	}

	public void rtpSendAsset(String assetName, int flags) throws UMARTPAudioSenderException {
		streamManager.rtpSendAsset(sessionId, assetName, flags);
	}
	
	public void rtpSendURI(String uri, int flags) throws UMARTPAudioSenderException {
		streamManager.rtpSendURI(sessionId, uri, flags);
	}

	public void rtpSend(ByteBuffer byteBuffer, int bytesRead, boolean isLast) throws UMARTPAudioSenderException  {
		streamManager.rtpSend(sessionId, byteBuffer, bytesRead, isLast);
	}

}

/*
 * Answers the native map engine's resource requests by parsing each URI into a typed job from a
 * pluggable factory, then running it inline or queueing it on one of four executors. Routing goes
 * by base-URL prefix: traffic and annotation share one pool, landmark has its own, and tiles and
 * all other URIs use the main pool. Jobs flagged as cache resources use a separate small pool.
 * Until start supplies a factory, no job is created, so requests are dropped or answer null.
 */
package com.fenvovel.map.engine;

import com.fenvovel.app.android.jni.IMapResourceProxy;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Designed to handle the resource loading for opengl map, network request and
 * local file loading
 * 
 */
class MapResourceProxy implements IMapResourceProxy {
	
	private static MapResourceProxy instance = new MapResourceProxy();

	/**
	 * Fixed pool of five threads with an unbounded queue, so it never grows past its core size.
	 */
	private ThreadPoolExecutor mainDataProxyExecutor = new ThreadPoolExecutor(5,
			5, 15000L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	
	private ThreadPoolExecutor secondaryDataProxyExecutor = new ThreadPoolExecutor(5,
			5, 15000L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());
	
	private ThreadPoolExecutor landmarkDataProxyExecutor = new ThreadPoolExecutor(5,
			5, 15000L, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>());

	/**
	 * With an unbounded queue, ThreadPoolExecutor adds threads beyond the core only when the queue
	 * rejects a task, so this pool runs on one thread; start does not prestart it.
	 */
	private ThreadPoolExecutor cachedResProxyExecutor = new ThreadPoolExecutor(1,
			2, 15000L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

	private boolean isStarted;

	private AbstractGLMapResourceJobFactory jobFactory;

	private IAutomaticTestLogger logger;

	public void setAutomaticTestLogger(IAutomaticTestLogger logger) {
		this.logger = logger;
	}

	public IAutomaticTestLogger getAutomaticTestLogger() {
		return logger;
	}

	private MapResourceProxy() {

	}

	public static MapResourceProxy getInstance() {
		return instance;
	}

	/**
	 * initialize the proxy instance for {@link ThreadPoolExecutor} instance
	 * 
	 * @param jobFactory
	 *            the AbstractGLMapResourceJobFactory instance
	 */
	public synchronized void start(AbstractGLMapResourceJobFactory jobFactory) {
		// Repeated calls are ignored, so the first factory passed stays in use.
		if (isStarted) {
			return;
		}
		
		isStarted = true;
		this.jobFactory = jobFactory;
		// Prestarting core threads lets the first requests run without waiting for thread
		// start-up; pools already shut down are skipped.
		if (!mainDataProxyExecutor.isShutdown()) {
			mainDataProxyExecutor.prestartAllCoreThreads();
		}

		if (!secondaryDataProxyExecutor.isShutdown()) {
			secondaryDataProxyExecutor.prestartAllCoreThreads();
		}
		
		if (!landmarkDataProxyExecutor.isShutdown()) {
			landmarkDataProxyExecutor.prestartAllCoreThreads();
		}
	}

	@Override
	public byte[] requestResourceSynchronously(String uri, int nativeProxyId) {
		// Runs the job on the calling thread and returns its bytes, or null when no factory has
		// been set.
		AbstractGLMapResourceJob job = createJob(uri, nativeProxyId);
		if (job == null) {
			return null;
		}
		return job.request();
	}

	@Override
	public void requestResource(String uri, int nativeProxyId) {
		if (uri == null) {
			return;
		}

		AbstractGLMapResourceJob job = createJob(uri, nativeProxyId);
		if (job == null) {
			return;
		}
		
		ThreadPoolExecutor threadPoolExecutor = null;
		// Cache-flagged jobs bypass URI routing and go to the cached-resource pool.
		if (job.isCacheResource) {
			threadPoolExecutor = cachedResProxyExecutor;
		} else {
			threadPoolExecutor = getThreadPoolExecutor(uri);
		}

		if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
			threadPoolExecutor.execute(job);
		}
	}

	@Override
	public void cancelResource(String uri, int nativeProxyId) {
		if (uri == null) {
			return;
		}
		
		// Searches only the pool this URI routes to, and only jobs still waiting in its queue; a
		// job a worker has already taken is not found.
		ThreadPoolExecutor threadPoolExecutor = getThreadPoolExecutor(uri);
		if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
			AbstractGLMapResourceJob destroyJob = null;
			for (Runnable runnable : threadPoolExecutor.getQueue()) {
				AbstractGLMapResourceJob job = (AbstractGLMapResourceJob) runnable;
				if (job == null) {
					continue;
				}
				
				String jobUri = job.getUri();
				if (jobUri == null) {
					continue;
				}
				
				// Only the first queued job matching both URI and proxy id is cancelled;
				// duplicates further back stay queued.
				if (jobUri.equals(uri) && job.getNativeProxyId() == nativeProxyId) {
					destroyJob = job;
					break;
				}
			}
			if (destroyJob != null) {
				destroyJob.cancel();
				threadPoolExecutor.remove(destroyJob);
			}
		}
	}
	
	private ThreadPoolExecutor getThreadPoolExecutor(String uri) {
		// Prefixes are checked in this order, and a URI matching none of them, tile URIs included,
		// goes to the main pool.
		if (uri.startsWith("http://service_traffic.com")) {
			return secondaryDataProxyExecutor;
		} else if (uri.startsWith("http://service_landmark.com")) {
			return landmarkDataProxyExecutor;
		} else if (uri.startsWith("http://service_annotation.com")) {
			return secondaryDataProxyExecutor;
		}
		return mainDataProxyExecutor;
	}
	
	private AbstractGLMapResourceJob createJob(String uri, int nativeProxyId) {
		if (jobFactory == null) {
			return null;
		}

		// The path after the prefix is split on '/', and the leading slash makes arr[0] empty. For
		// a suffix /12/34/7, longitude is 12, latitude 34 and level 7. A short or non-numeric path
		// throws to the caller.
		if (uri.startsWith("http://service_tile.com")) {
			String params = uri.substring("http://service_tile.com".length());
			String arr[] = params.split("/");
			int level = Integer.parseInt(arr[3]);
			int latitude = Integer.parseInt(arr[2]);
			int longitude = Integer.parseInt(arr[1]);
			return jobFactory.newTileResourceRequestJob(uri, nativeProxyId, level, latitude, longitude);
		} else if (uri.startsWith("http://service_traffic.com")) {
			String params = uri.substring("http://service_traffic.com".length());
			// The first three '&' pieces are read by position, each after its first '='; the keys
			// are never checked. For a suffix ?z=9&x=3&y=5, level is 9, longitude 3 and latitude
			// 5.
			String arr[] = params.split("&");
			String levelStr = arr[0];
			String longitudeStr = arr[1];
			String latitudeStr = arr[2];

			int level = Integer.parseInt(levelStr.substring(levelStr.indexOf("=") + 1));
			int longitude = Integer.parseInt(longitudeStr.substring(longitudeStr.indexOf("=") + 1));
			int latitude = Integer.parseInt(latitudeStr.substring(latitudeStr.indexOf("=") + 1));

			return jobFactory.newTrafficResourceRequestJob(uri, nativeProxyId, level, longitude, latitude);
		} else if (uri.startsWith("http://service_annotation.com")) {
			String params = uri.substring("http://service_annotation.com".length());
			String arr[] = params.split("&");

			String levelStr = arr[0];

			String loIdxStr = arr[1];
			String latIdxStr = arr[2];
			int loIdx = Integer.parseInt(loIdxStr.substring(loIdxStr.indexOf("=") + 1));
			int latIdx = Integer.parseInt(latIdxStr.substring(latIdxStr.indexOf("=") + 1));
			// The first piece, levelStr, becomes gldRequest; with exactly three pieces the
			// annotation id array has length zero.
			int gldRequest = Integer.parseInt(levelStr.substring(levelStr.indexOf("=") + 1));

			// every parameter after the first three is an annotation id
			int annotationids[] = new int[arr.length - 3];
			for (int i = 3; i < arr.length; i++) {
				// Ids are bare integers with no '=', so for a suffix ?l=2&x=4&y=6&10&11 the ids
				// are {10, 11}.
				annotationids[i - 3] = Integer.parseInt(arr[i]);
			}

			return jobFactory.newAnnotationResourceRequestJob(uri, nativeProxyId, gldRequest, loIdx, latIdx, annotationids);
		} else if (uri.startsWith("http://service_landmark.com")) {
			// Only all-lower or all-upper image extensions count as texture images; any other
			// ending is parsed as a building-block path.
			if (uri.endsWith(".png") || uri.endsWith(".PNG") 
					|| uri.endsWith(".jpg") || uri.endsWith(".JPG")
					|| uri.endsWith(".jpeg") || uri.endsWith(".JPEG")) {
				return jobFactory.newBuildingBlockTextureResourceRequestJob(uri, nativeProxyId);
			} else {
				int level = 0, latitude = 0, longitude = 0;
				String params = uri.substring("http://service_landmark.com".length());
				String arr[] = params.split("/");
				// With arr[0] empty from the leading slash, a suffix /a/7/3/12.bin gives level 12
				// (the file id before its first dot), longitude 3 and latitude 7; arr[1] is not
				// read.
				String fileId = arr[4].split("\\.")[0];
				String tileSizeCode = arr[3];
				String abbreviatedCountryCode = arr[2];

				level = Integer.parseInt(fileId);
				longitude = Integer.parseInt(tileSizeCode);
				latitude = Integer.parseInt(abbreviatedCountryCode);

				return jobFactory.newBuildingBlockResourceRequestJob(uri, nativeProxyId, level, longitude, latitude);
			}
		} else {
			// Any other URI with a scheme separator becomes a generic HTTP job; everything else is
			// taken as a local file path.
			if (uri.contains("://")) {
				return jobFactory.newHttpResourceRequestJob(uri, nativeProxyId);
			} else {
				return jobFactory.newFileResourceRequestJob(uri, nativeProxyId);
			}
		}

	}
}

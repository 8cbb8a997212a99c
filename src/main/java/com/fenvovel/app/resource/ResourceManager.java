/*
 * Loads named resources from an on-disk cache, the app's bundled assets or an HTTP server. A
 * bootstrap strategy governs the first read and a reload strategy governs later refreshes. The
 * single shared instance gets its paths, product, id and version from init, which must run before
 * start or any read. start launches ScoutResourceService and clears the cache root when the stored
 * app version differs from the current one. Reads register every resource whose reload strategy is
 * not none and hand it to the service. Remote fetches send the ETag and Last-Modified values kept
 * in a .meta file beside each cached file.
 */
package com.fenvovel.app.resource;

import android.app.Application;

import com.fenvovel.core.app.TnThread;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.network.HttpNetwork;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ResourceManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ResourceManager instance = new ResourceManager();
    /**
     * Keyed by ResourceInfo key and holding only resources whose reload strategy is not none; it
     * is read and written inside synchronized methods.
     */
    private HashMap<String, ResourceInfo> registeredResources = new HashMap<String, ResourceInfo>();
    private String product;
    private String applicationID;
    private String applicationVersion;
    private Application application;
    private String updatedResourcesRootDirectory;

    private ResourceManager() {
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    /**
     * Hands out the internal map itself, so callers see later registrations and should hold the
     * manager's lock while iterating.
     */
    public synchronized Map<String, ResourceInfo> getAllRegisteredResources() {
        return registeredResources;
    }

    /**
     * Only product and applicationID are validated; handleVersionFile calls
     * applicationVersion.equals and builds paths from updatedResourcesRootDirectory, so both must
     * be set before start.
     */
    public void init(Application application, String product, String applicationID, String applicationVersion, String updatedResourcesRootDirectory) {
        if(product == null || product.isEmpty()) {
            throw new IllegalArgumentException("product should not be empty.");
        }
        if(applicationID == null || applicationID.isEmpty()) {
            throw new IllegalArgumentException("applicationID should not be empty.");
        }
        this.application = application;
        // Lower-cased with Locale.US so the URL path segment does not depend on the device locale.
        this.product = product.toLowerCase(Locale.US);
        this.applicationID = applicationID;
        this.applicationVersion = applicationVersion;
        this.updatedResourcesRootDirectory = updatedResourcesRootDirectory;
    }

    /**
     * Does nothing while the service is already running, so the version check runs once per start,
     * after the service has started.
     */
    public synchronized void start(long updateInterval, long updateTTL) {
        if(ScoutResourceService.getInstance().isStarted()) return;
        ScoutResourceService.getInstance().start(updateInterval, updateTTL);
        handleVersionFile();
    }

    public synchronized void stop() {
        if(!ScoutResourceService.getInstance().isStarted()) return;
        ScoutResourceService.getInstance().stop();
    }

    public Resource readResource(
            String resourceName,
            LoadingStrategy bootstrap,
            LoadingStrategy reload,
            ConfigurationBucket configurationBucket,
            ResourceEventListener listener) {
        // A null asset path makes asset lookups use the key alone, and the base URL passed on is
        // empty.
        return readResource(resourceName, bootstrap, reload, configurationBucket, null, "", listener);
    }
    
    /**
     * The whole load runs under the manager's lock, so a slow network fetch here blocks every
     * other synchronized call. Once a key is registered, its stored strategies and paths are used
     * and the ones passed in are ignored.
     */
    synchronized Resource readResource(
            String key,
            LoadingStrategy bootstrap,
            LoadingStrategy reload,
            ConfigurationBucket configurationBucket,
            String assetPath,
            String baseURL,
            ResourceEventListener listener) {
        Resource resource = null;
        ResourceInfo resourceInfo = registeredResources.get(key);
        if (resourceInfo == null) {
            resourceInfo = new ResourceInfo(key, bootstrap, reload, assetPath, baseURL, configurationBucket);
            resource = bootstrapLoadResource(resourceInfo);
            // With reload none the info is not kept, so each later call builds a fresh
            // ResourceInfo and loads it again with the bootstrap strategy.
            if (reload != LoadingStrategy.none) {
                registeredResources.put(resourceInfo.getKey(), resourceInfo);
                ScoutResourceService.getInstance().forceUpdateResource(resourceInfo);
            }
        } else {
            resource = bootstrapLoadResource(resourceInfo);
        }
        if(listener != null) {
            resourceInfo.addListener(listener);
            // The listener is called on its own thread, and it can receive null when no source
            // produced data.
            runOnThread(listener, resource);
        }
        return resource;
    }

    /**
     * Compares the stored version bytes with applicationVersion. For example, stored "1.2" against
     * current "1.3" deletes the whole root, version file included; the root is then recreated and
     * "1.3" is written. Errors are logged, not thrown.
     */
    private void handleVersionFile() {
        String versionFilePath = this.updatedResourcesRootDirectory + "/_scout_app_resource_version_file.bin";
        File rootDir = new File(this.updatedResourcesRootDirectory);
        File versionFile = new File(versionFilePath);
        try {
            if(versionFile.exists()){ // read
                try (final FileInputStream fis = new FileInputStream(versionFile)) {
                    byte[] data = HttpNetwork.readBytes(fis);
                    String preVersion = new String(data, "utf-8");
                    if(!this.applicationVersion.equals(preVersion)){ // 有更新
                        boolean isDeleted = deleteDirectory(rootDir);
                        log("delete root directory: isDeleted - " + isDeleted);
                    }
                }
            }

            // Needed both on first run and after the deletion above, before anything is written
            // into the directory.
            if(!rootDir.exists()){
                boolean isMkdir = rootDir.mkdirs();
                log("create root directory: isMkdir - " + isMkdir);
            }

            // Absent either on first run or because the deletion removed it; when the versions
            // match, the existing file is left alone.
            if(!versionFile.exists()) { // write
                try (final FileOutputStream fos = new FileOutputStream(versionFile)) {
                    fos.write(this.applicationVersion.getBytes("utf-8"));
                }
            }
        } catch (Exception e) {
            log("handleVersionFile failed", e);
        } 
    }

    /**
     * Recursion empties subdirectories first, because File.delete fails on a non-empty directory.
     * Results of the nested calls are ignored, and only the outcome of deleting the top directory
     * is returned.
     */
    private boolean deleteDirectory(File directory) {
        if(directory.exists()){
            File[] files = directory.listFiles();
            // listFiles returns null for a non-directory or on an I/O error, and then true is
            // returned without calling delete.
            if(files == null){
                return true;
            }
            for(File f : files) {
                if(f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    boolean isDeleted = f.delete();
                    log("isDeleted: " + isDeleted);
                }
            }
        }
        return directory.delete();
    }

    /**
     * Each call starts a new thread, so callbacks for different reads may run concurrently.
     */
    private void runOnThread(final ResourceEventListener listener, final Resource resource) {
        new TnThread("RESOURCE_MANAGER", new Runnable() {
            @Override
            public void run() {
                listener.resourceRead(resource);
            }
        }).start();
    }

    /**
     * The local strategies serve the cache first. When the cache is empty they copy the bundled
     * asset into it, so the next refresh hits the cache. The remote strategies write to disk only
     * when changed data came back. Any other strategy, such as none or the combined ones, yields
     * null.
     */
    Resource reloadResource(ResourceInfo resourceInfo) {
        Resource resource = null;
        switch (resourceInfo.getReload()) {
            case local:
            case localUpdate:
                resource = readCacheResource(resourceInfo);
                if (resource == null) {
                    resource = readAssetResource(resourceInfo);
                    if (resource != null) {
                        storeCacheResource(resourceInfo, resource);
                    }
                }
                break;
            case remote:
            case remoteUpdate:
                resource = isRemoteResourceModified(resourceInfo);
                if (resource != null) {
                    storeCacheResource(resourceInfo, resource);
                }
                break;
        }
        return resource;
    }

    private Resource bootstrapLoadResource(ResourceInfo resourceInfo) {
        return bootstrapLoadResource(resourceInfo, resourceInfo.getBootstrap());
    }

    /**
     * localThenRemote and remoteThenLocal recurse into the two basic cases. For example,
     * remoteThenLocal with the server unreachable gets null from the fetch and falls back to the
     * cache; if the cache is also empty, the local branch checks the cache again and then the
     * assets.
     */
    private Resource bootstrapLoadResource(ResourceInfo resourceInfo,
            LoadingStrategy loadingStrategy) {
        Resource resource = null;
        switch (loadingStrategy) { // 根据策略调用相应的函数去加载资源
            case local:
                // A bootstrap from assets is not written to the cache here, unlike in
                // reloadResource.
                resource = readCacheResource(resourceInfo);
                if (resource == null) {
                    resource = readAssetResource(resourceInfo);
                }
                break;
            case remote:
                resource = isRemoteResourceModified(resourceInfo);
                if (resource != null) {
                    storeCacheResource(resourceInfo, resource);
                } else {
                    // Covers a 304 response, an unchanged 200, other statuses and network
                    // failures, all of which make the fetch return null.
                    resource = readCacheResource(resourceInfo);
                }
                break;
            case localThenRemote:
                resource = bootstrapLoadResource(resourceInfo, LoadingStrategy.local);
                if (resource == null) {
                    resource = bootstrapLoadResource(resourceInfo, LoadingStrategy.remote);
                }
                break;
            case remoteThenLocal:
                resource = bootstrapLoadResource(resourceInfo, LoadingStrategy.remote);
                if (resource == null) {
                    resource = bootstrapLoadResource(resourceInfo, LoadingStrategy.local);
                }
        }
        return resource;
    }

    private void storeCacheResource(ResourceInfo resourceInfo, Resource resource) {
        // The data goes to the key's file and the validators go to a ".meta" file with two lines:
        // Last-Modified first, then ETag, with null written as an empty line.
        String bucketRootPath = getCacheBucketRootDirectory(resourceInfo);
        String localUri = getResourceLocalUri(resourceInfo);
        File f = new File(localUri);
        File metaFile = new File(localUri + ".meta");
        try {
            File bucketFolder = new File(bucketRootPath);
            if (!bucketFolder.exists()) {
                boolean isCreated = bucketFolder.mkdirs();
                log("Create file: " + bucketFolder.getAbsolutePath() +", isCreated: " + isCreated);
            }

            // Both files are deleted and recreated, so nothing from the previous cache entry
            // survives into the new one.
            if (f.exists()) {
                boolean isDeleted = f.delete(); // 删除之前缓存的文件以后再重新创建一个新的文件
                log("delete old file: " + f.getAbsolutePath() + ", isDeleted: " + isDeleted);
            }
            boolean isCreated = f.createNewFile();
            log("Create file: " + f.getAbsolutePath() + ", isCreated: " + isCreated);
            if (metaFile.exists()) {
                boolean isDeleted = metaFile.delete();
                log("delete old meta file: " + metaFile.getAbsolutePath() + ", isDeleted: " +isDeleted);
            }
            isCreated = metaFile.createNewFile();
            log("Create meta file: " + metaFile.getAbsolutePath() + ", isCreated: " +isCreated);

            // Streams are opened only after the files were recreated, so the data ends up in them
            try (FileOutputStream fos = new FileOutputStream(f);
                    BufferedWriter writer = new BufferedWriter(new FileWriter(metaFile))) {
                fos.write(resource.getData());
                fos.flush();
                // readCacheResource reads the lines back in this same order, so the two writes
                // must not be swapped.
                writer.write((resourceInfo.getLastUpdated() == null ? "" : resourceInfo.getLastUpdated()));
                writer.newLine();
                writer.write((resourceInfo.getETag() == null ? "" : resourceInfo.getETag()));
                writer.flush();
            }
        } catch (Exception e) {
            log("storeCacheResource failed", e);
        }
    }

    /**
     * Opening both streams happens before any read, so a missing .meta file makes the whole cache
     * entry unreadable and null is returned. readLine returns null for absent lines, which clears
     * the matching validator.
     */
    private Resource readCacheResource(ResourceInfo resourceInfo) {
        Resource resource = null;
        String localUri = getResourceLocalUri(resourceInfo);
        File f = new File(localUri);
        File metaFile = new File(localUri + ".meta");
        byte[] data = null;
        if (f.exists()) {
            try (final FileInputStream fis = new FileInputStream(f); BufferedReader reader = new BufferedReader(new FileReader(metaFile))) {
                data = HttpNetwork.readBytes(fis);
                String lastUpdated = reader.readLine();
                String ETag = reader.readLine();
                // Loading the validators into resourceInfo lets the next remote fetch send them as
                // conditional headers.
                resourceInfo.setLastUpdated(lastUpdated);
                resourceInfo.setETag(ETag);
            } catch (Exception e) {
                log("readCacheResource failed", e);
            }
        }
        if (data != null) {
            // Cached data is never flagged as modified.
            resource = new Resource(resourceInfo.getKey(), data, false, getResourceURL(resourceInfo), localUri);
        }

        return resource;
    }

    private Resource readAssetResource(ResourceInfo resourceInfo) {
        Resource resource = null;
        byte[] data = null;
        InputStream is = null;
        // For example, asset path "config" with key "a.json" opens "config/a.json"; with no asset
        // path it opens "a.json".
        String remoteURL = resourceInfo.getAssetPath() == null || resourceInfo.getAssetPath().isEmpty()
                            ? resourceInfo.getKey()
                            : resourceInfo.getAssetPath() + "/" + resourceInfo.getKey();

        try {
            is = application.getAssets().open(remoteURL);
            data = HttpNetwork.readBytes(is);
        } catch (Exception e) {
            log("readAssetResource failed", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    log("readAssetResource failed 2", e);
                }
            }
        }
        if (data != null) {
            // Asset resources carry an empty URL and use the asset path as their location.
            resource = new Resource(resourceInfo.getKey(), data, false, "", remoteURL);
        }
        return resource;
    }

    /**
     * Returns a Resource only on a 200 response whose ETag or Last-Modified differs from the
     * stored value. For example, stored ETag "x" against a 200 response carrying ETag "x" and no
     * Last-Modified gives isModified false and null. A 200 response with neither header also
     * yields null.
     */
    private Resource isRemoteResourceModified(ResourceInfo resourceInfo) {
        Resource resource = null;
        boolean isGZip = false;
        byte[] data = null;
        String resourceURL = getResourceURL(resourceInfo);
        if (resourceURL != null && !resourceURL.isEmpty()) {
            DefaultHttpClient httpClient = HttpNetwork.getInstance().newHttpClient(30000, 2, resourceURL.startsWith("https://"));
            HttpGet httpGet = HttpNetwork.getInstance().newHttpGet(resourceURL);
            try {
                HttpResponse response;
                // Empty validators, as read back from a cache entry written with null values, are
                // not sent.
                if (resourceInfo.getETag() != null && !resourceInfo.getETag().isEmpty()) {
                    httpGet.setHeader("If-None-Match", resourceInfo.getETag()); // ETag的优先级高于Last-Modified
                }
                if (resourceInfo.getLastUpdated() != null && !resourceInfo.getLastUpdated().isEmpty()) {
                    httpGet.setHeader("If-Modified-Since", resourceInfo.getLastUpdated());
                }
                // This return still runs the finally block, which skips shutdown because there is
                // no client.
                if (httpClient == null) return null;
                response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String newETag = response.getFirstHeader("ETag") == null ? null : response.getFirstHeader("ETag").getValue();
                    String newLastModified = response.getFirstHeader("Last-Modified") == null ? null : response.getFirstHeader("Last-Modified").getValue();
                    boolean isModified = (newETag != null && !newETag.equals(resourceInfo.getETag()))
                            || (newLastModified != null && !newLastModified.equals(resourceInfo.getLastUpdated())); // 只要ETag或者Last-Modified有一个更新了，就算更新
                    // On every 200 response both validators are overwritten, even when unchanged,
                    // and a missing header clears the stored value.
                    resourceInfo.setETag(newETag);
                    resourceInfo.setLastUpdated(newLastModified);
                    if (isModified) {
                        Header[] encodingHeaders = response.getHeaders("Content-encoding");
                        if (encodingHeaders != null) {
                            for (Header header : encodingHeaders) {
                                // Only a gzip encoding switches readBytes to decompress; any other
                                // encoding is read as-is.
                                if ("Content-encoding".equalsIgnoreCase(header.getName())
                                        && "gzip".equalsIgnoreCase(header.getValue())) {
                                    isGZip = true;
                                    break;
                                }
                            }
                        }
                        InputStream is = response.getEntity().getContent();
                        data = HttpNetwork.readBytes(is, isGZip);
                    }
                    if (data != null) {
                        resource = new Resource(resourceInfo.getKey(), data, isModified, getResourceURL(resourceInfo), getResourceLocalUri(resourceInfo));
                    }
                }
            } catch (Exception e) {
                log("readRemoteResource failed", e);
            } finally {
                if (httpClient != null) {
                    // The connection manager is shut down after each fetch, whatever the outcome,
                    // so every call uses a new client.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }
        return resource;
    }

    private String getCacheBucketRootDirectory(ResourceInfo resourceInfo) {
        // With a bucket, its configuration path becomes a subdirectory of the cache root.
        return resourceInfo.getConfigurationBucket() == null
                ? updatedResourcesRootDirectory
                : updatedResourcesRootDirectory
                + "/" + resourceInfo.getConfigurationBucket().getConfigurationPath();
    }

    private String getResourceLocalUri(ResourceInfo resourceInfo) {
        // Slashes become "___" so nested keys map to a single file name; for example,
        // "img/logo.png" becomes "<bucket dir>/img___logo.png".
        String key = resourceInfo.getKey().replace("/", "___");
        return getCacheBucketRootDirectory(resourceInfo) + "/" + key;
    }

    private String getResourceURL(ResourceInfo resourceInfo) {
        String root = resourceInfo.getBaseURL();
        if (root != null && !root.isEmpty()) {
            root += "/" + this.product + "/android/" + this.applicationID; // 商品
        }
        if (resourceInfo.getConfigurationBucket() != null) {
            root += "/" + resourceInfo.getConfigurationBucket().getConfigurationPath(); // 桶
        }
        root += "/" + resourceInfo.getKey(); // key
        return root;
    }

    /**
     * Logs at debug priority as a trace in the foundation domain, tagged with the runtime class
     * name.
     */
    void log(String msg){
        LogManager.getInstance().log(LogEnum.FunctionalDomain.foundation, LogEnum.LogType.trace, LogEnum.LogPriority.debug, null, this.getClass().getName(), msg);
    }

    void log(String msg, Throwable t){
        LogManager.getInstance().log(LogEnum.FunctionalDomain.foundation, LogEnum.LogType.trace, LogEnum.LogPriority.debug, null, this.getClass().getName(), msg, t);
    }
}

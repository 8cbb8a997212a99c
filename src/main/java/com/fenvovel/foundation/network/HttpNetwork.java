/*
 * Sends HTTP GET and POST requests through Apache HttpClient and returns the status, response
 * headers and body bytes in a NetworkResponse. Each overload funnels into one worker method per
 * verb. That worker builds a fresh client, copies headers onto the request and executes it. It
 * then records headers and gzip state with setResponseStatus, reads the body and shuts the client
 * down. setHeaders turns a ServiceContext into X-TN headers and asks for gzip. One shared instance
 * holds the NetworkAvailableProvider given to init; while that provider reports no network, client
 * and connection creation wait two seconds and return null.
 */
package com.fenvovel.foundation.network;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.util.IOUtils;
import com.fenvovel.foundation.vo.ServiceContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpNetwork {
    /**
     * Built eagerly at class load and shared by every caller; the empty constructor reads no
     * fields, so the defaults assigned later in static order are not needed yet.
     */
    private static HttpNetwork instance = new HttpNetwork();

    public static HttpNetwork getInstance() {
        return instance;
    }

    private HttpNetwork() {
    }

    /**
     * Null until init is called; while it is null, isNetworkAvailable treats the network as
     * available.
     */
    private NetworkAvailableProvider networkAvailableProvider;
    /**
     * When non-null, newHttpConnection and the two worker methods hand the whole call to it,
     * skipping the availability check and the client built here.
     */
    private IHttpNetworkDelegate httpNetworkDelegate = null;

    /**
     * Returns an unconnected HttpURLConnection for the caller to configure, or null on any failure
     * rather than throwing. Without a delegate it checks availability first, pausing two seconds
     * before returning null when the provider reports no network.
     */
    public HttpURLConnection newHttpConnection(String url) {
        if (httpNetworkDelegate != null) {
            try {
                return httpNetworkDelegate.openHttpConnection(url);
            } catch (Throwable throwable) {
                log("getConnection exception: " + throwable.getMessage());
            }
            return null;
        }
        if (!isNetworkAvailable()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                log("getConnection sleep failed..");
            }
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // openConnection does not connect yet; a URL whose scheme is not HTTP, such as a file:
            // URL, yields another URLConnection type, and the failing cast is caught below and
            // turned into null.
            connection = (HttpURLConnection) (new URL(url)).openConnection();
        } catch (Exception malformedURLException) {
            malformedURLException.printStackTrace();
            return null;
        }

        return connection;
    }

    /**
     * Call before the first request so that network checks take effect; passing null restores the
     * assume-available behaviour.
     */
    public void init(NetworkAvailableProvider networkAvailableProvider) {
        this.networkAvailableProvider = networkAvailableProvider;
    }

    public NetworkResponse get(String url) throws IOException {
        return get(url, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
    }

    /**
     * Passes a fresh empty map without calling setHeaders, so requests through this overload and
     * through get(url) carry no headers at all, not even the gzip Accept-Encoding.
     */
    public NetworkResponse get(String url, int maxTimeout, int retries) throws IOException {
        return get(url, new HashMap<String, String>(), maxTimeout, retries);
    }

    public NetworkResponse get(String url, ServiceContext context) throws IOException {
        return get(url, context, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
    }

    /**
     * Builds its own map, so the only headers sent are the ones setHeaders derives from the
     * context.
     */
    public NetworkResponse get(String url, ServiceContext context, int maxTimeout, int retries) throws IOException {
        HashMap<String, String> headers = new HashMap<String, String>();
        setHeaders(headers, context);
        return get(url, headers, maxTimeout, retries);
    }

    public NetworkResponse get(String url, HashMap<String, String> headers, ServiceContext context) throws IOException {
        return get(url, headers, context, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
    }

    /**
     * A map supplied by the caller is changed in place: setHeaders adds to it and overwrites any
     * entries with the same names, such as an existing Accept-Encoding.
     */
    public NetworkResponse get(String url, HashMap<String, String> headers, ServiceContext context, int maxTimeout, int retries) throws IOException {
        if(headers == null) {
            headers = new HashMap<String, String>();
        }
        setHeaders(headers, context);
        return get(url, headers, maxTimeout, retries);
    }

    /**
     * Worker for every GET overload. The client is created per call and its connection manager is
     * shut down in finally, so nothing is pooled between calls. The body must be read fully inside
     * the try, before that shutdown closes the connection.
     */
    public NetworkResponse get(String url, HashMap<String, String> headers, int maxTimeout, int retries) throws IOException {
        if (httpNetworkDelegate != null) {
            return httpNetworkDelegate.get(url, headers, maxTimeout, retries);
        }

        NetworkResponse ret = new NetworkResponse();
        DefaultHttpClient client = newHttpClient(maxTimeout, retries, url.startsWith("https://"));
        try {
            // newHttpClient returns null only when the network is reported unavailable, after its
            // two-second pause.
            if (client == null) {
                throw new IOException("Network connection is not available");
            }

            HttpGet httpget = newHttpGet(url);

            if(headers == null) {
                headers = new HashMap<String, String>();
            }

            if (null != headers && !headers.isEmpty()) {
                for (Iterator<Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext(); ) {
                    Entry<String, String> e = it.next();
                    httpget.setHeader(e.getKey(), e.getValue());
                }
            }
            HttpResponse response = client.execute(httpget);
            ret.status = response.getStatusLine().getStatusCode();
            log("get request response status: " + ret.status);
            // Must run before the body is read, because it sets isGZip, and isGZip decides whether
            // readBytes wraps the stream in a gzip decoder.
            setResponseStatus(response, ret);

            // Only status 200 fills data; any other code, including 204 or 206, leaves data null
            // and puts whatever body there is into errorData.
            if (ret.status == HttpStatus.SC_OK) {
                InputStream inputStream = response.getEntity().getContent();
                ret.data = readBytes(inputStream, ret.isGZip);
            } else {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream errorStream = entity.getContent();
                    ret.errorData = readBytes(errorStream, ret.isGZip);
                }
            }

            // contentLength comes from the Content-Length header, not from the bytes read, so it
            // stays 0 when that header is absent, as with chunked replies.
            log("get request response length: " + ret.contentLength);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return ret;
    }

    public NetworkResponse post(String url, HashMap<String, String> headers, ServiceContext context, HttpEntity entity) throws IOException {
        return post(url, headers, context, entity, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
    }

    /**
     * Unlike its GET counterpart, this overload needs a non-null headers map, because setHeaders
     * writes into it before any null check.
     */
    public NetworkResponse post(String url, HashMap<String, String> headers, ServiceContext context, HttpEntity entity, int maxTimeout, int retries) throws IOException {
        setHeaders(headers, context);
        return post(url, headers, entity, maxTimeout, retries);
    }

    public NetworkResponse post(String url, HashMap<String, String> headers, HttpEntity entity) throws IOException {
        return post(url, headers, entity, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
    }

    /**
     * Worker for every POST overload, with the same per-call client lifecycle and status handling
     * as the GET worker; timeout governs both connecting and reading.
     */
    public NetworkResponse post(String url, HashMap<String, String> headers, HttpEntity entity, int timeout, int retries) throws IOException {
        if (httpNetworkDelegate != null) {
            return httpNetworkDelegate.post(url, headers, entity, timeout, retries);
        }

        NetworkResponse ret = new NetworkResponse();
        DefaultHttpClient client = newHttpClient(timeout, retries, url.startsWith("https://"));
        try {
            if (client == null) {
                throw new IOException("Network connection is not available");
            }
            HttpPost httpPost = newHttpPost(url);

            if(headers == null) {
                headers = new HashMap<String, String>();
            }

            if (null != headers && !headers.isEmpty()) {
                for (Iterator<Entry<String, String>> it = headers.entrySet().iterator(); it.hasNext(); ) {
                    Entry<String, String> e = it.next();
                    httpPost.setHeader(e.getKey(), e.getValue());
                }
            }

            // A null entity sends the POST with no body.
            if(entity != null) {
                httpPost.setEntity(entity);
            }

            HttpResponse response = client.execute(httpPost);
            ret.status = response.getStatusLine().getStatusCode();
            log("post request response status: " + ret.status);
            setResponseStatus(response, ret);

            if (ret.status == HttpStatus.SC_OK) {
                InputStream stream = response.getEntity().getContent();
                ret.data = readBytes(stream, ret.isGZip);
            } else {
                HttpEntity httpEntity = response.getEntity();
                if (httpEntity != null) {
                    InputStream stream = httpEntity.getContent();
                    ret.errorData = readBytes(stream, ret.isGZip);
                }
            }
            log("post request response length: " + ret.contentLength);
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return ret;
    }

    public DefaultHttpClient newHttpClient() {
        return newHttpClient(DEFAULT_TIMEOUT, DEFAULT_RETRIES);
    }

    public DefaultHttpClient newHttpClient(int maxTimeout, int retries) {
        return newHttpClient(maxTimeout, retries, false);
    }

    /**
     * Builds a client whose connect and socket-read timeouts both equal maxTimeout in
     * milliseconds, so the default of 20000 allows up to 20 seconds for each phase. Returns null
     * after a two-second pause when the provider reports no network.
     */
    public DefaultHttpClient newHttpClient(int maxTimeout, int retries, boolean isHttpsRequest) {
        DefaultHttpClient client = null;

        if (!isNetworkAvailable()) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                log("newHttpClient sleep failed..");
            }
            return null;
        }

        // For https URLs the client is assembled by hand with HTTP/1.1, a UTF-8 content charset, a
        // thread-safe connection manager, and schemes for ports 80 and 443.
        if (isHttpsRequest) {
            try {
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                // The browser-compatible verifier lets a wildcard certificate name cover deeper
                // subdomains, so *.x.y also matches a.b.x.y.
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

                HttpParams params = new BasicHttpParams();
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));

                ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
                client = new DefaultHttpClient(ccm, params);
            } catch (Exception e) {
                e.printStackTrace();

                client = new DefaultHttpClient();
            }

        } else {
            client = new DefaultHttpClient();
        }

        HttpParams httpParameters = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, maxTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, maxTimeout);

        // With retries above 0, the handler retries up to that many times, even for requests
        // already sent; 0 or less keeps the client's own default handler.
        if (retries > 0) {
            client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retries, true));
        }

        return client;
    }

    public HttpGet newHttpGet(String url) {
        return new HttpGet(url);
    }

    public HttpPost newHttpPost(String url) {
        return new HttpPost(url);
    }

    /**
     * When isGZip is set, the stream is wrapped in GZIPInputStream, whose constructor reads the
     * gzip header at once and throws an IOException if the bytes are not gzip.
     */
    public static byte[] readBytes(InputStream inputStream, boolean isGZip) throws IOException {
        if (isGZip) {
            return readBytes(new GZIPInputStream(inputStream));
        } else {
            return readBytes(inputStream);
        }
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        return IOUtils.readBytes(inputStream);
    }

    /**
     * Always asks for gzip, even with a null context, which is why responses may need decoding.
     * Each context section adds its headers only when that section is present. Numeric values pass
     * through string concatenation, so a timestamp or timezone becomes its decimal text.
     */
    public static void setHeaders(HashMap<String, String> headers, ServiceContext context){
        headers.put("Accept-Encoding", "gzip");

        if(context == null) {
            return;
        }

        if(context.getApplicationContext() != null) {
            headers.put("X-TN-AppSignature", context.getApplicationContext().getApplicationSignature());
            headers.put("X-TN-AppId", context.getApplicationContext().getApplicationId());
            headers.put("X-TN-AppVersion", context.getApplicationContext().getApplicationVersion());
        }

        if(context.getTransactionContext() != null) {
            headers.put("X-TN-TxId", context.getTransactionContext().getTransactionId());
            headers.put("X-TN-TxName", context.getTransactionContext().getTransactionName());
            headers.put("X-TN-TxTimestamp", "" + context.getTransactionContext().getTransactionTimestamp());

        }

        if(context.getUserContext() != null) {
            headers.put("X-TN-SecureToken", context.getUserContext().getSecureToken());
            headers.put("X-TN-InstanceId", context.getUserContext().getInstanceId());
            headers.put("X-TN-UserId", context.getUserContext().getUserId());
        }

        if(context.getNetworkContext() != null) {
            headers.put("X-TN-ConnectionType", context.getNetworkContext().getConnectionType().toString());
            headers.put("X-TN-MobileCarrier", context.getNetworkContext().getMobileCarrier());
        }

        if(context.getDeviceContext() != null) {
            headers.put("X-TN-DeviceUid", context.getDeviceContext().getDeviceUid());
            headers.put("X-TN-MobileOS", context.getDeviceContext().getMobileOs());
        }

        if(context.getRequestContext() != null) {
            headers.put("X-TN-RequestId", context.getRequestContext().getRequestId());
            headers.put("X-TN-RequestName", context.getRequestContext().getRequestName());
            headers.put("X-TN-RequestTimestamp", "" + context.getRequestContext().getRequestTimestamp());
            headers.put("X-TN-RequestTimezone", "" + context.getRequestContext().getRequestTimeZone());
        }

        if(context.getLocationContext() != null) {
            // Sent as latitude and longitude joined by a comma; for example, 37.5 and -122.25
            // become 37.5,-122.25.
            headers.put("X-TN-Position", context.getLocationContext().getPosition().getLat() + "," + context.getLocationContext().getPosition().getLon());
            headers.put("X-TN-Heading", "" + context.getLocationContext().getHeading());
            headers.put("X-TN-Speed", "" + context.getLocationContext().getSpeed());
        }
    }



    /**
     * Copies the response headers into networkResponse and derives contentLength and isGZip from
     * them. A repeated header name keeps only its last value, so two Set-Cookie headers leave a
     * single entry.
     */
    void setResponseStatus(HttpResponse response, NetworkResponse networkResponse){

        Header[] headers = response.getAllHeaders();
        if(headers != null) {
            for (Header header : headers) {
                networkResponse.headers.put(header.getName(), header.getValue());
            }
        }

        Header contentLengthHeader = response.getFirstHeader("Content-Length");
        if (contentLengthHeader != null && contentLengthHeader.getValue() != null && contentLengthHeader.getValue().length() > 0) {
            // A non-numeric value makes parseLong throw NumberFormatException, an unchecked
            // exception that propagates out of the request method.
            networkResponse.contentLength = Long.parseLong(contentLengthHeader.getValue());
        }

        // Header lookup ignores case, and gzip is recognised only when a value equals gzip
        // ignoring case, so a value such as gzip, deflate leaves isGZip false.
        Header[] encodingHeaders = response.getHeaders("Content-encoding");
        if(encodingHeaders != null) {
            for (Header header : encodingHeaders) {
                if ("Content-encoding".equalsIgnoreCase(header.getName())
                        && "gzip".equalsIgnoreCase(header.getValue())) {
                    networkResponse.isGZip = true;
                    break;
                }
            }
        }
    }

    /**
     * Writes a debug-priority trace entry under the unknown functional domain, with this class's
     * name as the source.
     */
    void log(String msg) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.unknown,
                LogEnum.LogType.trace,
                LogEnum.LogPriority.debug,
                null,
                getClass().getName(),
                msg);
    }

    /**
     * A missing provider counts as available, so availability checks have no effect until init
     * supplies one.
     */
    boolean isNetworkAvailable() {
        return (networkAvailableProvider == null || networkAvailableProvider.isNetworkAvailable());
    }

    /**
     * Applied to both the connect and the read timeout, in milliseconds.
     */
    private static int DEFAULT_TIMEOUT = 20000;
    /**
     * One retry by default, through the retry handler set in newHttpClient.
     */
    private static int DEFAULT_RETRIES = 1;

}

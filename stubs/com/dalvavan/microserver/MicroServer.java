package com.dalvavan.microserver;

import android.content.Context;
import android.util.Log;

import com.dalvavan.microserver.http.BasicHeader;
import com.dalvavan.microserver.http.Header;
import com.dalvavan.microserver.http.HttpRequestBase;
import com.dalvavan.microserver.http.StatusLine;
import com.dalvavan.microserver.modulekit.MSHTTPModuleFactory;
import com.dalvavan.microserver.modulekit.MSHTTPRequest;
import com.dalvavan.microserver.modulekit.MSHTTPResponder;
import com.dalvavan.microserver.modules.MSHTTPProxyRequestInterceptor;
import com.dalvavan.microserver.modules.MSHTTPProxyResponseInterceptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the microserver SDK's server (a native lwIP HTTP server the HU reaches over
 * Bluetooth SPP, not available here). It hands on to the JDK's HTTP server on 127.0.0.1. The
 * modules come from the app's asset {@value #MODULES_ASSET}: "modules" maps a request path (the
 * operation; "*" for the rest) to an {@link MSHTTPModuleFactory} class, "proxy" names the proxy
 * interceptors, "port" the port. A request whose target is an absolute URL is proxied through the
 * interceptors. The link counts as up (event 1) while the server runs. stop() takes the link down
 * at once but closes the socket a second later, so a response being written (the app may stop
 * the server while it answers) still goes out; a run() within that second reuses it.
 */
public class MicroServer {

    public static final String MODULES_ASSET = "tn.carconnect.microserver.json";

    /** Logging of the SDK, to logcat. */
    public static class Logger {
        public static void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public static void w(String tag, String msg) {
            Log.w(tag, msg);
        }

        public static void w(String tag, Throwable t) {
            Log.w(tag, t);
        }
    }

    private static final MicroServer instance = new MicroServer();

    private Context context;
    private HttpServer server;
    private boolean running;
    private int port;
    private final Map<String, MSHTTPModuleFactory> modules = new LinkedHashMap<>();
    private final List<MSHTTPProxyRequestInterceptor> requestInterceptors = new ArrayList<>();
    private final List<String> responseInterceptors = new ArrayList<>();
    private final List<MicroServerSPPConnectionListener> linkListeners = new CopyOnWriteArrayList<>();
    private final List<ErrorListener> errorListeners = new CopyOnWriteArrayList<>();

    public static MicroServer getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context;
        modules.clear();
        requestInterceptors.clear();
        responseInterceptors.clear();
        try (InputStream in = context.getAssets().open(MODULES_ASSET)) {
            JSONObject conf = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
            port = conf.optInt("port", 0);
            JSONArray mods = conf.getJSONArray("modules");
            for (int i = 0; i < mods.length(); i++) {
                JSONObject m = mods.getJSONObject(i);
                modules.put(m.getString("path"), (MSHTTPModuleFactory) newInstance(m.getString("factory")));
            }
            JSONObject proxy = conf.optJSONObject("proxy");
            if (proxy != null) {
                JSONArray req = proxy.optJSONArray("request_interceptors");
                for (int i = 0; req != null && i < req.length(); i++) {
                    requestInterceptors.add((MSHTTPProxyRequestInterceptor) newInstance(req.getString(i)));
                }
                JSONArray resp = proxy.optJSONArray("response_interceptors");
                for (int i = 0; resp != null && i < resp.length(); i++) {
                    responseInterceptors.add(resp.getString(i));
                }
            }
        } catch (Exception e) {
            report(-1, "cannot load " + MODULES_ASSET + ": " + e);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setConfig(MSConfig config) {
    }

    public void registerSPPConnectionNotify(MicroServerSPPConnectionListener listener) {
        linkListeners.add(listener);
    }

    public void addErrorListener(ErrorListener listener) {
        errorListeners.add(listener);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** The port the server listens on, once running. */
    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : port;
    }

    public synchronized void run() {
        if (running) {
            return;
        }
        running = true;
        if (server != null) {
            for (MicroServerSPPConnectionListener l : linkListeners) {
                l.onConnectionEvent(1);
            }
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        } catch (IOException e) {
            server = null;
            running = false;
            report(-4, "cannot start: " + e);
            return;
        }
        for (MicroServerSPPConnectionListener l : linkListeners) {
            l.onConnectionEvent(1);
        }
    }

    public void stop() {
        final HttpServer s;
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            s = server;
        }
        for (MicroServerSPPConnectionListener l : linkListeners) {
            l.onConnectionEvent(0);
        }
        new java.util.Timer(true).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                synchronized (MicroServer.this) {
                    if (running || server != s) {
                        return;
                    }
                    server = null;
                }
                s.stop(0);
            }
        }, 1000);
    }

    public void restartLWIPDriver() throws IOException {
        stop();
        run();
    }

    private void report(int target, String msg) {
        for (ErrorListener l : errorListeners) {
            l.error(target, msg);
        }
    }

    private void serve(final HttpExchange exchange) throws IOException {
        if (!isRunning()) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        URI target = exchange.getRequestURI();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (target.isAbsolute()) {
                proxy(exchange, target, body);
                return;
            }
            String path = target.getPath().replaceFirst("^/", "");
            MSHTTPModuleFactory factory = modules.containsKey(path) ? modules.get(path) : modules.get("*");
            if (factory == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            factory.create().dispatch(new MSHTTPRequest(exchange.getRequestMethod(), target.toString(), body),
                    new ExchangeResponder(exchange));
        } finally {
            exchange.close();
        }
    }

    private void proxy(HttpExchange exchange, URI target, byte[] body) throws IOException {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            for (String v : h.getValue()) {
                headers.add(new BasicHeader(h.getKey(), v));
            }
        }
        HttpRequestBase request = new HttpRequestBase(exchange.getRequestMethod(), target, headers.toArray(new Header[0]));
        for (MSHTTPProxyRequestInterceptor i : requestInterceptors) {
            request = i.doIntercept(request);
        }
        HttpURLConnection c = (HttpURLConnection) request.getURI().toURL().openConnection();
        c.setRequestMethod(request.getMethod());
        if (body.length > 0) {
            c.setDoOutput(true);
            c.getOutputStream().write(body);
        }
        final int code = c.getResponseCode();
        final String reason = c.getResponseMessage();
        StatusLine status = new StatusLine() {
            public int getStatusCode() {
                return code;
            }

            public String getProtocolVersion() {
                return "HTTP/1.1";
            }

            public String getReasonPhrase() {
                return reason;
            }
        };
        List<Header> respHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() != null) {
                respHeaders.add(new BasicHeader(h.getKey(), h.getValue().get(0)));
            }
        }
        Header[] outHeaders = respHeaders.toArray(new Header[0]);
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] data = in != null ? readAll(in) : new byte[0];
        MSHTTPProxyResponseInterceptor.BytePack pack = new MSHTTPProxyResponseInterceptor.BytePack(data, 0, data.length);
        for (String name : responseInterceptors) {
            MSHTTPProxyResponseInterceptor i;
            try {
                i = (MSHTTPProxyResponseInterceptor) newInstance(name);
            } catch (Exception e) {
                continue;
            }
            if (!i.start(request, status, outHeaders)) {
                continue;
            }
            status = i.doIntercept(status);
            outHeaders = i.doIntercept(outHeaders);
            MSHTTPProxyResponseInterceptor.BytePack p = i.doIntercept(pack);
            MSHTTPProxyResponseInterceptor.BytePack last = i.end(p);
            if (last != null) {
                pack = last;
            } else if (p != null) {
                pack = p;
            }
        }
        for (Header h : outHeaders) {
            if (!h.getName().equalsIgnoreCase("Content-Length") && !h.getName().equalsIgnoreCase("Transfer-Encoding")) {
                exchange.getResponseHeaders().add(h.getName(), h.getValue());
            }
        }
        exchange.sendResponseHeaders(status.getStatusCode(), pack.length == 0 ? -1 : pack.length);
        if (pack.length > 0) {
            exchange.getResponseBody().write(pack.buffer, pack.offset, pack.length);
        }
        exchange.close();
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes a module's response to the exchange. */
    private static class ExchangeResponder implements MSHTTPResponder {
        private final HttpExchange exchange;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private int status = 200;

        ExchangeResponder(HttpExchange exchange) {
            this.exchange = exchange;
        }

        @Override
        public void startResponse(int status, Header[] headers) {
            this.status = status;
            if (headers != null) {
                for (Header h : headers) {
                    if (!h.getName().equalsIgnoreCase("Content-Length")) {
                        exchange.getResponseHeaders().add(h.getName(), h.getValue());
                    }
                }
            }
        }

        @Override
        public void writeResponseData(byte[] data) {
            body.write(data, 0, data.length);
        }

        @Override
        public void closeResponse() {
            try {
                byte[] bytes = body.toByteArray();
                exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                }
            } catch (IOException e) {
                Log.w("MicroServer", e);
            }
        }
    }
}

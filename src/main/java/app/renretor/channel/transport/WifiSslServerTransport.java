/*
 * Runs a TLS server socket on a background thread and hands each accepted connection to the
 * ServerTransportListener as a WifiSecureTransport. A key store must be applied through
 * loadCertificate, loadCertificateResource or loadKeyStore before startService, because the accept
 * loop builds its socket from the SSLContext those calls create. startService waits on the ready
 * condition until the loop has bound or given up, so after a successful bind getLocalSocketAddress
 * is already set. stopService closes the server socket to break the blocking accept, then
 * interrupts the executor.
 */
package app.renretor.channel.transport;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import org.slf4j.Logger;

import uie.renretor.app.UMAProjectorService;
import app.renretor.util.AppLog;

public class WifiSslServerTransport implements Transport {

	  private static final Logger LOG = AppLog.getNamedLogger("UMA/Transport/WiFi");

	  /**
	   * Closed by startService and opened by the accept loop once it has bound or failed, which
	   * lets startService wait for the bind.
	   */
	  private ConditionVariable ready = new ConditionVariable();

	  private InetSocketAddress bindAddress;
	  /**
	   * Volatile because stopService clears it on the caller's thread while the accept loop tests
	   * it.
	   */
	  private volatile SSLServerSocket serverSocket;
	  private SSLContext sslContext;
	  private Transport.ServerTransportListener listener;
	  private ExecutorService executor;

	  private SocketAddress localAddress;

	  public WifiSslServerTransport(SocketAddress bindAddress) {
	    if (!(bindAddress instanceof InetSocketAddress))
	      throw new InvalidParameterException("address must be an instance of InetSocketAddress");

	    this.bindAddress = (InetSocketAddress) bindAddress;
	  }

	  @Override
	  public void setServerTransportEventListener(final Transport.ServerTransportListener listener) {
	    this.listener = listener;
	  }

	  @Override
	  public boolean startService() {
	    // While an executor exists, a further call returns false without starting another loop.
	    if (executor != null) {
	      LOG.debug("Wi-Fi SSL Server Transport already started.");
	      return false;
	    }
	    LOG.debug("Starting Wi-Fi SSL Server Transport");
	    executor = Executors.newSingleThreadExecutor();
	    ready.close();
	    executor.submit(new ServerAcceptLoop());
	    // Returns true even when the loop had no SSLContext or failed to bind, because the loop
	    // opens ready on those paths too.
	    ready.block();
	    return true;
	  }

	  @Override
	  public boolean stopService() {
	    if (serverSocket != null) {
	      // The field is cleared before closing, so the loop's while test sees null and its
	      // finally skips a second close.
	      SSLServerSocket serverSocketCopy = serverSocket;
	      serverSocket = null;
	      try {
	        // this should stop blocking call.
	        serverSocketCopy.close();
	      } catch (IOException e) {
	        LOG.warn("could not stop SSLServerSocket ", e);
	      }
	    }
	    if (executor != null && !executor.isShutdown()) {
	      LOG.debug("Stopping Wi-Fi SSL Server Transport");
	      // shutdownNow interrupts the loop thread; the close above is what actually breaks
	      // accept.
	      executor.shutdownNow();
	      return true;
	    }
	    LOG.debug("Wi-Fi SSL Server Transport is not running now");
	    return false;

	  }

	  @Override
	  public SocketAddress getLocalSocketAddress() {
	    return localAddress;
	  }

	  /**
	   * Opens the raw resource and passes it to loadCertificate; this method does not close the
	   * stream.
	   */
	  public void loadCertificateResource(Context ctx, int resourceId) throws GeneralSecurityException {
	    loadCertificate(ctx.getResources().openRawResource(resourceId));
	  }

	  /**
	   * An I/O failure while opening the store, such as a wrong password, is rewrapped as
	   * GeneralSecurityException.
	   */
	  public void loadCertificate(InputStream cert) throws GeneralSecurityException {
	    try {
	      KeyStore keyStore = SslContexts.loadKeyStore(cert);
	      applyKeyStore(keyStore);
	    } catch (IOException e) {
	      throw new GeneralSecurityException("Can't open cert", e);
	    }
	  }

	  /**
	   * Certificates are validated first, so an expired or non-X.509 entry leaves sslContext
	   * unchanged.
	   */
	  private void applyKeyStore(KeyStore keyStore) throws GeneralSecurityException {
	    SslContexts.checkCertificates(keyStore);

	    this.sslContext = SslContexts.createDefaultServerContext(keyStore);
	  }

	  /**
	   * The holder's store is used as given, but its keys are still unlocked with the password
	   * from getPassword.
	   */
	  public void loadKeyStore(KeyStoreHolder keyStoreHolder) throws GeneralSecurityException {
	    KeyStore keyStore = keyStoreHolder.getKeyStore();
	    if (keyStore == null) {
	      throw new GeneralSecurityException("key store file is not loaded");
	    }

	    applyKeyStore(keyStore);
	  }
	  /**
	   * Runs onAccept on the pool so a slow callback cannot delay the next accept; listener is
	   * read when the task runs, not when it was queued.
	   */
	  private class AcceptNotifier implements Runnable {

	    private WifiSecureTransport connection;

	    public AcceptNotifier(WifiSecureTransport connection) {
	      this.connection = connection;
	    }

	    @Override
	    public void run() {
	      if (listener != null) {
	        listener.onAccept(WifiSslServerTransport.this, connection);
	      }
	    }
	  }

	  private class ServerAcceptLoop implements Runnable {
	    @Override
	    public void run() {
		      // Without a context, ready is still opened so startService does not block forever.
		      if (sslContext == null) {
		          LOG.warn("Not properly initialized, no SSLContext");
		          ready.open();
		          return;
		        }

	      SSLServerSocketFactory sslServerSocketFactory = sslContext.getServerSocketFactory();
	      ExecutorService pool = null;
	      serverSocket = null;
	      try {

	        serverSocket = (SSLServerSocket) sslServerSocketFactory.createServerSocket();
	        serverSocket.setReuseAddress(true);
	        LOG.debug("Supported protocols:");
	        for (String str : serverSocket.getSupportedProtocols()) {
	          LOG.debug("    {}", str);
	        }
	        LOG.debug("Enabled protocols:");
	        for (String str : serverSocket.getEnabledProtocols()) {
	          LOG.debug("    {}", str);
	        }

	        // ensure stronger cyphers are used
	        String[] cipherSuites = serverSocket.getEnabledCipherSuites();

	        List<String> newSuites = new ArrayList<String>(Arrays.asList(cipherSuites));
	        
	        // remove any old des based algorithms.

	        for (Iterator<String> iter = newSuites.iterator(); iter.hasNext();) {
	          String suite = iter.next();
	          // For example, a suite containing _3DES_EDE_CBC is removed, while AES suites are
	          // kept.
	          if (suite.contains("_DES_") || suite.contains("_3DES_") || suite.contains("_DES40_")) {
	            iter.remove();
	          }
	        }
	        String[] newCipherSuites = newSuites.toArray(new String[newSuites.size()]);
	        serverSocket.setEnabledCipherSuites(newCipherSuites);
	        // Client certificates are neither requested nor required.
	        serverSocket.setNeedClientAuth(false);
	        serverSocket.setWantClientAuth(false);

	        serverSocket.setUseClientMode(false);

	        serverSocket.bind(bindAddress);
	        // Recorded before ready opens, so the caller of startService can read it.
	        localAddress = serverSocket.getLocalSocketAddress();
	        ready.open();

	        pool = Executors.newCachedThreadPool();
	        while (serverSocket != null && !Thread.currentThread().isInterrupted()) {
	          // Blocks until a client connects or stopService closes the socket; that close makes
	          // accept throw a SocketException, which ends the loop.
	          Socket socket = serverSocket.accept();
	          WifiSecureTransport tr = new WifiSecureTransport(socket);
	          pool.submit(new AcceptNotifier(tr));
	        }        
	      } catch (BindException e) {
	    	  LOG.debug("Issues with SSL server socket ", e);
	    	  // A bind failure, such as a port already in use, is posted to the handler from
	    	  // UMAProjectorService with what = -1 and the exception as obj; nothing is posted if
	    	  // there is no handler.
	    	  Handler uiThreadHandler = UMAProjectorService.getTransportHandler();
	      	  if (null != uiThreadHandler){
		    		Message msg = new Message();
		    		// -1 reports the bind failure
		    		msg.what = -1;
		    		msg.obj = e;
		    		uiThreadHandler.sendMessage(msg);
	      	  }
	      } catch (SocketException e) {
	    	  LOG.debug("Issues with SSL server socket ", e);
	      } catch (Exception e) {
	        LOG.warn("Issues with SSL server socket ", e);
	      } finally {
	        // Opening again covers failures before the bind, so startService still returns;
	        // opening an already open condition has no effect.
	        ready.open();
	        // shutdownNow interrupts running AcceptNotifier tasks and drops queued ones.
	        if (pool != null) {
	          pool.shutdownNow();
	        }
	        if (serverSocket != null) {
	          try {
	            serverSocket.close();
	          } catch (IOException e) {
	            LOG.warn("Failed to close SSL server socket ", e);
	          }
	        }
	      }
	    }
	  }
}

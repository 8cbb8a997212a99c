/*
 * Holds one process-wide PKCS#12 key store together with its raw bytes and password, loaded either
 * on the calling thread or on a background thread. initOnce builds the single instance under the
 * class lock, and any later call returns that same instance and ignores its arguments.
 * getKeyStore, getBuffer and getPassword wait on the lock monitor until the load has ended, so
 * callers may ask before loading finishes. Once loaded is set they skip the lock and read the
 * fields directly.
 */
package app.renretor.channel.transport;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.slf4j.Logger;

import app.renretor.util.AppLog;

public class KeyStoreHolder
{
    private static final Logger logger = AppLog.getNamedLogger("UMA/Transport");
    /**
     * The single instance, written only inside the KeyStoreHolder.class lock in initOnce.
     */
    private static KeyStoreHolder instance;
    /**
     * Monitor the background load notifies when it ends; the three getters wait on it.
     */
    private final Object lock = new Object();
    private KeyStore keyStore;
    private ByteBuffer buffer;
    private String password;
    /**
     * Volatile so the unlocked fast path in the getters sees the fields that loadKeyStore wrote
     * before this flag became true.
     */
    private volatile boolean loaded = false;

    private KeyStoreHolder(Context context, int resId, String password, boolean async) throws IOException, GeneralSecurityException {
        ByteBuffer buffer = SslContexts.loadRawResource(context, resId);
        load(buffer, password, async);
    }

    private KeyStoreHolder(ByteBuffer buf, String password, boolean async)  throws IOException, GeneralSecurityException {
        load(buf, password, async);
    }

    /*
	 * Get existing KeyStoreHolder Instance or create one BEFORE you really need to call getKeyStore()
	 * Implemented as singleton.
	 */
    public static KeyStoreHolder initOnce(ByteBuffer buf, String password, boolean async) throws IOException, GeneralSecurityException
    {
        synchronized (KeyStoreHolder.class) {
            // When an instance already exists, the given buffer, password and async flag are
            // ignored, even if they differ from the ones first used.
            if (instance == null)
                instance = new KeyStoreHolder(buf, password, async);
        }
        return instance;
    }

    public static KeyStoreHolder initOnce(Context context, int resId, String password, boolean async) throws IOException, GeneralSecurityException
    {
        synchronized (KeyStoreHolder.class) {
            if (instance == null)
                instance = new KeyStoreHolder(context, resId, password, async);
        }
        return instance;
    }

    /**
     * Never creates an instance; it throws until an initOnce call has completed.
     */
    public static KeyStoreHolder getInstance()
    {
        if (instance == null)
            throw new RuntimeException("Please call initOnce() first");
        return instance;
    }

    /**
     * Blocks until loading has ended, then returns null if the background load failed or if the
     * wait was interrupted, in which case the interrupt flag is restored.
     */
    public KeyStore getKeyStore()
    {
        if (loaded)
            return keyStore;
        synchronized (lock) {
            try {
                // The loop re-checks loaded so that a spurious wakeup does not return before the
                // load ends.
                while (!loaded)
                    lock.wait();
            } catch (InterruptedException e) {
                logger.debug("Interrupted while waiting for keystore load: {}", e);
                Thread.currentThread().interrupt();
                return null;
            }
            return keyStore;
        }
    }

    /**
     * Hands out a read-only view, so callers cannot change the shared bytes, and each view has its
     * own position and limit.
     */
    public ByteBuffer getBuffer()
    {
        if (loaded)
            return buffer == null ? null : buffer.asReadOnlyBuffer();
        synchronized (lock) {
            try {
                while (!loaded)
                    lock.wait();
            } catch (InterruptedException e) {
                logger.debug("Interrupted while waiting for keystore load: {}", e);
                Thread.currentThread().interrupt();
                return null;
            }
            return buffer == null ? null : buffer.asReadOnlyBuffer();
        }
    }

    /**
     * When initOnce was given a null password, this returns the default password that loadKeyStore
     * substituted.
     */
    public String getPassword()
    {
        if (loaded)
            return password;
        synchronized (lock) {
            try {
                while (!loaded)
                    lock.wait();
            } catch (InterruptedException e) {
                logger.debug("Interrupted while waiting for keystore load: {}", e);
                Thread.currentThread().interrupt();
                return null;
            }
            return password;
        }
    }

    private void load(final ByteBuffer buf, final String password, boolean async) throws IOException, GeneralSecurityException
    {
        // In async mode the constructor returns at once, and load errors are only logged on the
        // new thread, never thrown to the caller.
        if (async) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadKeyStore(buf, password);
                        logger.debug("Loading keystore is finished.");
                    } catch (IOException | GeneralSecurityException e) {
                        logger.error("Failed to load keystore: ", e);
                    }
                    // This is set even when loading failed, so waiters are always released.
                    // getKeyStore, getBuffer and getPassword then return null.
                    synchronized (lock) {
                        loaded = true;
                        lock.notifyAll();
                    }
                }
            }).start();
        } else {
            // In sync mode an exception leaves the constructor, so initOnce throws, instance stays
            // null and a later initOnce can try again.
            loadKeyStore(buf, password);
            loaded = true;
            logger.debug("Finished loading keystore.");
        }
    }

    private void loadKeyStore(ByteBuffer buf, String password)  throws IOException, GeneralSecurityException
    {
        // buf must be backed by an accessible array, and the whole backing array is read, whatever
        // the buffer's position and limit.
        byte[] certBuf = buf.array();
        ByteArrayInputStream certIn = new ByteArrayInputStream(certBuf);
        if (password == null)
            password = new String(SslContexts.getPassword());
        keyStore = SslContexts.openPkcs12(certIn, password.toCharArray(), null);
        // The fields are assigned only after openPkcs12 succeeds, so a failed load leaves all
        // three null.
        buffer = buf;
        this.password = password;
    }
}

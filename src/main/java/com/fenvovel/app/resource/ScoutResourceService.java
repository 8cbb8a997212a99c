/*
 * Periodically reloads every resource registered with ResourceManager and tells each resource's
 * listeners the outcome. A background thread started by start executes run. Each pass of run
 * reloads the bootstrap.config resource inline, hands every other due resource to a two-thread
 * pool, and then sleeps on mutex. Each ResourceInfo's last-update timestamp is the shared state:
 * zero means due now, so forceUpdateAllResources and forceUpdateResource zero it and notify mutex
 * to wake the loop early. stop shuts the pool down and sets isCancelled, after which the loop ends
 * at its next check.
 */
package com.fenvovel.app.resource;

import com.fenvovel.core.app.TnThread;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class ScoutResourceService
implements Runnable
{
    /**
     * Eagerly built sole instance; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static final ScoutResourceService instance = new ScoutResourceService();
    /**
     * Created anew by each start that passes the isStarted check; run only submits to it while
     * holding executorMutex.
     */
    private ThreadPoolExecutor resourceThreadPoolExecutor;

    /**
     * Milliseconds run waits before its first pass, capped at 30000; run reads it only for that
     * first wait.
     */
    private long delay;
    /**
     * Milliseconds after which a reloaded resource is due again; it also sets the pause between
     * passes in run.
     */
    private long period;

    /**
     * isStarted is guarded by mutex in start and stop. isCancelled ends the run loop, and isPaused
     * makes both the loop and queued tasks skip reloading.
     */
    private boolean isStarted;
    private boolean isCancelled;
    private boolean isPaused;
    
    /**
     * Monitor for the run loop's waits; every notifyAll on it cuts the current wait short, so a
     * change to timestamps or flags takes effect at once.
     */
    private final Object mutex = new Object();
    /**
     * Held around the pool's shutdown and around run's check-then-execute, so the two cannot
     * interleave.
     */
    private final Object executorMutex = new Object();

    private ScoutResourceService()
    {
        super();
    }

    public static ScoutResourceService getInstance()
    {
        return instance;
    }


    /**
     * Zeroes every resource's timestamp before the isStarted check, so a repeated call still
     * forces a full reload while ignoring its arguments.
     */
    public void start(long delay, long period)
    {
        forceUpdateAllResources(this.delay);

        synchronized (mutex)
        {
            if (this.isStarted)
            {
                return;
            }
            // Two fixed threads over an unbounded queue, so execute queues extra tasks instead of
            // rejecting them until the pool is shut down.
            this.resourceThreadPoolExecutor =
                new ThreadPoolExecutor(2, 2, 15000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            this.isCancelled = false;
            this.isPaused = false;
            // Runs run on its own thread; the flags reset just above let that loop proceed.
            new TnThread("SCOUT_RESOURCE_SERVICE", this).start();
            this.delay = delay;
            // the initial delay is capped at 30 seconds
            if (this.delay > 30000L)
            {
                this.delay = 30000L;
            }
            // default period is 10 minutes
            if (period <= 0)
            {
                period = 600000L;
            }
            this.period = period;
            this.isStarted = true;
        }
    }


    /**
     * Marks every registered resource due and wakes the run loop. It also sets the initial delay,
     * so a request of 45000 is stored as 30000; this only matters if run has not yet finished its
     * first wait.
     */
    public void forceUpdateAllResources(long delay)
    {
        Map<String, ResourceInfo> registeredResources = ResourceManager.getInstance().getAllRegisteredResources();
        // Entries are copied into a local set before mutex is taken, and the loop runs over that
        // copy.
        Set<Map.Entry<String, ResourceInfo>> set = new HashSet<Map.Entry<String, ResourceInfo>>();
        set.addAll(registeredResources.entrySet());
        synchronized (mutex)
        {
            this.delay = delay;
            if (this.delay > 30000L)
            {
                this.delay = 30000L;
            }
            for (Map.Entry<String, ResourceInfo> entry : set)
            {
                ResourceInfo resource = entry.getValue();
                // A zero timestamp fails run's timestamp > 0 test, so the resource is reloaded on
                // the next pass.
                resource.setLastUpdateTimestamp(0);
            }
            // Wakes run from its initial or between-pass wait, so the next pass starts now rather
            // than after up to period/20 ms.
            mutex.notifyAll();
        }
    }


    /**
     * Same as forceUpdateAllResources for one resource; a null argument is ignored and leaves the
     * loop asleep.
     */
    public void forceUpdateResource(ResourceInfo resource)
    {
        if (resource == null)
        {
            return;
        }
        synchronized (mutex)
        {
            resource.setLastUpdateTimestamp(0);
            mutex.notifyAll();
        }
    }


    /**
     * Does nothing unless started. Tasks already queued still run because shutdown only refuses
     * new ones, and the loop ends once it sees isCancelled after the notifyAll below.
     */
    public void stop()
    {
        synchronized (mutex)
        {
            if (!this.isStarted)
            {
                return;
            }
        }
        // Taken on its own, not nested in mutex, and it is the same lock run holds while checking
        // and submitting, so run never calls execute between the pool's shutdown and its own
        // check.
        synchronized (executorMutex)
        {
            this.resourceThreadPoolExecutor.shutdown();
        }
        synchronized (mutex)
        {
            this.isCancelled = true;
            this.isStarted = false;
            mutex.notifyAll();
        }
    }


    public boolean isStarted()
    {
        return this.isStarted;
    }

    /**
     * The first wait lasts delay ms unless a notifyAll ends it sooner; a failure there is logged
     * and the loop still starts.
     */
    public void run()
    {
        try
        {
            if (this.delay > 0)
            {
                synchronized (mutex)
                {
                    mutex.wait(this.delay);
                }
            }
        }
        catch (Throwable t)
        {
            ResourceManager.getInstance().log("ScoutResourceService#run failed.", t);
        }
        while (!this.isCancelled)
        {
            try
            {
                // check whether should pause
                if (this.isPaused)
                {
                    synchronized (mutex)
                    {
                        // While paused nothing is reloaded. The thread wakes every 600000 ms (10
                        // minutes), or on a notifyAll, to re-check the flags.
                        mutex.wait(600000L);
                    }
                    continue;
                }

                // Always reload bootstrap actively
                this.reloadBootstrap();

                // Fetched again on each pass, so resources registered since the last pass are
                // picked up.
                Map<String, ResourceInfo> registeredResources = ResourceManager.getInstance().getAllRegisteredResources();
                // let all the registered resources run in its own thread
                Set<Map.Entry<String, ResourceInfo>> set = new HashSet<Map.Entry<String, ResourceInfo>>();
                set.addAll(registeredResources.entrySet());
                for (Map.Entry<String, ResourceInfo> entry : set)
                {
                    final ResourceInfo resource = entry.getValue();

                    // Handled inline by reloadBootstrap above, so it is skipped here to avoid a
                    // second reload in the same pass.
                    if ("bootstrap.config".equals(resource.getKey()))
                    {
                        continue;
                    }

                    // A resource is due when its timestamp is 0 or older than period. With period
                    // 600000, a resource last updated 300000 ms ago is skipped and one updated
                    // 600001 ms ago is reloaded.
                    if (resource.getLastUpdateTimestamp() > 0
                        && System.currentTimeMillis() - resource.getLastUpdateTimestamp() <= this.period)
                    {
                        continue;
                    }

                    // The old value is kept so the task can restore it on failure. The new one is
                    // set now so later passes skip this resource while its task is queued or
                    // running.
                    final long lastUpdateTimestamp = resource.getLastUpdateTimestamp();
                    resource.setLastUpdateTimestamp(System.currentTimeMillis());

                    // hand over to its own worker thread to handle this.
                    synchronized (executorMutex)
                    {
                        if (this.resourceThreadPoolExecutor.isShutdown() || this.resourceThreadPoolExecutor.isTerminated()
                            || this.resourceThreadPoolExecutor.isTerminating())
                        {
                            // Once stop has shut the pool down, this ends only the current pass;
                            // the while test then ends the loop once isCancelled is set.
                            break;
                        }
                        this.resourceThreadPoolExecutor.execute(new Runnable()
                        {
                            public void run()
                            {
                                try
                                {
                                    // skip the reload while the service is paused
                                    if (ScoutResourceService.this.isPaused)
                                    {
                                        // A pause that begins after the task was queued still
                                        // skips the reload, and the timestamp stays at the
                                        // submission time.
                                        return;
                                    }
                                    // A null result is reported to each listener as removal of
                                    // this key; any other result is reported as a change.
                                    Resource newResource = ResourceManager.getInstance().reloadResource(resource);
                                    // notify both added and updated
                                    for (ResourceEventListener listener : resource.getListeners())
                                    {
                                        if (newResource != null)
                                        {
                                            listener.resourceChanged(newResource);
                                        }
                                        else
                                        {
                                            listener.resourceRemoved(resource.getKey());
                                        }
                                    }
                                }
                                catch (Throwable t)
                                {
                                    // set the timestamp to be the start timestamp, this is for re-checking.
                                    resource.setLastUpdateTimestamp(lastUpdateTimestamp);
                                    // The restore makes the resource due again on the next pass. A
                                    // listener that throws also lands here, so listeners after it
                                    // are not told.
                                    ResourceManager.getInstance().log("ScoutResourceService#resourceThreadPoolExecutor failed.",
                                        t);
                                }
                            }
                        });
                    }
                }
                synchronized (mutex)
                {
                    // The pause between passes is period/20 but at least 10000 ms: the default
                    // 600000 gives 30000, and a period of 60000 gives 3000, which is raised to
                    // 10000.
                    mutex.wait(Math.max(this.period / 20, 10000L));
                }
            }
            catch (Throwable t)
            {
                // A failure anywhere in the pass, including an interrupted wait, is logged, and
                // the loop goes straight to its next check instead of ending the thread.
                ResourceManager.getInstance().log("ScoutResourceService#run failed.", t);
            }
        }
    }

    /**
     * Uses the same due test, timestamp handling and listener calls as the pool tasks, but runs
     * synchronously on the service thread. It relies on run's pause check coming first, and does
     * nothing when no bootstrap.config is registered.
     */
    private void reloadBootstrap()
    {
        Map<String, ResourceInfo> registeredResources = ResourceManager.getInstance().getAllRegisteredResources();
        ResourceInfo resource = registeredResources.get("bootstrap.config");
        if (resource == null)
        {
            return;
        }

        // Read before the try so the catch can restore it.
        long lastUpdateTimestamp = resource.getLastUpdateTimestamp();
        try
        {
            if (resource.getLastUpdateTimestamp() > 0
                && System.currentTimeMillis() - resource.getLastUpdateTimestamp() <= this.period)
            {
                return;
            }

            // Set before reloading, so a slow or failing reload is not retried until the catch
            // restores the old value.
            resource.setLastUpdateTimestamp(System.currentTimeMillis());

            Resource newResource = ResourceManager.getInstance().reloadResource(resource);
            // notify both added and updated
            for (ResourceEventListener listener : resource.getListeners())
            {
                if (newResource != null)
                {
                    listener.resourceChanged(newResource);
                }
                else
                {
                    listener.resourceRemoved(resource.getKey());
                }
            }
        }
        catch (Throwable t)
        {
            // set the timestamp to be the start timestamp, this is for re-checking.
            resource.setLastUpdateTimestamp(lastUpdateTimestamp);
            // After the restore above, bootstrap.config is due again on the next pass.
            ResourceManager.getInstance().log("ScoutResourceService#loadBootstrap failed.", t);
        }
    }
}

package com.fenvovel.tnlink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the registered handlers for each item on a fixed thread pool. Items, including items of the
 * same type, may be handled concurrently and out of order.
 */
public class Dispatcher {

    public Dispatcher(int numberOfThreads) {
        m_executorService = Executors.newFixedThreadPool(numberOfThreads);
        m_handlersMap = new HashMap<String, List<Handler>> ();
    }

    /**
     * Handlers are compared by identity, so registering the same object twice for a type has no
     * effect.
     */
    public void registerHandler(String type, Handler handler) {
        synchronized (m_handlersLock) {
            List<Handler> handlers = m_handlersMap.get(type);
            if (handlers == null) {
                handlers = new ArrayList<Handler>();
                handlers.add(handler);
                m_handlersMap.put(type,  handlers);
            } else{
	            /// check if already registed. or add. in case of the handler object are same
	            for (Handler elem : handlers) {
	                if (handler == elem) {
	                    return;
	                }
	            }
	            handlers.add(handler);
            }
        }
    }

    public void unregisterHandler(String type, Handler handler) {
        synchronized (m_handlersLock) {
            List<Handler> handlers = m_handlersMap.get(type);
            if (handlers != null) {
                // Removal matches by equals. The type's list stays in the map even when it becomes
                // empty.
                handlers.remove(handler);
            }
        }
    }
    
    /**
     * Each item gets its own task. Data of a type with no handlers is discarded.
     */
    public void addData(String type, String data) {
        Worker worker = new Worker(type, data);
        m_executorService.execute(worker);
    }

    ///////////////////////////    INTERNAL    //////////////////////////
    class Worker implements Runnable {
        public Worker(String type, String data) {
            this.type= type;
            this.data = data;
        }
        public void run() {
            List<Handler> handlers;
            
            /// get handler list first. here need for low lock granularity
            synchronized (m_handlersLock) {
                // A copy of the list is taken under the lock and iterated after the lock is released,
                // so handlers run without it held.
                List<Handler> current = m_handlersMap.get(type);
                handlers = current == null ? null : new ArrayList<Handler>(current);
            }
            if (handlers == null) {
                return;
            }

            /// call handler to handle data
            for (Handler handler : handlers) {
                handler.handle(data);
            }
        }
        
        String data;
        String type;
    }
    
    Object m_handlersLock = new Object();
    ExecutorService m_executorService;
    Map<String, List<Handler>> m_handlersMap;
    
}

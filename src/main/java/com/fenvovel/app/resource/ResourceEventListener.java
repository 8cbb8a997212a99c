/*
 * Callbacks for a resource being read, changed or removed; a removed resource is identified only
 * by its key.
 */
package com.fenvovel.app.resource;

public interface ResourceEventListener {

    void resourceRead(Resource resource);

    void resourceChanged(Resource resource);

    void resourceRemoved(String resourceKey);
}

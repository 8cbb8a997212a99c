/*
 * Base for DAOs over a primitive map store; clear() empties the subclass's store, then calls
 * store(), leaving the shared cache untouched.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnPrimitiveMapStorage;

abstract class AbstractPrimitiveMapDao extends AbstractDao {

    protected abstract TnPrimitiveMapStorage getStore();

    public void clear() {
        getStore().clear();
        getStore().store();
    }
}

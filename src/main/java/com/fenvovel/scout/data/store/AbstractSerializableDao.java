/*
 * Base for DAOs over a serializable store; clear() empties the subclass's store and then calls
 * store().
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TNSerializableStorage;

abstract class AbstractSerializableDao extends AbstractDao{

	protected abstract TNSerializableStorage getStore();
	
	public void clear() {
		getStore().clear();
		getStore().store();
	}
}

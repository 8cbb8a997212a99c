/*
 * Orders strings with String.compareTo, by UTF-16 code unit; a null argument throws.
 */
package com.fenvovel.scout.data.store;

import java.io.Serializable;
import java.util.Comparator;

class DefaultComparator implements Serializable, Comparator<String> {
	
	public int compare(String a, String b){
		return a.compareTo(b);
	}

}

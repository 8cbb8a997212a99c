package uie.renretor.widget.internal.touchkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A keyboard that records its rows and the keys in each row while it
 * is inflated, so that neighbouring keys can be found for navigation.
 */
public class NavigableKeyboard extends Keyboard {
	/**
	 * These fields are filled during the superclass constructor's XML parse. They must get no
	 * declaration initializers, since those would run after super() and wipe the recorded rows.
	 */
	private List<Row> rows;
	private Map<Row,List<Key>> rowKeys;
	
	public NavigableKeyboard(Context context, int xmlLayoutResId, int modeId, int width, int height) {
		super(context, xmlLayoutResId, modeId, width, height);
	}
	
	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
		// This has a little trick to it: the key is actually created
		// first, then added into the interim list of keys.
		List<Key> keys = rowKeys.get(parent);
		// This relies on createRowFromXml having registered the parent row before any of its keys
		// are parsed.
		Key key = super.createKeyFromXml(res, parent, x, y, parser);
		keys.add(key);
		return key;
	}
	
	@Override
	protected Row createRowFromXml(Resources res, XmlResourceParser parser) {
		// Lazy initialization of the row-tracking
		// structures.
		if (rows == null) {
			rows = new ArrayList<Row>();
		}
		if (rowKeys == null) {
			rowKeys = new HashMap<Row,List<Key>>();
		}
		
		// Create the row, then prepare for the keys,
		// using the trick discussed above.
		Row row = super.createRowFromXml(res, parser);
		rows.add(row);
		ArrayList<Key> keys = new ArrayList<Key>();
		rowKeys.put(row, keys);
		
		return row;
	}
	
	/**
	 * Identify the key above the one specified.
	 * @param current The key to start from
	 * @return The key the next position up, or null if there is no
	 * such key.
	 */
	public Key getUpKey(Key current) {
		Row startingRow = findRow(current);
		
		if (startingRow != null) {
			int curIndex = rows.indexOf(startingRow);
			if (curIndex > 0) {
				// The top row has no upward neighbour, and there is no wrapping.
				return findNearestKey(current, rowKeys.get(rows.get(curIndex - 1)));
			}
		}
		
		return null;
	}
	
	private Row findRow(Key key) {
		Row result = null;
		
		for (Map.Entry<Row,List<Key>> entry : rowKeys.entrySet()) {
			if (entry.getValue().contains(key)) {
				result = entry.getKey();
				break;
			}
		}
		
		return result;
	}
	
	private Key getNextRowKey(Key current) {
		Row currentRow = null;
		for (Map.Entry<Row,List<Key>> entry : rowKeys.entrySet()) {
			if (entry.getValue().contains(current)) {
				currentRow = entry.getKey();
				break;
			}
		}
		
		// Loop around or go to the next row
		int nextRowIndex = rows.indexOf(currentRow) + 1;
		if (nextRowIndex == rows.size()) {
			nextRowIndex = 0;
		}
		List<Key> nextRowKeys = rowKeys.get(rows.get(nextRowIndex));
		
		// Select the first non-blank key in the row.
		Key next = null;
		for (int i = 0;  i < nextRowKeys.size() && next == null;  i++) {
			next = nextRowKeys.get(i);
			if (isBlankKey(next)) { next = null; }
		}
		
		return next;
	}
	
	private Key findNearestKey(Key start, List<Key> targets) {
		int centerX = start.x + (start.width / 2);
		// Distances compare the start key's centre with each candidate's centre. Because the
		// comparison is strict, the leftmost of equally distant keys wins.
		int bestDistance = Integer.MAX_VALUE;
		Key closestKey = null;
		
		for (Key k : targets) {
			if (isBlankKey(k)) { continue; }
			
			// For example, x=40 and width=30 give a centre of 55.
			int targetCenter = k.x + (k.width / 2);
			int distance = Math.abs(centerX - targetCenter);
			if (distance < bestDistance) {
				bestDistance = distance;
				closestKey = k;
			}
		}
		
		return closestKey;
	}
	
	/**
	 * Determine whether a key is blank; that is, whether it has neither
	 * an icon nor a non-blank label
	 * @param key The key to test
	 * @return true if it is blank, false otherwise
	 */
	public boolean isBlankKey(Key key) {
		// A null key counts as blank, as does a key with no icon and a whitespace-only label.
		return key == null || 
				(key.icon == null && (key.label == null || key.label.toString().trim().length() == 0));
	}
	
	/**
	 * Identify the key below the one specified.
	 * @param current The key to start from
	 * @return The key the next position down, or null if there is no
	 * such key.
	 */
	public Key getDownKey(Key current) {
		Row startingRow = findRow(current);
		
		if (startingRow != null) {
			int curIndex = rows.indexOf(startingRow);
			if (curIndex < rows.size() - 1) {
				return findNearestKey(current, rowKeys.get(rows.get(curIndex + 1)));
			}
		}
		
		return null;
	}
	
	/**
	 * Identify the key to the left of the one specified.
	 * @param current The key to start from
	 * @return The previous key in the row, or the first non-blank key
	 * in the next row down (wrapping to the first row) if there is no
	 * such key in the current row.
	 */
	public Key getLeftKey(Key current) {
		Row currentRow = findRow(current);
		
		// Check for a key before this one in the current row
		Key result = null;
		if (currentRow != null) {
			List<Key> currentRowKeys = rowKeys.get(currentRow);
			int itemIndex = currentRowKeys.indexOf(current);
			while (--itemIndex >= 0 && result == null) {
				Key k = currentRowKeys.get(itemIndex);
				// Don't count blank keys
				if (!isBlankKey(k)) {
					result = k;
				}
			}
		}
		
		// If there's nothing to the left, jump down one row
		if (result == null) {
			// Unlike getRightKey, running off the left end falls through to the next row down.
			result = getNextRowKey(current);
		}
		
		return result;
	}
	
	/**
	 * Identify the key to the right of the one specified.
	 * @param current The key to start from
	 * @return The next non-blank key in the row, or null if there is
	 * no such key.
	 */
	public Key getRightKey(Key current) {
		Row currentRow = findRow(current);
		
		// Check for a key after this one in the current row
		Key result = null;
		if (currentRow != null) {
			List<Key> currentRowKeys = rowKeys.get(currentRow);
			int itemIndex = currentRowKeys.indexOf(current);
			int finalIndex = currentRowKeys.size() - 1;
			// Running off the right end returns null, with no wrapping.
			while (++itemIndex <= finalIndex && result == null) {
				Key k = currentRowKeys.get(itemIndex);
				// Don't count blank keys
				if (!isBlankKey(k)) {
					result = k;
				}
			}
		}
		
		return result;
	}
}

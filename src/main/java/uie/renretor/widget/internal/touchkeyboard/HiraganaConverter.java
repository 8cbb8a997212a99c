package uie.renretor.widget.internal.touchkeyboard;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.TreeSet;

import uie.renretor.R;

/**
 * A class for converting an arbitrary Roman-letter string into Hiragana.
 * 
 * This class is a singleton; use {@code getInstance()} to get a reference
 * to the shared instance.
 */
public final class HiraganaConverter {
	// Singleton instance
	private static HiraganaConverter instance = null;
	
	// Lookup maps
	private final TreeSet<Character> acceptableChars;
	private final HashMap<String,String> oneLetterConversions;
	private final HashMap<String,String> twoLetterConversions;
	private final HashMap<String,String> threeLetterConversions;
	private final TreeSet<Character> consonants;
	
	/**
	 * Get the shared {@code HiraganaConverter} instance. If the instance
	 * does not exist, it will be created first.
	 * @param res The resources object for this context.
	 * @return The single, shared instance of {@code HiraganaConverter}.
	 */
	public static HiraganaConverter getInstance(Resources res) {
		// The Resources passed on the first call build the only instance. Arguments to later calls
		// are ignored.
		if (instance == null) {
			instance = new HiraganaConverter(res);
		}
		
		return instance;
	}
	
	private HiraganaConverter(Resources res) {
		// Load conversion dictionaries
		acceptableChars = loadAcceptableCharacters(res);
		oneLetterConversions = loadConversionMap(res, R.array.hiragana_one_letter_conversions);
		twoLetterConversions = loadConversionMap(res, R.array.hiragana_two_letter_conversions);
		threeLetterConversions = loadConversionMap(res, R.array.hiragana_three_letter_conversions);
		consonants = new TreeSet<Character>();
		for (char c : "bcdfghjklmnpqrstvwxyz".toCharArray()) {
			consonants.add(new Character(c));
		}
	}
	
	public String convert(String input) {
		// Check if there's input
		if (input == null || input.length() <= 0) {
			// Null or empty input yields null, not an empty string.
			return null;
		}
		
		// Iterate over the input characters, looking for a match in
		// the lookup tables, shortest first
		StringBuilder sb = new StringBuilder();
		StringBuilder temp = new StringBuilder();
		int pos = 0,  inputLength = input.length();
		while (pos < inputLength) {
			char c = input.charAt(pos++);
			// Characters outside the acceptable set are copied as they are and never start a
			// match.
			if (!acceptableChars.contains(c)) {
				sb.append(c);
				continue;
			}
			
			temp.append(c);
			String match = temp.toString();
			
			boolean foundMatch = true;
			if (oneLetterConversions.containsKey(match)) {
				sb.append(oneLetterConversions.get(match));
			} else if (pos < inputLength) {
				// This second character is consumed without checking the acceptable set.
				temp.append(input.charAt(pos++));
				match = temp.toString();
				if (twoLetterConversions.containsKey(match)) {
					sb.append(twoLetterConversions.get(match));
				} else if (temp.charAt(0) == 'n' && consonants.contains(temp.charAt(1))
						&& temp.charAt(1) != 'y') {
					// An 'n' before a consonant other than 'y' emits the "nn" entry. Stepping back
					// leaves the consonant to start the next match, so "nka" gives the "nn" value,
					// then "ka".
					sb.append(twoLetterConversions.get("nn"));
					pos--;
				} else if (temp.charAt(0) == temp.charAt(1) && consonants.contains(temp.charAt(0))) {
					// A doubled consonant emits the "xtu" entry and steps back, so "kka" gives
					// that entry, then "ka". "nn" never reaches this, because the two-letter table
					// or the 'n' rule handles it first.
					sb.append(threeLetterConversions.get("xtu"));
					pos--;
				} else if (pos < inputLength) {
					temp.append(input.charAt(pos++));
					match = temp.toString();
					if (threeLetterConversions.containsKey(match)) {
						sb.append(threeLetterConversions.get(match));
					} else {
						foundMatch = false;
					}
				} else {
					foundMatch = false;
				}
			} else {
				foundMatch = false;
			}
			
			if (!foundMatch) {
				// With no match, the whole buffer of up to three characters is copied verbatim and
				// consumed, with no backtracking.
				sb.append(match);
			}
			
			// Initialize the temp buffer for the next match
			temp.delete(0, temp.length());
		}
		
		return sb.toString();
	}
	
	/**
	 * Load the list of characters that are acceptable as input to
	 * the conversion algorithm. Input characters not in this set
	 * will be passed through unchanged.
	 * @param res The resources object for this context.
	 * @return A set of acceptable characters, pulled from R.array.hiragana_acceptable_characters.
	 */
	private static TreeSet<Character> loadAcceptableCharacters(Resources res) {
		String[] set = res.getStringArray(R.array.hiragana_acceptable_characters);
		
		TreeSet<Character> result = new TreeSet<Character>();
		for (String item : set) {
			// Only the first character of each item counts, so each item must be non-empty.
			result.add(item.charAt(0));
		}
		
		return result;
	}
	
	/**
	 * A factory method for conversion dictionaries, which are stored as
	 * {@code HashMaps}. The dictionary entries are pulled from an array
	 * of Strings, which is identified by the resource ID {@code arrayId}.
	 * The entries are taken in pairs from the array; the first item in
	 * a pair is used as a key into the dictionary, and the second item
	 * is the corresponding Hiragana String. If there are an odd number
	 * of items in the array, the dictionary is left empty.
	 * @param res The resources object for this context.
	 * @param arrayId The resource ID of the array of keys/values.
	 * @return A filled {@code HashMap} containing the contents of the
	 * indicated array.
	 */
	private static HashMap<String, String> loadConversionMap(Resources res, int arrayId) {
		HashMap<String,String> result = new HashMap<String,String>();
		
		String[] vals = res.getStringArray(arrayId);
		// An odd-length array leaves the map empty, so every lookup in it fails.
		if ((vals.length % 2) == 0) {   // Only use pairwise lists with even length
			for (int i = 0;  i < vals.length;  i += 2) {
				result.put(vals[i], vals[i+1]);
			}
		}
		
		return result;
	}
}

package com.fenvovel.speech.tts;

import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.speech.SpeechServiceManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pronunciation dictionary for the embedded TTS: replaces the words of a text that the engine
 * says wrong by spellings it says right. Each dictionary type reads the file that the speech
 * config names for it, one "word&lt;TAB&gt;pronunciation" entry per line (lines starting with '#'
 * are comments); a type without a file uses the base dictionary. Words match whole and ignoring
 * case; a text with no known word comes back as it is.
 */
public class Dictionary
{
	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");

	private static Dictionary instance = new Dictionary();

	/** Entries of each dictionary file read so far, by path. */
	private final Map<String, Map<String, String>> dictionaries = new HashMap<String, Map<String, String>>();

	private Dictionary()
	{
	}

	public static Dictionary getInstance()
	{
		return instance;
	}

	public synchronized String convert(String text, DictionaryType dictionaryType)
	{
		if (text == null)
		{
			return null;
		}
		Map<String, String> entries = entriesOf(dictionaryType);
		if (entries.isEmpty() && dictionaryType != DictionaryType.BASE)
		{
			entries = entriesOf(DictionaryType.BASE);
		}
		if (entries.isEmpty())
		{
			return text;
		}
		StringBuffer converted = new StringBuffer();
		Matcher matcher = WORD.matcher(text);
		while (matcher.find())
		{
			String pronunciation = entries.get(matcher.group().toLowerCase(Locale.US));
			matcher.appendReplacement(converted, Matcher.quoteReplacement(pronunciation != null ? pronunciation : matcher.group()));
		}
		matcher.appendTail(converted);
		return converted.toString();
	}

	private Map<String, String> entriesOf(DictionaryType dictionaryType)
	{
		String path = SpeechServiceManager.getInstance().getConfig() == null ? null
				: SpeechServiceManager.getInstance().getConfig().getTtsDictionaryPath(dictionaryType.toString());
		if (path == null || path.length() == 0)
		{
			return new HashMap<String, String>();
		}
		Map<String, String> entries = dictionaries.get(path);
		if (entries == null)
		{
			entries = load(path);
			dictionaries.put(path, entries);
		}
		return entries;
	}

	private Map<String, String> load(String path)
	{
		Map<String, String> entries = new HashMap<String, String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8")))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				int tab = line.indexOf('\t');
				if (line.startsWith("#") || tab <= 0)
				{
					continue;
				}
				entries.put(line.substring(0, tab).trim().toLowerCase(Locale.US), line.substring(tab + 1).trim());
			}
		}
		catch (Exception e)
		{
			TtsManager.log(getClass(), LogPriority.warn, "read dictionary " + path + " failed.", e);
		}
		return entries;
	}
}

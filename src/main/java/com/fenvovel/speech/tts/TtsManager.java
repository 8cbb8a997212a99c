/*
 * Turns text into a complete WAV byte array through a native speech engine reached via one shared
 * instance. toSpeech first calls load, which reads a licence and a database path from the speech
 * service config and starts the engine. It then converts the text through a dictionary, collects
 * the engine's PCM output in chunks and puts a 44-byte header for 16 kHz, 16-bit mono audio in
 * front. The load status is kept between calls, so a successful load is not repeated and a failed
 * one is tried again on the next request.
 */
package com.fenvovel.speech.tts;

import com.fenvovel.foundation.log.LogEnum.FunctionalDomain;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.log.LogEnum.LogType;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.speech.SpeechServiceConfig;
import com.fenvovel.speech.SpeechServiceManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import kr.co.voiceware.KATE;

public class TtsManager
{
	private static final int TTS_FMT = KATE.VT_FILE_API_FMT_S16PCM;

	// Singleton pattern
	private static TtsManager instance = new TtsManager();
	/**
	 * Starts non-zero so the first load call goes to the engine; only a status of 0 counts as
	 * loaded.
	 */
	private int loadStatus = Integer.MAX_VALUE;

	// uses the Singleton pattern
	private TtsManager()
	{
	}

	// retrieve instance of TtsManager
	public static TtsManager getInstance()
	{
		return instance;
	}

	public boolean load()
	{
		if (loadStatus != 0)
		{
			try
			{
				SpeechServiceConfig config = SpeechServiceManager.getInstance().getConfig();

				byte[] licence = config.getTtsLicense();
				if (licence == null)
				{
					return false;
				}
				log (getClass(), LogPriority.debug, "TTS licence="+licence);
				
				String ttsDb = config.getTtsDbPath();
				if (ttsDb == null || ttsDb.length() == 0)
				{
					return false;
				}
				log (getClass(), LogPriority.debug, "TTS Engine path="+ttsDb);
				
				loadStatus = KATE.LOADTTS(ttsDb, licence);
			}
			catch (Throwable e)
			{
				// Any Throwable, including a native linking error, is caught here so load returns
				// false instead of failing, and loadStatus keeps its earlier value.
				log (getClass(), LogPriority.debug, "Load TTS Engine failed, status = " + loadStatus+"error="+ e.getMessage());
			}

			log (getClass(), LogPriority.debug, "Load TTS Engine, status = " + loadStatus);
			
			return loadStatus == 0;
		}
		else
		{
			return true;
		}

	}

	public synchronized byte[] toSpeech(String text, DictionaryType dictionaryType)
	{
		if (!load())
		{
			return null;
		}
		log (getClass(), LogPriority.debug, "TtsManager.toSpeech: text = " + text + ",DictionaryType = " + dictionaryType.toString());
		String pronunciation = Dictionary.getInstance().convert(text, dictionaryType);
		log (getClass(), LogPriority.debug, "TtsManager.toSpeech: pronunciation = " + pronunciation);

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try
		{
			ArrayList<byte[]> buffers = textToBuffer(pronunciation);
			// No chunks from the engine gives null, as do a failed load and any exception below.
			if (buffers.size() == 0)
			{
				return null;
			}

			int size = 0;
			for (byte[] buf : buffers)
			{
				size += buf.length;
			}

			log (getClass(), LogPriority.debug, "TtsManager.toSpeech: audio size = " + size);
			// create wave file header
			PcmHeader wavHeader = new PcmHeader((short) 1, 16000, (short) 16, size);

			// write header first
			os.write(wavHeader.toHeader());

			//write voice data
			for (byte[] buf : buffers)
			{
				os.write(buf);
			}
			os.flush();

			return os.toByteArray();
		}
		catch (Exception e)
		{
			log (getClass(), LogPriority.debug, "TtsManager.toSpeech failed: ", e);
			return null;
		}
		finally
		{
			try
			{
				os.close();
			}
			catch (Exception e)
			{
				log (getClass(), LogPriority.debug, "TtsManager.failed to close ByteArrayOutputStream: ", e);
			}
		}
	}

	private ArrayList<byte[]> textToBuffer(String pronunciation)
	{
		ArrayList<byte[]> list = new ArrayList<byte[]>();

		int index = 0;
		while (true)
		{
			// The first call passes 0 and later calls pass 1; a null chunk or one under 60000
			// bytes ends the loop, so chunks of 60000, 60000 and 12000 bytes make three list
			// entries.
			byte buffer[] = KATE.TextToBuffer(TTS_FMT, pronunciation, index, 95, 90, 228, -1, -1, 0);
			index = 1;
			if (buffer == null)
			{
				break;
			}
			else
			{
				list.add(buffer);
				if (buffer.length < 60000)
				{
					break;
				}
			}
		}
		// One more call with 2 follows the loop, and its result is discarded.
		KATE.TextToBuffer(TTS_FMT, pronunciation, 2, 95, 90, 228, -1, -1, 0);
		return list;
	}

	static void log(Class<?> clz, LogPriority priority, String msg, Throwable e)
	{
		LogManager lm = LogManager.getInstance();
		lm.log(FunctionalDomain.speech, LogType.trace, priority, null, clz.getName(), msg, e);
	}

	static void log(Class<?> clz, LogPriority priority, String msg)
	{
		LogManager lm = LogManager.getInstance();
		lm.log(FunctionalDomain.speech, LogType.trace, priority, null, clz.getName(), msg);
	}

}

package com.fenvovel.speech.tts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class PcmHeader
{
	private static final byte[] CHUNK_ID = new byte[] { 0x52, 0x49, 0x46, 0x46 }; //'RIFF'
	private static final byte[] FORMAT = new byte[] { 0x57, 0x41, 0x56, 0x45 }; //'WAVE'
	private static final byte[] SUBCHUNK1_ID = new byte[] { 0x66, 0x6d, 0x74, 0x20 }; //'fmt '
	private static final byte[] SUBCHUNK2_ID = new byte[] { 0x64, 0x61, 0x74, 0x61 }; //'data'
	private short channels;
	private int sampleRate;
	private short bitsPerSample;
	private int pcmDataSize;

	public PcmHeader(short channels, int sampleRate, short bitsPerSample, int pcmDataSize)
	{
		this.channels = channels;
		this.sampleRate = sampleRate;
		this.bitsPerSample = bitsPerSample;
		this.pcmDataSize = pcmDataSize;
	}

	public byte[] toHeader() throws IOException
	{
		ByteArrayOutputStream header = new ByteArrayOutputStream(44);
		// RIFF chunk descriptor/identifier 
		header.write(CHUNK_ID);
		// RIFF chunk size
		writeLittleEndianInt(header, 44 + pcmDataSize - 8);
		//WAVE format
		header.write(FORMAT);
		//fmt sub-chunk (to describe the format of the audio data) chunkId
		header.write(SUBCHUNK1_ID);
		//fmt sub-chunk (to describe the format of the audio data) chunkSize
		writeLittleEndianInt(header, 16);
		//fmt sub-chunk (to describe the format of the audio data) audioFormat, 1 is pcm data
		writeLittleEndianShort(header, (short) 1);
		//fmt sub-chunk (to describe the format of the audio data) numChannels
		writeLittleEndianShort(header, channels);
		//fmt sub-chunk (to describe the format of the audio data) sampleRate
		writeLittleEndianInt(header, sampleRate);
		//fmt sub-chunk (to describe the format of the audio data) byteRate
		writeLittleEndianInt(header, sampleRate * channels * bitsPerSample / 8);
		//fmt sub-chunk (to describe the format of the audio data) blockAlign
		writeLittleEndianShort(header, (short)(channels*bitsPerSample/8));
		//fmt sub-chunk (to describe the format of the audio data) bitsPerSample
		writeLittleEndianShort(header, bitsPerSample);
		//data sub-chunk chunkId
		header.write(SUBCHUNK2_ID);
		//data sub-chunk pcmDataSize
		writeLittleEndianInt(header, pcmDataSize*channels);

		header.flush();
		byte[] result = header.toByteArray();
		header.close();
		return result;
	}

	private void writeLittleEndianInt(ByteArrayOutputStream output, int data) throws IOException
	{
		byte[] param = new byte[4];
		
		param[0] = (byte) (data & 0xFF);
		param[1] = (byte) ((data >> 8) & 0xFF);
		param[2] = (byte) ((data >> 16) & 0xFF);
		param[3] = (byte) ((data >> 24) & 0xFF);
		output.write(param);
		
	}

	private void writeLittleEndianShort(ByteArrayOutputStream output, short data) throws IOException
	{
		byte[] param = new byte[2];
		
		param[0] = (byte) (data & 0xFF);
		param[1] = (byte) ((data >> 8) & 0xFF);
		
		output.write(param);
	}

}

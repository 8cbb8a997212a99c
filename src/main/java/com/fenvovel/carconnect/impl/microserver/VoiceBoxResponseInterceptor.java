/*
 * Rewrites responses from voicebox.com hosts into a different XML format. start decides from the
 * request host whether the response is handled. Body chunks given to doIntercept(BytePack) build
 * up in a byte buffer, and end adds the last chunk and reads the ResultCode element with an
 * XmlPull parser. When that code is nonzero or absent, end replaces the body with a results
 * document whose status is a mapped code. Status line and headers pass through unchanged. The
 * buffer, byte count, parsed code and message are instance fields filled across these calls, so
 * end reads what the earlier chunk calls stored.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.util.Log;
import android.util.Xml;

import com.dalvavan.microserver.http.Header;
import com.dalvavan.microserver.http.HttpRequestBase;
import com.dalvavan.microserver.http.StatusLine;
import com.dalvavan.microserver.modules.MSHTTPProxyResponseInterceptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class VoiceBoxResponseInterceptor implements MSHTTPProxyResponseInterceptor
{
    private static final String TAG = "TNCarConnectSDK-" + VoiceBoxResponseInterceptor.class.getSimpleName();

    /**
     * Matched as a substring of the lowercased host, so a host such as api.voicebox.com also
     * qualifies.
     */
    private static final String VOICE_BOX_HOST = "voicebox.com";

    private static final int VBT_ERROR_CODE_SUCCESS = 0;
    private static final int VBT_ERROR_CODE_EMPTY_UTTERANCE = 2;
    private static final int VBT_ERROR_CODE_ASR_ERROR = 1;
    private static final int VBT_ERROR_CODE_TOO_QUIET = 3;
    private static final int VBT_ERROR_CODE_NO_MATCH = 4;
    private static final int VBT_ERROR_CODE_NO_RECO = 5;
    private static final int VBT_ERROR_CODE_TIMEOUT = 6;

    private static final int TGT_ERROR_CODE_SUCCESS = 0;
    private static final int TGT_ERROR_CODE_EMPTY_UTTERANCE = 17202;
    private static final int TGT_ERROR_CODE_ASR_ERROR = 17205;
    private static final int TGT_ERROR_CODE_TOO_QUIET = 17202;
    private static final int TGT_ERROR_CODE_NO_MATCH = 17203;
    private static final int TGT_ERROR_CODE_NO_RECO = 17203;
    private static final int TGT_ERROR_CODE_TIMEOUT = 17206;
    private static final int TGT_ERROR_CODE_OTHERS = 17207;

    /**
     * Maps the code parsed from the response to the code written into status. Several source codes
     * share one target: 2 and 3 both give 17202, and 4 and 5 both give 17203. Keys and values are
     * autoboxed Integers, so lookups with an int errorCode match them.
     */
    private static Map vbt2tgtErrorCodeMap = null;

    static
    {
        vbt2tgtErrorCodeMap = new HashMap();
        vbt2tgtErrorCodeMap.put(VBT_ERROR_CODE_SUCCESS, TGT_ERROR_CODE_SUCCESS);
        vbt2tgtErrorCodeMap.put(VBT_ERROR_CODE_ASR_ERROR, TGT_ERROR_CODE_ASR_ERROR);
        vbt2tgtErrorCodeMap.put(VBT_ERROR_CODE_EMPTY_UTTERANCE, TGT_ERROR_CODE_EMPTY_UTTERANCE);
        vbt2tgtErrorCodeMap.put(VBT_ERROR_CODE_TOO_QUIET, TGT_ERROR_CODE_TOO_QUIET);
        vbt2tgtErrorCodeMap.put(VBT_ERROR_CODE_NO_MATCH, TGT_ERROR_CODE_NO_MATCH);
        vbt2tgtErrorCodeMap.put(VBT_ERROR_CODE_NO_RECO, TGT_ERROR_CODE_NO_RECO);
        vbt2tgtErrorCodeMap.put(VBT_ERROR_CODE_TIMEOUT, TGT_ERROR_CODE_TIMEOUT);
    }

    /**
     * Starts at TGT_ERROR_CODE_OTHERS, not zero, so a body with no readable ResultCode value is
     * treated as an error and converted. It gets status 17207, since that code has no map entry.
     * These fields and baos are never reset, so their values stay for any later response handled
     * by the same instance.
     */
    private int errorCode = TGT_ERROR_CODE_OTHERS;
    private String errorMessage = null;

    /**
     * Sum of the reported chunk lengths, used only in logs. It also counts chunks whose buffer is
     * null, so it can exceed baos.size().
     */
    private int contentLength = 0;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    @Override
    public boolean start(HttpRequestBase baseRequest, StatusLine advresp, Header[] headers)
    {
        Log.d(TAG, "handle http request start : ");
        // Each part of the URI is checked before use, so a request without a URI or host returns
        // false.
        if (baseRequest != null && baseRequest.getURI() != null && baseRequest.getURI().getHost() != null
                && baseRequest.getURI().getHost().length() > 0)
        {
            String host = baseRequest.getURI().getHost().toLowerCase();
            Log.d(TAG, "handle http request host : " + host);
            if (host.contains(VOICE_BOX_HOST))
            {
                Log.i(TAG, "voice box request, need to handle response : " + host);
                return true;
            }
        }
        return false;
    }

    @Override
    public BytePack doIntercept(BytePack bytePack)
    {
        if (bytePack != null)
        {
            Log.d(TAG, "@doIntercept. recv : " + bytePack.length + ". offset = " + bytePack.offset);
            contentLength += bytePack.length;
            if (bytePack.buffer != null)
            {
                Log.d(TAG, "bytepack.buffer length = " + bytePack.buffer.length);
            }
        }
        else
        {
            Log.d(TAG, "@doIntercept. bytePack is null");
        }
        // buffer the body; the converted response is sent in end()
        if (bytePack != null && bytePack.buffer != null && bytePack.length > 0)
        {
            baos.write(bytePack.buffer, bytePack.offset, bytePack.length);
        }
        return null;
    }

    @Override
    public BytePack end(BytePack bytePack)
    {
         if (bytePack != null)
         {
             Log.d(TAG, "@end. recv : " + bytePack.length );
             contentLength += bytePack.length;
             if (bytePack.buffer != null)
             {
                 Log.d(TAG, "bytepack.buffer length = " + bytePack.buffer.length);
             }
         }
         else
         {
             Log.d(TAG, "@end. bytePack is null");
         }
         // The final chunk is buffered the same way as in doIntercept before the whole body is
         // examined.
         if (bytePack != null && bytePack.buffer != null && bytePack.length > 0)
         {
             baos.write(bytePack.buffer, bytePack.offset, bytePack.length);
         }
        Log.d(TAG, "baos.length = " + baos.size() + ". contentLength = " + contentLength);
        byte[] data = baos.toByteArray();
        if (data != null)
        {
            Log.d(TAG, "baos.length = " + baos.size() + ". contentLength = " + contentLength + "data.legnth = " + data.length);
        }

        if (data != null)
        {
            String xmlResult = null;
            // parseVBT returns true for any nonzero code, so a response with code 0 is returned
            // exactly as received. Example: a body with ResultCode value 4 and message No match
            // becomes a results element with status 17203 and message No match.
            if (parseVBT(data)){
                try
                {
                    xmlResult = generateTGTXml();
                    Log.d(TAG, "response xml : " + xmlResult);
                    // The generated XML is encoded as UTF-8, the encoding declared by
                    // startDocument.
                    data = xmlResult.getBytes("UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                Log.d(TAG, "ec = 0. no convert needed");
            }
        }
        if (data == null){
            return null;
        }

        // Always a new pack spanning the whole array from offset 0.
        BytePack bp = new BytePack(data, 0, data.length);
        return bp;
    }

    private boolean parseVBT(byte[] data)
    {
        boolean errCode = false;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // This String uses the platform default charset and is only logged; the parser itself
            // reads the bytes as UTF-8.
            String response = new String(data);
            Log.d(TAG, "response from vbt : " + response);
            parser.setInput(new ByteArrayInputStream(data), "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
				    // Every ResultCode start tag overwrites the fields, so the last one in the
				    // document wins. A tag without a value attribute leaves errorCode as it was.
				    if (parser.getName().equals("ResultCode"))
				    {
				        String value = parser.getAttributeValue(null, "value");
				        if (value != null)
				        {
				            // A non-numeric value throws NumberFormatException, caught below,
				            // which ends parsing with errorCode unchanged. XML or IO errors also
				            // stop the loop midway and keep whatever was read before them.
				            errorCode = Integer.valueOf(value);
				            Log.d(TAG, "get errorCode : " + errorCode);
				        }
				        String message = parser.getAttributeValue(null, "message");
				        if (message != null)
				        {
				            errorMessage = message;
				            Log.d(TAG, "get error message : " + errorMessage);
				        }
				    }
					break;
				case XmlPullParser.END_TAG:
				default:
				    break;
				}
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        // The result depends on whatever errorCode holds after parsing, including the initial
        // 17207 when no value was read.
        if (errorCode == 0){
            errCode = false;
        }
        else
        {
            errCode = true;
            
        }

        return errCode;
    }

    private String generateTGTXml()
    {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try
        {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "results");

            serializer.startTag(null, "status");
            // The map has entries only for codes 0 to 6, so any other code falls back to
            // TGT_ERROR_CODE_OTHERS below.
            if (vbt2tgtErrorCodeMap.get(errorCode) == null)
            {
                Log.d(TAG, "no object find for " + errorCode);
            }
            Integer intObj = (Integer) vbt2tgtErrorCodeMap.get(errorCode);
            int ec = TGT_ERROR_CODE_OTHERS;
            if (intObj != null)
            {
                ec = (int) intObj;
            }
            else
            {
                Log.d(TAG, "cannot mapping ec : " + errorCode);
            }
            serializer.text(ec + "");
            serializer.endTag(null, "status");

            // The message element is written only when a non-empty message attribute was parsed;
            // otherwise results holds status alone.
            if (errorMessage != null && errorMessage.length()>0){
                serializer.startTag(null, "message");
                serializer.text(this.errorMessage);
                serializer.endTag(null, "message");

            }
            
            serializer.endTag(null, "results");
            serializer.endDocument();
            return writer.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Reached only when the serializer throws IOException.
        return null;
    }

    @Override
    public StatusLine doIntercept(StatusLine advresp)
    {
        // The status line is returned as given, and so are the headers in the next method.
        return advresp;
    }

    @Override
    public Header[] doIntercept(Header[] headers)
    {
        return headers;
    }

}

/*
 * Carries a length-prefixed byte stream for a ConnectionBase over a SYNC AppLink proxy. Outgoing
 * packets are cut into slices and sent with putfile, while incoming bytes arrive Base64-encoded in
 * the url parameter of OnSystemRequest notifications, are reassembled into whole packets using a
 * 4-byte big-endian length header, and are then handed to the Connector. The Connector and its
 * outer adapter share the pending read length bytesRequired and the leftover buffer curData:
 * asyncRecvBytes either serves a read from curData or records it, and a completed packet either
 * answers that read or is appended to curData. createConnection must run before HMI status or
 * system request notifications arrive, since both dereference the connector, and asyncAccept
 * starts the proxy whose callbacks land on this object. HMI level changes drive the connection
 * state reported to the listener.
 */
package com.fenvovel.tnlink.applink;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.interfaces.IProxyListenerALM;
import com.ford.syncV4.proxy.rpc.AddCommandResponse;
import com.ford.syncV4.proxy.rpc.AddSubMenuResponse;
import com.ford.syncV4.proxy.rpc.AlertManeuverResponse;
import com.ford.syncV4.proxy.rpc.AlertResponse;
import com.ford.syncV4.proxy.rpc.ChangeRegistrationResponse;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteCommandResponse;
import com.ford.syncV4.proxy.rpc.DeleteFileResponse;
import com.ford.syncV4.proxy.rpc.DeleteInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.DeleteSubMenuResponse;
import com.ford.syncV4.proxy.rpc.DiagnosticMessageResponse;
import com.ford.syncV4.proxy.rpc.EndAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.GenericResponse;
import com.ford.syncV4.proxy.rpc.GetDTCsResponse;
import com.ford.syncV4.proxy.rpc.GetVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.ListFilesResponse;
import com.ford.syncV4.proxy.rpc.OnAudioPassThru;
import com.ford.syncV4.proxy.rpc.OnButtonEvent;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.OnDriverDistraction;
import com.ford.syncV4.proxy.rpc.OnHMIStatus;
import com.ford.syncV4.proxy.rpc.OnHashChange;
import com.ford.syncV4.proxy.rpc.OnKeyboardInput;
import com.ford.syncV4.proxy.rpc.OnLanguageChange;
import com.ford.syncV4.proxy.rpc.OnLockScreenStatus;
import com.ford.syncV4.proxy.rpc.OnPermissionsChange;
import com.ford.syncV4.proxy.rpc.OnSystemRequest;
import com.ford.syncV4.proxy.rpc.OnTBTClientState;
import com.ford.syncV4.proxy.rpc.OnTouchEvent;
import com.ford.syncV4.proxy.rpc.OnVehicleData;
import com.ford.syncV4.proxy.rpc.PerformAudioPassThruResponse;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.PutFileResponse;
import com.ford.syncV4.proxy.rpc.ReadDIDResponse;
import com.ford.syncV4.proxy.rpc.ResetGlobalPropertiesResponse;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;
import com.ford.syncV4.proxy.rpc.SetAppIconResponse;
import com.ford.syncV4.proxy.rpc.SetDisplayLayoutResponse;
import com.ford.syncV4.proxy.rpc.SetGlobalPropertiesResponse;
import com.ford.syncV4.proxy.rpc.SetMediaClockTimerResponse;
import com.ford.syncV4.proxy.rpc.ShowConstantTBTResponse;
import com.ford.syncV4.proxy.rpc.ShowResponse;
import com.ford.syncV4.proxy.rpc.SliderResponse;
import com.ford.syncV4.proxy.rpc.SpeakResponse;
import com.ford.syncV4.proxy.rpc.SubscribeButtonResponse;
import com.ford.syncV4.proxy.rpc.SubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.SystemRequestResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeButtonResponse;
import com.ford.syncV4.proxy.rpc.UnsubscribeVehicleDataResponse;
import com.ford.syncV4.proxy.rpc.UpdateTurnListResponse;
import com.ford.syncV4.proxy.rpc.enums.FileType;
import com.ford.syncV4.proxy.rpc.enums.HMILevel;
import com.fenvovel.carconnect.logging.Log;
import com.fenvovel.tnlink.ConnectionBase;
import com.fenvovel.tnlink.ConnectionListener;
import com.fenvovel.tnlink.LinkerInterface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Acts at once as broadcast receiver, proxy listener and link factory; among the proxy callbacks
 * only HMI status, system request, put-file response, proxy closed and system request response do
 * anything, and all but the first two only log.
 */
public class AppLinkAdapter extends BroadcastReceiver implements IProxyListenerALM, LinkerInterface {

    /**
     * Set by createConnection; the HMI status and system request callbacks deliver to it.
     */
    private Connector connector = null;
    /**
     * Length of a read the Connector could not yet serve; 0 means none is pending. Written by
     * asyncRecvBytes and read and cleared by onOnSystemRequest.
     */
    private int bytesRequired = 0;
    /**
     * Created once by startProxy; until then asyncSendBytes sends nothing and returns 0.
     */
    private SyncProxyALM proxy = null;
    /**
     * Full length of the packet being assembled, header included; 0 means the next decoded chunk
     * starts a new packet and carries the header.
     */
    private int packetSize = 0;
    private int receivedSize = 0;
    /**
     * Collects the decoded chunks of the current packet; null between packets.
     */
    private ByteBuffer bbContent = null;

    /**
     * Only logs ACL connect and disconnect broadcasts; other actions have no effect.
     */
    @Override
    public void onReceive(Context ctx, Intent intent)
    {
        if(intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_CONNECTED) == 0)
        {
            Log.d("AppLinkAdapter", "Receive Intent BluetoothDevice.ACTION_ACL_CONNECTED do nothing, connectBase will be called");
        }
        else if(intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_DISCONNECTED) == 0)
        {
            Log.d("AppLinkAdapter", "Receive Intent BluetoothDevice.ACTION_ACL_DISCONNECTED do nothing, connectBase will be called");
        }
    }
    public AppLinkAdapter()
    {
        Log.d("AppLinkAdapter", "AppLink Adapter constructor");
    }
    /**
     * Each call makes a new Connector and replaces the stored one, so later proxy callbacks go to
     * the newest connection.
     */
    @Override
    public ConnectionBase createConnection(ConnectionListener listener)
    {
        Log.d("AppLinkAdapter", "createConnection of ConnectionBase");
        connector = new Connector(listener);
        return connector;
    }
    /**
     * Adapts ConnectionBase to the proxy: sends go out through putfile and reads are served from
     * curData, which onReceiveData fills.
     */
    class Connector extends ConnectionBase {
        private Object obj = new Object();
        /**
         * Bytes of completed packets not yet handed to a read; its position marks the next unread
         * byte, and null or an empty buffer means nothing is waiting.
         */
        private ByteBuffer curData = null;
        /**
         * These two let the outer adapter's HMI status callback report connect and disconnect
         * through the base class.
         */
        public void onConnected(boolean isSuccess)
        {
            super.onConnect(isSuccess);
        }
        public void onDisconnected()
        {
            super.onDisconnect();
        }
        /**
         * Every read handed out, whether by asyncRecvBytes or directly by onOnSystemRequest,
         * passes here and is logged as text before the base class gets it.
         */
        @Override
        public void onReceive(byte[] data)
        {
            Log.d("AppLinkAdapter", "feed to onReceive size " + data.length + ", " + new String(data));
            super.onReceive(data);
        }
        public Connector(ConnectionListener listener) {
            super(listener);
            Log.d("AppLinkAdapter", "Create ConnectionBase for Applink");
        }

        /**
         * Only logs and reports success; the proxy is started from asyncAccept.
         */
        @Override
        public boolean asyncConnect() {
            Log.d("AppLinkAdapter", "asyncConnect/call startProxy");
            return true;
        }

        /**
         * Returns false only when building the proxy throws SyncException; an already running
         * proxy gives true.
         */
        @Override
        public boolean asyncAccept() {
            Log.d("AppLinkAdapter", "asyncAccept/call startProxy");
            return AppLinkAdapter.this.startProxy();
        }

        // The proxy is kept running; closing is ignored.
        @Override
        public void close()
        {

            Log.d("AppLinkAdapter", "get close ignore it keep it running");
        }

        /**
         * Expects data to start with a 4-byte big-endian length header, which is read only for the
         * log and then rewound so it is sent too. Returns 1 when all slices were handed to
         * putfile, 0 with no proxy or on SyncException.
         */
        @Override
        protected int asyncSendBytes(byte[] data)
        {

            String sendStr = new String(data);
            // Any payload whose text contains vehicle_position is reported as sent (1) without
            // reaching the proxy.
            if(sendStr.contains("vehicle_position") == true)
            {
                return 1;
            }
            Log.d("AppLinkAdapter", "asyncSendBytes in connectorBase of Applink " + data.length);
            Log.d("AppLinkAdapter", "content is "+new String(data));
            if(proxy != null)
            {
                try {
                    ByteBuffer bb = ByteBuffer.wrap(data);
                    byte[] len = new byte[4];
                    bb.get(len);
                    Log.d("AppLinkAdapter","content is length "+ByteBuffer.wrap(len).getInt());
                    // Example: a 1,500,000-byte packet goes out as 640,000, 640,000 and 220,000
                    // bytes; one of exactly 640,000 bytes skips the loop and goes as a single
                    // slice below.
                    int chunksize = 640000;
                    bb.rewind();
                    // send the whole packet, header included, in slices of at most chunksize bytes
                    while (bb.remaining() > chunksize) {
                        byte[] content= new byte[chunksize];
                        bb.get(content);
                        Log.d("AppLinkAdapter", "send slice size "+chunksize+": content "+new String(content));
                        // Every slice uses the same file name, binary type, flag and correlation
                        // id 10001.
                        proxy.putfile("fenvovel", FileType.BINARY, true, content, 10001);
                    }
                    if(bb.remaining() > 0)
                    {
                        byte[] content= new byte[bb.remaining()];
                        int nSize = bb.remaining();
                        bb.get(content);
                        Log.d("AppLinkAdapter", "send slice size "+nSize+": content "+new String(content));
                        proxy.putfile("fenvovel", FileType.BINARY, true, content, 10001);
                    }
                    Log.d("AppLinkAdapter", "send done");
                    return 1;
                }catch (SyncException e)
                {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        }

        /**
         * Always returns true. Serves the read at once when curData holds at least len bytes;
         * otherwise records len in bytesRequired so onOnSystemRequest can serve it when a packet
         * completes. Example: with 10 bytes left, a request for 4 delivers 4 and leaves 6, while a
         * request for 12 delivers nothing and waits.
         */
        @Override
        protected boolean asyncRecvBytes(int len)
        {
            Log.d("AppLinkAdapter", "asyncRecvBytes in connectorBase of Applink ask for " + len + " bytes ");
            if(curData != null && curData.remaining() > 0)
            {
                Log.d("AppLinkAdapter"," remaining " + curData.remaining() + " bytes");
                if(curData.remaining() >= len)
                {
                    byte[] data = new byte[len];
                    curData.get(data);
                    if(curData.remaining() == 0) curData = null;
                    Log.d("AppLinkAdapter", "reset bytesRequired to 0");
                    // The pending request is cleared before onReceive so that a read issued from
                    // inside that callback is not overwritten afterwards.
                    bytesRequired = 0;
                    onReceive(data);
                }
                else
                {
                    Log.d("AppLinkAdapter","packet lenth is different from the length set in the header, " + len + ", remaining" + curData.remaining());
                    // Too few bytes left: nothing is consumed, and the request waits until a later
                    // packet is merged into curData.
                    bytesRequired = len;
                }
            }
            else {
                // remember the request until onOnSystemRequest delivers a full packet
                bytesRequired = len;
                Log.d("AppLinkAdapter", "set bytesRequired" + bytesRequired + " bytes");
            }
            Log.d("AppLinkAdapter", "Exit asyncRecvBytes bytesRequired is " + bytesRequired + " " + AppLinkAdapter.this);
            return true;
        }

        /**
         * Fed by onOnSystemRequest with a completed packet or the part left after a direct read.
         * Example: 3 leftover bytes plus an 8-byte packet give an 11-byte curData read from its
         * start.
         */
        public void onReceiveData(ByteBuffer bb)
        {
            byte[] tmp = new byte[bb.remaining()];
            bb.get(tmp);
            // Bytes not yet read from an earlier packet are kept ahead of the new ones. The copy
            // also leaves bb at its limit.
            ByteBuffer merged = ByteBuffer.allocate((curData != null ? curData.remaining() : 0) + tmp.length);
            if (curData != null) merged.put(curData);
            merged.put(tmp);
            curData = merged;
                // Rewind moves the read position back to 0; since the buffer was allocated to the
                // exact size, the whole merged content is then readable.
                curData.rewind();
            Log.d("AppLinkAdapter", "onReceiveData in connectorBase of Applink length=" + curData.remaining());
        }
    }

    /**
     * Builds the proxy only on the first successful call, registering this object as its listener;
     * later calls return true without doing anything. If construction throws, proxy stays null and
     * false is returned, so a later call tries again.
     */
    public boolean startProxy()
    {
        boolean ret = true;
        if(proxy == null)
        {

            try {
                Log.d("AppLinkAdapter", "startProxy");
                proxy = new SyncProxyALM(this, "Hello AppLink" , true, "YOUR_APP_ID");
                Log.d("AppLinkAdapter", "startProxy Done");

            } catch (SyncException e) {
                Log.e("AppLinkAdapter", "Start Proxy Failed");
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }
    @Override
    public void onAddCommandResponse(AddCommandResponse response) {

    }

    @Override
    public void onAddSubMenuResponse(AddSubMenuResponse response) {

    }

    @Override
    public void onAlertManeuverResponse(AlertManeuverResponse response) {

    }

    @Override
    public void onAlertResponse(AlertResponse response) {

    }

    @Override
    public void onChangeRegistrationResponse(ChangeRegistrationResponse response) {

    }

    @Override
    public void onCreateInteractionChoiceSetResponse(
            CreateInteractionChoiceSetResponse response) {

    }

    @Override
    public void onDeleteCommandResponse(DeleteCommandResponse response) {

    }

    @Override
    public void onDeleteFileResponse(DeleteFileResponse response) {

    }

    @Override
    public void onDeleteInteractionChoiceSetResponse(
            DeleteInteractionChoiceSetResponse response) {

    }

    @Override
    public void onDeleteSubMenuResponse(DeleteSubMenuResponse response) {

    }

    @Override
    public void onDiagnosticMessageResponse(DiagnosticMessageResponse response) {

    }

    @Override
    public void onEndAudioPassThruResponse(EndAudioPassThruResponse response) {

    }

    @Override
    public void onError(String info, Exception e) {

    }

    @Override
    public void onGenericResponse(GenericResponse response) {

    }

    @Override
    public void onGetDTCsResponse(GetDTCsResponse response) {

    }

    @Override
    public void onGetVehicleDataResponse(GetVehicleDataResponse response) {

    }

    @Override
    public void onListFilesResponse(ListFilesResponse response) {

    }

    @Override
    public void onOnAudioPassThru(OnAudioPassThru notification) {

    }

    @Override
    public void onOnButtonEvent(OnButtonEvent notification) {

    }

    @Override
    public void onOnButtonPress(OnButtonPress notification) {

    }

    @Override
    public void onOnCommand(OnCommand notification) {

    }

    @Override
    public void onOnDriverDistraction(OnDriverDistraction notification) {

    }

    @Override
    public void onOnHMIStatus(OnHMIStatus notification) {
        Log.d("AppLinkAdapter", "onOnHMIStatus level=" + notification.getHmiLevel());
        // Any level other than HMI_NONE counts as connected, so each such change, for example FULL
        // then BACKGROUND, reports a successful connect again.
        if(!notification.getHmiLevel().equals(HMILevel.HMI_NONE))
            connector.onConnected(true);
        else
            connector.onDisconnected();
    }

    @Override
    public void onOnHashChange(OnHashChange notification) {

    }

    @Override
    public void onOnKeyboardInput(OnKeyboardInput notification) {

    }

    @Override
    public void onOnLanguageChange(OnLanguageChange notification) {

    }

    @Override
    public void onOnLockScreenNotification(OnLockScreenStatus notification) {

    }

    @Override
    public void onOnPermissionsChange(OnPermissionsChange notification) {

    }

    @Override
    public void onOnTBTClientState(OnTBTClientState notification) {

    }

    @Override
    public void onOnTouchEvent(OnTouchEvent notification) {

    }

    @Override
    public void onOnVehicleData(OnVehicleData notification) {

    }

    @Override
    public void onPerformAudioPassThruResponse(
            PerformAudioPassThruResponse response) {

    }

    @Override
    public void onPerformInteractionResponse(PerformInteractionResponse response) {

    }

    @Override
    public void onProxyClosed(String info, Exception e) {
        // Only logs; proxy and connector state are left as they are.
        Log.d("AppLinkAdapter", "onproxy closed " + info);

    }

    @Override
    public void onPutFileResponse(PutFileResponse response) {
        Log.d("AppLinkAdapter","onPutFileResponse");
    }

    @Override
    public void onReadDIDResponse(ReadDIDResponse response) {

    }

    @Override
    public void onResetGlobalPropertiesResponse(
            ResetGlobalPropertiesResponse response) {

    }

    @Override
    public void onScrollableMessageResponse(ScrollableMessageResponse response) {

    }

    @Override
    public void onSetAppIconResponse(SetAppIconResponse response) {

    }

    @Override
    public void onSetDisplayLayoutResponse(SetDisplayLayoutResponse response) {

    }

    @Override
    public void onSetGlobalPropertiesResponse(SetGlobalPropertiesResponse response) {

    }

    @Override
    public void onSetMediaClockTimerResponse(SetMediaClockTimerResponse response) {

    }

    @Override
    public void onShowConstantTBTResponse(ShowConstantTBTResponse response) {

    }

    @Override
    public void onShowResponse(ShowResponse response) {

    }

    @Override
    public void onSliderResponse(SliderResponse response) {

    }

    @Override
    public void onSpeakResponse(SpeakResponse response) {

    }

    @Override
    public void onSubscribeButtonResponse(SubscribeButtonResponse response) {

    }

    @Override
    public void onSubscribeVehicleDataResponse(SubscribeVehicleDataResponse response) {

    }

    @Override
    public void onUnsubscribeButtonResponse(UnsubscribeButtonResponse response) {

    }

    @Override
    public void onUnsubscribeVehicleDataResponse(
            UnsubscribeVehicleDataResponse response) {

    }

    @Override
    public void onUpdateTurnListResponse(UpdateTurnListResponse response) {

    }

    /**
     * Returns buffer unchanged when it has room for needed more bytes; otherwise allocates max(2 ×
     * capacity, position + needed) capped at limit, computed in long so doubling cannot overflow
     * int, and copies the bytes written so far, leaving the new buffer positioned after them. The
     * caller checks first that position + needed stays within limit. Example: capacity 10,
     * position 10, needed 14, limit 24 gives max(20, 24) = 24.
     */
    private static ByteBuffer ensureCapacity(ByteBuffer buffer, int needed, int limit) {
        if (buffer.remaining() >= needed) return buffer;
        long target = Math.max((long) buffer.capacity() * 2, (long) buffer.position() + needed);
        ByteBuffer grown = ByteBuffer.allocate((int) Math.min(target, (long) limit));
        // Flip limits the old buffer to the written bytes so only they are copied.
        buffer.flip();
        grown.put(buffer);
        return grown;
    }

    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();
    /**
     * Turns each byte into two uppercase hex digits, high nibble first; for example the bytes 0,
     * 0, 1, 0 become 00000100.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF maps negative bytes to 128 to 255, so both the shift and the
            // low-nibble mask index within the 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
    @Override
    public void onOnSystemRequest(OnSystemRequest request) {

        // Only notifications whose url parameter starts with the expected prefix carry link data;
        // others are logged and ignored. The rest of the url is Base64 text decoded into one
        // chunk, and chunks are collected in bbContent until packetSize bytes have arrived.
        String sURL = (String)request.getParameters("url");
        Log.d("AppLinkAdapter","onOnSystemRequest size="+(sURL != null ? sURL.length() : 0));
        Log.d("AppLinkAdapter", "onOnSystemRequest, "+sURL);
        if(sURL != null && sURL.startsWith("http://vendor.example=") == true)
        {
            String sFenvovel = "http://vendor.example=";
            sURL = sURL.substring(sFenvovel.length());
            byte[] data = Base64.decode(sURL.getBytes(), 0, sURL.length(), Base64.DEFAULT);
            // the first chunk of a packet starts with a 4-byte length header
            if(packetSize == 0)
            {
                if(data.length < 4)
                {
                    Log.e("AppLinkAdapter", "packet header too short, length=" + data.length);
                    return;
                }
                byte[] len = new byte[4];
                for(int idx=0; idx < len.length; idx++)
                {
                    len[idx] = data[idx];
                }
                ByteBuffer bb = ByteBuffer.wrap(len);
                // The header is read big-endian, ByteBuffer's default order.
                int bodySize = bb.getInt();
                Log.d("AppLinkAdapter", "Packet length=" + bytesToHex(bb.array()));
                // Bounding the body at Integer.MAX_VALUE - 4 keeps bodySize + 4 from overflowing;
                // a rejected header leaves packetSize at 0, so the next chunk is taken as a header
                // again.
                if(bodySize < 0 || bodySize > Integer.MAX_VALUE - 4)
                {
                    Log.e("AppLinkAdapter", "invalid packet length " + bodySize);
                    return;
                }
                // Example: a header value of 20 gives packetSize 24, since the packet counted here
                // includes its own 4 header bytes.
                packetSize = bodySize+4;
                Log.d("AppLinkAdapter","packetSize="+packetSize);
                // Sized to the first chunk at most; ensureCapacity grows it as later chunks
                // arrive.
                bbContent = ByteBuffer.allocate(Math.min(packetSize, data.length));
            }
            // A chunk running past the packet end discards the whole partial packet and resets to
            // expect a new header; this bound also keeps ensureCapacity within packetSize.
            if(data.length > packetSize - bbContent.position())
            {
                Log.e("AppLinkAdapter", "chunk exceeds packet length, dropping packet");
                bbContent = null;
                packetSize = 0;
                return;
            }
            bbContent = ensureCapacity(bbContent, data.length, packetSize);
            bbContent.put(data);
            Log.d("AppLinkAdapter","bbContent="+bbContent.position()+", "+bytesRequired+" "+this);
            // Example: with packetSize 24, a first chunk of 10 bytes and a second of 14 reach
            // position 24 and complete the packet.
            if(bbContent.position() == packetSize && packetSize != 0) {
                // Flip sets the limit to the packet length and the position to 0, so remaining()
                // is the full packet.
                bbContent.flip();
                bbContent.rewind();
                Log.d("AppLinkAdapter","bbContent size ="+bbContent.remaining());
                // A pending read is answered at once only if no earlier bytes are left and the
                // assembled packet can cover it. Otherwise the whole packet, header included, joins
                // any leftover in curData, which answers a pending read it now covers.
                if (bytesRequired > 0 && bytesRequired <= bbContent.remaining()
                        && (connector.curData == null || !connector.curData.hasRemaining())) {

                    Log.d("AppLinkAdapter","bytesRequired larger than 0 actual is " + bytesRequired);
                    Log.d("AppLinkAdapter","bytebuffer len" + bbContent.remaining());
                    // The bytes handed to the read start at the packet's first byte, so they
                    // include the 4-byte header.
                    byte[] packet = new byte[bytesRequired];
                    bbContent.get(packet);

                    Log.d("AppLinkAdapter","bytebuffer len" + bbContent.remaining());
                    Log.d("AppLinkAdapter", "Content to Received " + packet[0] + ", " + packet[1]+", "+packet[2]+", "+packet[3]);
                    // The rest goes to curData before onReceive, and bytesRequired is cleared
                    // first, so a read issued from inside that callback can be served from curData
                    // and is not overwritten.
                    connector.onReceiveData(bbContent);
                    bbContent = null;
                    packetSize = 0;
                    bytesRequired = 0;
                    connector.onReceive(packet);
                } else {
                        connector.onReceiveData(bbContent);
                        bbContent = null;
                        packetSize = 0;
                        // Calling asyncRecvBytes reuses its logic: it serves the pending read from
                        // curData or stores bytesRequired again if curData is still too short.
                        if (bytesRequired > 0) connector.asyncRecvBytes(bytesRequired);
                }
            }
        }
    }

    @Override
    public void onSystemRequestResponse(SystemRequestResponse response) {
        Log.d("AppLinkAdapter", "onSystemRequestResponse");
    }
}

package com.fenvovel.start;

import android.app.Dialog;
import android.app.Presentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the host's H.264 video encoder (a device that the host lacks), which the projector
 * service's video link feeds through its input surface. Once the encoder runs, it hands out its codec
 * config (SPS and PPS for the configured size) and then, once a second and at once when a key frame
 * is asked for, a frame of what the HU display shows (the presentation on a display other than the
 * phone's, drawn as the HU would see it; black while none shows). Each frame is a plain baseline
 * H.264 IDR picture whose macroblocks carry their samples as they are (I_PCM), so any H.264 decoder
 * shows it. Other codecs stay as the host has them.
 */
@Implements(MediaCodec.class)
public class HuEncoder extends ShadowMediaCodec {

    /** Room for a 1920x1088 frame in 4:2:0 and for its picture. */
    private static final int BUFFER_SIZE = 1920 * 1088 * 3 / 2 + 65536;

    @RealObject
    private MediaCodec codec;
    private final H264 h264 = new H264();
    private volatile Thread feeder;
    private final Object keyFrame = new Object();

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder && MediaFormat.MIMETYPE_VIDEO_AVC.equals(name)) {
            addEncoder(name, new CodecConfig(BUFFER_SIZE, BUFFER_SIZE, h264));
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    /** The surface the video link draws into; frames come from what the HU display shows. */
    @Implementation
    protected Surface createInputSurface() {
        Thread thread = new Thread(this::feed, "hu-encoder");
        thread.setDaemon(true);
        feeder = thread;
        thread.start();
        return new Surface(new SurfaceTexture(0));
    }

    @Implementation
    protected void native_stop() {
        feeder = null;
    }

    @Implementation
    protected void native_release() {
        feeder = null;
    }

    /** A key frame asked for ("request-sync") comes at once. */
    @Implementation
    protected void setParameters(String[] keys, Object[] values) {
        for (String key : keys) {
            if (MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME.equals(key)) {
                synchronized (keyFrame) {
                    keyFrame.notifyAll();
                }
            }
        }
    }

    private void feed() {
        boolean configSent = false;
        long startNanos = System.nanoTime();
        while (feeder == Thread.currentThread()) {
            int index = codec.dequeueInputBuffer(100_000);
            if (index < 0) {
                continue; // not started yet
            }
            ByteBuffer in = codec.getInputBuffer(index);
            in.clear();
            if (!configSent) {
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
                configSent = true;
                continue;
            }
            h264.readFrame(huDisplay(h264.width, h264.height), in);
            codec.queueInputBuffer(index, 0, in.position(), (System.nanoTime() - startNanos) / 1000,
                    MediaCodec.BUFFER_FLAG_KEY_FRAME);
            synchronized (keyFrame) {
                try {
                    keyFrame.wait(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** What the HU display shows, drawn on the main thread at that size. */
    private static Bitmap huDisplay(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        CountDownLatch drawn = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof Presentation && dialog.isShowing()
                            && ((Presentation) dialog).getDisplay().getDisplayId() != Display.DEFAULT_DISPLAY) {
                        View root = dialog.getWindow().getDecorView();
                        Canvas canvas = new Canvas(bitmap);
                        canvas.scale((float) width / Math.max(root.getWidth(), 1), (float) height / Math.max(root.getHeight(), 1));
                        root.draw(canvas);
                    }
                }
            } catch (RuntimeException e) { // a view that fails to draw leaves the frame as it is
                System.out.println("[start] hu encoder: drawing stopped: " + e);
            } finally {
                drawn.countDown();
            }
        });
        try {
            drawn.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bitmap;
    }

    /** The encoding: an empty input gives SPS and PPS, a frame (4:2:0 planes) an IDR picture. */
    static final class H264 implements CodecConfig.Codec {
        int width = 16, height = 16;
        private int idrId;

        @Override
        public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
        }

        /** Puts the frame's Y, Cb and Cr planes (BT.601, video range), padded to whole macroblocks. */
        void readFrame(Bitmap frame, ByteBuffer in) {
            int w = (width + 15) / 16 * 16, h = (height + 15) / 16 * 16;
            int[] argb = new int[w * h];
            java.util.Arrays.fill(argb, Color.BLACK);
            frame.getPixels(argb, 0, w, 0, 0, width, height);
            for (int i = 0; i < w * h; i++) {
                int r = (argb[i] >> 16) & 255, g = (argb[i] >> 8) & 255, b = argb[i] & 255;
                in.put((byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
            }
            for (int plane = 0; plane < 2; plane++) {
                for (int y = 0; y < h; y += 2) {
                    for (int x = 0; x < w; x += 2) {
                        int r = 0, g = 0, b = 0;
                        for (int p : new int[] {argb[y * w + x], argb[y * w + x + 1], argb[(y + 1) * w + x], argb[(y + 1) * w + x + 1]}) {
                            r += (p >> 16) & 255;
                            g += (p >> 8) & 255;
                            b += p & 255;
                        }
                        r /= 4;
                        g /= 4;
                        b /= 4;
                        int c = plane == 0 ? ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128 : ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                        in.put((byte) c);
                    }
                }
            }
        }

        @Override
        public void process(ByteBuffer in, ByteBuffer out) {
            int mbW = (width + 15) / 16, mbH = (height + 15) / 16;
            if (!in.hasRemaining()) {
                Bits sps = new Bits();
                sps.u(8, 66).u(8, 0xc0).u(8, 31); // baseline profile (constraint sets 0 and 1), level 3.1
                sps.ue(0).ue(0).ue(2).ue(1).u(1, 0); // ids, frame numbers of 4 bits, no picture order count, 1 reference
                sps.ue(mbW - 1).ue(mbH - 1).u(1, 1).u(1, 1);
                boolean crop = mbW * 16 != width || mbH * 16 != height;
                sps.u(1, crop ? 1 : 0);
                if (crop) {
                    sps.ue(0).ue((mbW * 16 - width) / 2).ue(0).ue((mbH * 16 - height) / 2);
                }
                sps.u(1, 0).trailing(); // no VUI
                Bits pps = new Bits();
                pps.ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0); // CAVLC, one slice group, no weighting
                pps.se(0).se(0).se(0).u(1, 1).u(1, 0).u(1, 0).trailing(); // QP 26, deblocking control present
                out.put(sps.nal(0x67)).put(pps.nal(0x68));
                return;
            }
            int w = mbW * 16;
            int chroma = w * mbH * 16;
            Bits slice = new Bits();
            slice.ue(0).ue(7).ue(0).u(4, 0).ue(idrId++ & 0xffff); // first macroblock, I slice, frame 0, IDR id
            slice.u(1, 0).u(1, 0).se(0).ue(1); // reference marking, QP delta 0, no deblocking
            byte[] planes = new byte[in.remaining()];
            in.get(planes);
            for (int my = 0; my < mbH; my++) {
                for (int mx = 0; mx < mbW; mx++) {
                    slice.ue(25).align(); // I_PCM
                    for (int y = 0; y < 16; y++) {
                        slice.bytes(planes, (my * 16 + y) * w + mx * 16, 16);
                    }
                    for (int plane = 0; plane < 2; plane++) {
                        for (int y = 0; y < 8; y++) {
                            slice.bytes(planes, chroma + plane * chroma / 4 + (my * 8 + y) * (w / 2) + mx * 8, 8);
                        }
                    }
                }
            }
            out.put(slice.trailing().nal(0x65));
        }
    }

    /** An H.264 bit string (RBSP) and its NAL unit with a 4-byte start code. */
    private static final class Bits {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int current, count;

        Bits u(int bits, int value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits se(int value) {
            return ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        /** Byte-aligned samples as they are. */
        Bits bytes(byte[] from, int offset, int length) {
            bytes.write(from, offset, length);
            return this;
        }

        Bits trailing() {
            return u(1, 1).align();
        }

        /** Start code, header and payload, with a 3 after two zeros where the payload would look like a start code. */
        byte[] nal(int header) {
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(0);
            nal.write(0);
            nal.write(0);
            nal.write(1);
            nal.write(header);
            int zeros = 0;
            for (byte b : bytes.toByteArray()) {
                if (zeros == 2 && (b & 0xff) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return nal.toByteArray();
        }
    }
}

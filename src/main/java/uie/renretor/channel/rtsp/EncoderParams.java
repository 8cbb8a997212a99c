/*
 * Plain mutable holder for video encoder settings: SPS and PPS bytes, frame size, bitrate,
 * profile, level and compat value.
 */
package uie.renretor.channel.rtsp;

public final class EncoderParams {

    public byte[] sps;
    public byte[] pps;

    public int videoWidth, videoHeight;
    public int bitrate;

    public int profile;
    public int level;
    public int compat;
}

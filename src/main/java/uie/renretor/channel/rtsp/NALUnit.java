/*
 * Describes one NAL unit inside a byte array by reading its first byte, the header. Bits 5 and 6
 * give nal_ref_idc and the low five bits give the unit type. The bytes are not copied: data,
 * offset and length mark the unit inside the caller's array, starting at the header byte. toString
 * maps the type code to a readable name for logging.
 */
package uie.renretor.channel.rtsp;

import java.security.InvalidParameterException;

public final class NALUnit {

    /**
     * Type codes as found in the low five bits of the header byte; codes 14 to 18 and 20 to 31
     * have no constant here and print as Unknown.
     */
    public final static byte NAL_TYPE_CODED_SLICE_NON_IDR       = 1;
    public final static byte NAL_TYPE_CODED_SLICE_DATA_PARTITION_A  = 2;
    public final static byte NAL_TYPE_CODED_SLICE_DATA_PARTITION_B  = 3;
    public final static byte NAL_TYPE_CODED_SLICE_DATA_PARTITION_C  = 4;
    public final static byte NAL_TYPE_CODED_SLICE_IDR               = 5;
    public final static byte NAL_TYPE_SEI               = 6;
    public final static byte NAL_TYPE_SPS               = 7;
    public final static byte NAL_TYPE_PPS               = 8;
    public final static byte NAL_TYPE_AUD               = 9;
    public final static byte NAL_TYPE_END_OF_SEQUENCE   = 10;
    public final static byte NAL_TYPE_END_OF_STREAM     = 11;
    public final static byte NAL_TYPE_FILLER            = 12;
    public final static byte NAL_TYPE_SPS_EXT           = 13;
    public final static byte NAL_TYPE_CODED_SLICE_AUX   = 19;

    /**
     * Two bits from the header byte, range 0 to 3.
     */
    public byte nal_ref_idc;
    /**
     * Five bits from the header byte, range 0 to 31.
     */
    public byte type;

    public byte[] data;
    /**
     * offset points at the header byte, and length counts it too.
     */
    public int offset, length;


    /**
     * The header is read from data[offset] at once, so offset must lie inside the array; length is
     * not checked.
     */
    public NALUnit(byte[] data, int offset, int length) {
        if(data == null)
            throw new InvalidParameterException("buffer must not be null");

        this.data = data;
        this.offset = offset;
        this.length = length;

        int nal_info = data[offset];
        // Shifts past the five type bits and masks two. For example, header 0x67 (binary 0110
        // 0111) gives ref idc 3 and type 7, the SPS constant.
        this.nal_ref_idc = (byte)((nal_info>>5)&0x03);
        this.type = (byte)((nal_info)&0x01F);
    }

    @Override
    public String toString() {
        String typeStr;
        switch(type) {
            case NAL_TYPE_CODED_SLICE_NON_IDR:      typeStr = "Non IDR"; break;
            case NAL_TYPE_CODED_SLICE_DATA_PARTITION_A: typeStr = "Data partition A"; break;
            case NAL_TYPE_CODED_SLICE_DATA_PARTITION_B: typeStr = "Data partition B"; break;
            case NAL_TYPE_CODED_SLICE_DATA_PARTITION_C: typeStr = "Data partition C"; break;
            case NAL_TYPE_CODED_SLICE_IDR:   typeStr = "IDR"; break;
            case NAL_TYPE_CODED_SLICE_AUX:   typeStr = "Slice AUX"; break;
            case NAL_TYPE_SEI:              typeStr = "SEI"; break;
            case NAL_TYPE_SPS:              typeStr = "SPS"; break;
            case NAL_TYPE_PPS:              typeStr = "PPS"; break;
            case NAL_TYPE_AUD:              typeStr = "AUD"; break;
            case NAL_TYPE_END_OF_SEQUENCE:  typeStr = "End of sequence"; break;
            case NAL_TYPE_END_OF_STREAM:    typeStr = "End of stream"; break;
            case NAL_TYPE_SPS_EXT: typeStr = "SPS EXT"; break;
            case NAL_TYPE_FILLER: typeStr = "Filler"; break;
            default: typeStr = "Unknown"; break;
        }
        return String.format("NALUnit (%s, %d bytes)", typeStr, this.length);
    }
}

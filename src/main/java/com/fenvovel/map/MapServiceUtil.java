/*
 * Locates a cell's bytes inside a tile blob whose offset table of little-endian ints starts at
 * byte 1, four bytes per cell, with -1 marking an absent cell.
 */
package com.fenvovel.map;

class MapServiceUtil {
    
    static int getIndexInTile(int x, int y, int dataLen) {
        if (dataLen == 0) {
            return 0;
        }
        
        int tileLen = (1 << dataLen);
        // Row-major cell index in a grid 2^dataLen cells wide; dataLen 2, x 5 and y 6 give (6%4)*4
        // + 5%4 = 9.
        int index = (y % tileLen) * tileLen + x % tileLen;
        
        return index;
    }
    
    static int getBeginPosInTile(byte[] data, int index) {
        int index0Pos = getIntFromBytes(data, 1 + index * 4);
        return index0Pos;
    }

    static int getEndPosInTile(byte[] data, int index, int size) {
        if (index + 1 == size) {
            return data.length;
        }
        
        // skip following entries marked as missing (-1)
        int pos = 0;
        // With size 4, index 1, and entries 2 and 3 holding -1 and 120, the loop skips entry 2 and
        // returns 120.
        do {
            index++;
            pos = getIntFromBytes(data, 1 + index * 4);
        } while (index < size - 1 && pos == -1);
        
        if (pos == -1) {
            pos = data.length;
        }
        
        return pos;
    }
    
    // reads a little-endian int
    static int getIntFromBytes(byte[] data, int off) {
        int pos = data[off] & 0x000000ff;
        pos |= ( ((int)data[off + 1]) << 8) & 0x0000ff00;
        // Shifting to the top and then unsigned right keeps a negative byte's sign bits from
        // spilling above bit 23.
        pos |= ( ((int) data[off + 2]) << 24) >>> 8;
        pos |= ( ((int) data[off + 3]) << 24);
        return pos;
    }
}

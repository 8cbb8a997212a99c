package com.fenvovel.carconnect.utils;

public class MathUtil {

  /**
   * Transform integer number to big-ending order bytes
   */
  public static void intToBytes(int number, byte[] bytes) {
    for (int i = 0; i < 4; i++) {
      // Byte i holds bits from (3 - i) * 8 upward, so 0x01020304 gives {1, 2, 3, 4}.
      bytes[i] = (byte) ((number >> ((3 - i) * 8)) & 0xff);
    }
  }

  /**
   * Transform big-ending order bytes to integer number
   */
  public static int bytesToInt(byte[] bytes) {
    int number = 0;
    for (int i = 3; i >= 0; i--) {
      // Adding 256 turns a negative byte such as -1 into 255.
      number += (bytes[i] >= 0 ? bytes[i] : bytes[i] + 256) << ((3 - i) * 8);
    }
    return number;
  }
}

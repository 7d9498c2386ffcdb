package ixralix;

/**
 * Hex text and bytes, as the serial ports send and receive them.
 */
public class DataUtils {

    /**
     * "A1B2" gives {0xA1, 0xB2}. An odd length is read as if it had a leading 0.
     */
    public static byte[] HexToByteArr(String inHex) {
        if (inHex.length() % 2 == 1) {
            inHex = "0" + inHex;
        }
        byte[] result = new byte[inHex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(inHex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }

    /**
     * Upper-case hex, two digits a byte, nothing between.
     */
    public static String ByteArrToHex(byte[] inBytArr) {
        StringBuilder sb = new StringBuilder();
        for (byte b : inBytArr) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

/*
 * Decodes standard Base64 text into bytes: a reverse table, built once in the static block, maps
 * each alphabet character to its 6-bit value, and decode packs each group of four such values into
 * up to three bytes.
 */
package base64;

import java.util.Arrays;

public class Base64Decoder {

    private static final char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static final int[] reverseIndex = new int[128];
    static {
        Arrays.fill(reverseIndex, -1);
        for (int i = 0; i < alphabet.length; i++) {
            reverseIndex[(int) alphabet[i]] = i;
        }
    }

    public static byte[] decode(String s) {
        int end = 0;
        if (s.endsWith("==")) {
            end = 2;
        } else if (s.endsWith("=")) {
            end = 1;
        }

        // Four characters give three bytes, minus one per trailing '='; for example "TWE=" gives
        // 4*3/4-1 = 2 bytes.
        int length = s.length() * 3 / 4 - end;

        byte[] res = new byte[length];
        int pos = 0;
        // Input length must be a multiple of four; the early breaks stop once length bytes are
        // written, so '=' characters never reach sextetOf.
        for (int i = 0; i < s.length(); i += 4) {
            int v = (sextetOf(s.charAt(i)) << 2) | (sextetOf(s.charAt(i + 1)) >> 4);
            res[pos++] = (byte) (v & 0xFF);
            if (pos >= length) {
                break;
            }
            v = (sextetOf(s.charAt(i + 1)) << 4) | (sextetOf(s.charAt(i + 2)) >> 2);
            res[pos++] = (byte) (v & 0xFF);
            if (pos >= length) {
                break;
            }
            v = (sextetOf(s.charAt(i + 2)) << 6) | (sextetOf(s.charAt(i + 3)));
            res[pos++] = (byte) (v & 0xFF);
        }
        return res;
    }

    private static int sextetOf(char c) {
        int index = reverseIndex[c];
        if (index == -1) {
            throw new IllegalArgumentException("invalid char: " + c);
        }
        return index;
    }
}

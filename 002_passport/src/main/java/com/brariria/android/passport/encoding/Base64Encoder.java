/*
 * Encodes bytes as Base64 text with the standard alphabet and = padding. Each three input bytes
 * form one 24-bit value, which is split into four 6-bit alphabet indexes.
 */
package com.brariria.android.passport.encoding;

public final class Base64Encoder
{
    /** Base64 字母表 */
    private final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * encode by Base64 <br>
     * 
     * @param original
     *            bytes to encode
     */
    public static String encode(final byte[] original) {
        StringBuffer result = new StringBuffer(original.length * 3 / 2);
        int i = 0;
        int rsidx = 0;

        for (i = 0; i <= original.length - 3; i += 3) {
            int vall = ((original[i] & 0xff) << 16) | ((original[i + 1] & 0xff) << 8) | (original[i + 2] & 0xff);

            result.append(alphabet[(vall >> 18) & 0x3f]);
            result.append(alphabet[(vall >> 12) & 0x3f]);
            result.append(alphabet[(vall >> 6) & 0x3f]);
            result.append(alphabet[vall & 0x3f]);

            // add line seperator (a space after every 15 groups)
            if (rsidx++ >= 14) {
                // rsidx counts groups, and the check first passes on the fifteenth one. A space
                // therefore follows every 60 output characters; for example, 45 input bytes give
                // 60 characters and then a space.
                rsidx = 0;
                result.append(" ");
            }

        }

        // After the loop, i marks the leftover bytes. Two left give three characters and one =;
        // one left gives two characters and ==. Empty input returns an empty string.
        if (i == original.length - 2) {
            int vall = ((original[i] & 0xff) << 16) | ((original[i + 1] & 0xff) << 8);
            result.append(alphabet[(vall >> 18) & 0x3f]);
            result.append(alphabet[(vall >> 12) & 0x3f]);
            result.append(alphabet[(vall >> 6) & 0x3f]);
            result.append("=");
        } else if (i == original.length - 1) {
            int vall = ((original[i] & 0xff) << 16);
            result.append(alphabet[(vall >> 18) & 0x3f]);
            result.append(alphabet[(vall >> 12) & 0x3f]);
            result.append("==");
        }

        return (result.toString());
    }

}

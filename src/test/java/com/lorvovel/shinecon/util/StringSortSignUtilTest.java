/*
 * Checks StringSortSignUtil in two ways. sign must equal the lowercase hex SHA-1 of the given
 * values plus the app secret, joined after a char-code sort. singleSort must order Chinese text by
 * pinyin rather than by char code.
 */
package com.lorvovel.shinecon.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.security.MessageDigest;
import java.util.Arrays;

public class StringSortSignUtilTest {

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Each digest byte is masked to 0..255 and printed as two lowercase hex digits, so the
        // 20-byte SHA-1 becomes 40 characters; for example, byte -1 gives ff.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes())) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    @Test
    public void signsTheSecretAndValuesSortedByCharCode() throws Exception {
        String secret = SoUtil.getAppSecretan();
        // "10" < "9" < "a" < "ab" < "b" by char code, a shorter prefix first
        String expected = sha1(sortedConcat(new String[]{"10", "9", "a", "ab", "b", secret}));
        assertEquals(expected, StringSortSignUtil.sign(Arrays.asList("b", "ab", "9", "a", "10")));
    }

    @Test
    public void chineseValuesSortByTheirPinyin() throws Exception {
        // 北 (bei) sorts before 上 (shang), though its char code is higher
        assertEquals(-1, StringSortSignUtil.singleSort("北京", "上海"));
        assertEquals(1, StringSortSignUtil.singleSort("x上", "x北"));
    }

    private static String sortedConcat(String[] values) {
        String[] copy = values.clone();
        Arrays.sort(copy);
        return String.join("", copy);
    }
}

/*
 * convert maps each char through convertChar and joins the results, so the output always has the
 * same length as the input.
 */
package com.lorvovel.shinecon.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母：GB2312 一级汉字按拼音排序，用各字母起始的区位码查出首字母，其他字符原样保留
 */
public class CharacterParser {

    private static final int[] AREA_CODES = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};

    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    public static String convert(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(convertChar(text.charAt(i)));
        }
        return builder.toString();
    }

    private static char convertChar(char c) {
        // ASCII passes through unchanged, as do chars that do not encode to exactly two GB2312
        // bytes.
        if (c < 128) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        // 区位码 = (区号) * 100 + 位号，区号与位号分别为两个字节减去 0xA0
        int code = ((bytes[0] & 0xff) - 0xa0) * 100 + ((bytes[1] & 0xff) - 0xa0);
        // AREA_CODES has one more entry than LETTERS, so AREA_CODES[i + 1] stays in range and each
        // letter covers [its start, next start); e.g. 1700 lies in [1637, 1833) and gives 'b',
        // while codes below 1601 or from 5590 up keep the original char.
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= AREA_CODES[i] && code < AREA_CODES[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}

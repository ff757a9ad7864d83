/*
 * Pulls image addresses out of article HTML by running one case-insensitive regex over each
 * fragment in turn and collecting every match into a single array.
 */
package com.lorvovel.shinecon.fragment.community;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章页的 HTML 工具
 */
class StringUtils {

    /**
     * 取出 HTML 中所有 img 标签的 src 地址，按出现顺序。没有传入 HTML 时返回空数组。
     */
    static String[] returnImageUrlsFromHtml(String... htmlCodes) {
        List<String> imageUrls = new ArrayList<>();
        // Group 1 is the src value after an optional quote, ending at a quote, '>' or whitespace;
        // e.g. <IMG class=a src='x.png'> yields x.png.
        Pattern pattern = Pattern.compile("<img\\b[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'>\\s]+)", Pattern.CASE_INSENSITIVE);
        for (String htmlCode : htmlCodes) {
            // Null fragments are skipped rather than failing the whole call.
            if (htmlCode == null) {
                continue;
            }
            Matcher matcher = pattern.matcher(htmlCode);
            while (matcher.find()) {
                imageUrls.add(matcher.group(1));
            }
        }
        return imageUrls.toArray(new String[imageUrls.size()]);
    }
}

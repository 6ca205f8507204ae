/*
 * Turns HTML text from the server into plain text for display.
 */
package sljm.rongdongcloud.utils;

/**
 * 把服务端返回的 HTML 片段转成纯文本
 */
public class HTMLUtil {

    /**
     * 换行标签和段落结束换成换行, 其余标签去掉, 常见实体还原
     */
    public static String replaceTag(String html) {
        if (html == null) {
            return "";
        }
        // Line-break tags become newlines before all tags are stripped, else they would vanish
        // with no break left; e.g. "a<br/>b</p>" gives "a\nb\n", trimmed to "a\nb".
        String text = html.replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)</p\\s*>", "\n")
                .replaceAll("<[^>]*>", "");
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.trim();
    }
}

package sljm.rongdongcloud.utils;

import java.util.Map;

/**
 * 网络请求参数的工具类
 */
public class HttpUtils {

    /**
     * 按 map 的遍历顺序拼成 "k1=v1&k2=v2", 不做 URL 编码。
     * 传入 TreeMap 时即按 key 排序, 用于计算 sign。
     */
    public static String getUrlParamsByMap(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        if (map == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}

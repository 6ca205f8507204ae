/*
 * Paged response of content rows, each with content, leiBp, updateId, xkId and updateTime as
 * Strings, under the paging counters and datas in data.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class XieYiBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public int pageSize;
        public int currentPage;
        public int totalRows;
        public int endSize;
        public int startSize;
        public List<DatasBean> datas;

        public static class DatasBean {

            public String content;
            public String leiBp;
            public String updateId;
            public String xkId;
            public String updateTime;
        }
    }
}

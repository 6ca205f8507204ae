/*
 * Gson target for a paged reply: a status envelope (msg, sign, res, currentTime) whose data
 * carries page counters and a list of entries with content and update details.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class AboutBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        /**
         * The page counters are ints, so the JSON must hold numbers here, and absent counters stay
         * 0.
         */
        public int pageSize;
        public int totalRows;
        public int currentPage;
        public int startSize;
        public int endSize;
        public List<DatasBean> datas;

        public static class DatasBean {
            public String content;
            public String updateId;
            public String updateTime;
            public String xkId;
            public String leiBp;
        }
    }
}

/*
 * Paged response whose rows carry name, contacts, createtime and ptid, all Strings left null when
 * absent, under the usual paging counters in data.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class OpenTypeBean {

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

            public String name;
            public String contacts;
            public String createtime;
            public String ptid;
        }
    }
}

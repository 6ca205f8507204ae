/*
 * Gson target for a paged list of matches, each with name, address, organizer, creation time,
 * images and an id.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class BrainMatchBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public int pageSize;
        public int totalRows;
        public int currentPage;
        public int startSize;
        public int endSize;
        /**
         * Page counters are ints, so absent ones stay 0, and the entries come from data.datas.
         */
        public List<DatasBean> datas;

        public static class DatasBean {

            public String addr;
            public String name;
            public String createtime;
            public String minimg;
            public String organizer;
            public String yuliu1;
            public String yuliu2;
            public String bigimg;
            public String matchsid;
        }
    }
}

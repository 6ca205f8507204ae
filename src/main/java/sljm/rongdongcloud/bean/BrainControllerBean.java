/*
 * Gson target for a paged list of entries with industry, id, name, small and large image fields
 * and three yuliu fields.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class BrainControllerBean {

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
         * Entries sit under data.datas, next to the paging counters, not at the top level of the
         * reply.
         */
        public List<DatasBean> datas;

        public static class DatasBean {

            public String industry;
            public String btid;
            public String name;
            public String minimg;
            public String bigimg;
            public String yuliu3;
            public String yuliu2;
            public String yuliu1;
        }
    }
}

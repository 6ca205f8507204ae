/*
 * Response whose data pairs a paged list under pu with a separate comm String; pu holds the paging
 * counters and the list of record rows.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class MyExtensionRecordBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public PuBean pu;
        public String comm;

        public static class PuBean {

            /**
             * These int counters read 0 when unset, while the String fields and the datas list
             * read null.
             */
            public int pageSize;
            public int currentPage;
            public int totalRows;
            public int endSize;
            public int startSize;
            public List<DatasBean> datas;

            public static class DatasBean {

                public String time;//时间
                public String yjjfScore;//佣金积分
                public String loginName;//登录名
                public String xiaId;//推广ID
            }
        }
    }
}

/*
 * Response whose data pairs a paged list under pu with a score String, laid out like
 * MyExtensionRecordBean but with score in place of comm.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class MySharedRecordBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public PuBean pu;
        public String score;

        public static class PuBean {

            public int pageSize;
            public int currentPage;
            public int totalRows;
            public int endSize;
            public int startSize;
            public List<DatasBean> datas;

            public static class DatasBean {

                /**
                 * shareNum is the only int among the row fields, so it reads 0 when unset while
                 * the String fields read null.
                 */
                public int shareNum;//分享人数
                public String createTime;//时间
                public String fracTion;//获得
                public String sharePlace;//分享路径
                public String msgId;//文件ID
                public String custId;//客户
                public String pId;//积分分享ID
            }
        }
    }
}

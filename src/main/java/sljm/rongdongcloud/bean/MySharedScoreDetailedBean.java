/*
 * Paged response of shared-score detail rows, with the paging counters and datas directly under
 * data and every row field kept as a String that stays null when absent.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class MySharedScoreDetailedBean {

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
        /**
         * datas is null, not an empty list, if nothing sets it.
         */
        public List<DatasBean> datas;

        public static class DatasBean {

            public String ppId;//积分ID
            public String deducTion;//扣除积分主键ID
            public String detail;//明细 (积分来源的文章名)
            public String createTime;//创建时间
            public String custId;//客户id
        }
    }
}

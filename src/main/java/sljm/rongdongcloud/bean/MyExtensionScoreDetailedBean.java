/*
 * Paged response of score detail rows: data holds the paging counters directly, without the pu
 * wrapper used by MyExtensionRecordBean, and datas holds the rows.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class MyExtensionScoreDetailedBean {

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

            public String yjId;//积分ID
            public String yjcreateTime;//时间
            /**
             * Kept as a String, so arithmetic on it needs parsing.
             */
            public String kcdeducTion;//扣除积分
            public String yjdetail;//详情
            public String custId;//会员id

        }
    }
}

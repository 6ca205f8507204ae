/*
 * Serializable paged response of listing rows; data carries the paging counters and datas, and
 * both nested classes implement Serializable so that Java serialization of the top object reaches
 * every row without throwing.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class PublicBrainCourseBean implements Serializable{

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean implements Serializable{

        /**
         * The paging counters are ints and read 0 when unset, while datas reads null rather than
         * an empty list.
         */
        public int pageSize;
        public int currentPage;
        public int totalRows;
        public int endSize;
        public int startSize;
        public List<DatasBean> datas;

        public static class DatasBean implements Serializable{

            public String city;
            public String tel;//机构电话
            public String contents;
            public String contacts;
            public String addr;
            public String county;
            public String conphone;//手机号
            public String minimg;
            public String bigimg;
            public String mlid;//商家ID
            public String reservefour;//预留字段4
            public String createtime;
            public String name;//名称 （商家简称）
            public String reserveone;//预留字段1
            public String reservetwo;//预留字段2
            public String reservethird;//预留字段3
            public String province;

        }
    }
}

/*
 * Serializable paged response of pushed items, with the paging counters and datas under data; the
 * nested classes implement Serializable as well, so Java serialization reaches every row.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class NewsInfoBean implements Serializable{

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean implements Serializable {

        public int pageSize;
        public int currentPage;
        public int totalRows;
        public int endSize;
        public int startSize;
        public List<DatasBean> datas;

        public static class DatasBean implements Serializable {

            public String contents;//点击事件跳转链接
            public String createTime;
            public String imgUrl;
            public String pushId;
            public String qrCode;
            public String theme;
            public String state;
            /**
             * Held as a String, so the clickable check is a text comparison, and a missing value
             * leaves it null.
             */
            public String isMsg;//是否可以点击：不可以点击 为0
        }
    }
}

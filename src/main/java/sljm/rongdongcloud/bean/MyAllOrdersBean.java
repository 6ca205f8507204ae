/*
 * Serializable nested paged response: data carries the paging counters and a list of orders, and
 * each order carries its own line items in odList.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Each nested level implements Serializable so that serializing the whole object graph, down to
 * the OdListBean entries, does not throw NotSerializableException.
 */
public class MyAllOrdersBean implements Serializable {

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

            public String addrId;
            public String allName;
            public String cuid;
            public String payment;
            public String puId;
            public String puState;
            public String purchaseDel;
            public String shopOrder;
            public String time;
            /**
             * totalMoney, like price and totalPrice below, is a String, so sums or comparisons
             * need parsing first.
             */
            public String totalMoney;
            public List<OdListBean> odList;

            public static class OdListBean implements Serializable {

                public String imgAddr;
                public String odid;
                public String price;
                public String productId;
                public String productName;
                public String orderNum;
                public String totalPrice;
                public String purchaseId;
            }
        }
    }
}

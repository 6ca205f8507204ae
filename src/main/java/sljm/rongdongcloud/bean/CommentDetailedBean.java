/*
 * Gson target for one order's full detail: the receiving address, the purchase record and the
 * ordered items. Every nested class implements Serializable, so the reply can be written out as
 * one object.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class CommentDetailedBean implements Serializable {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean implements Serializable {

        public ReceivingBean receiving;
        public PurchaseBean purchase;
        public List<OdListBean> odList;

        /**
         * cuid and addrId appear in both this class and PurchaseBean, and the JSON supplies each
         * copy separately.
         */
        public static class ReceivingBean implements Serializable {

            public String phone;
            public String detailed;
            public String addrId;
            public String address;
            public String street;
            public String people;
            public String allName;
            public String cuid;
            public String silent;
        }

        /**
         * totalMoney is a double, so the JSON must give a number there. The other amounts, such as
         * freight and the item prices, are strings.
         */
        public static class PurchaseBean implements Serializable {

            public String purchaseDel;
            public String payment;
            public String fhDate;
            public String closeDate;
            public String cuid;
            public String puId;
            public String payDate;
            public double totalMoney;
            public String time;
            public String freight;
            public String addrId;
            public String puState;
            public String reserveOne;
            public String shopOrder;
        }

        /**
         * One ordered item: product id, name and image, unit price, count, line total and the
         * purchase it belongs to.
         */
        public static class OdListBean implements Serializable {

            public String odid;
            public String productId;
            public String imgAddr;
            public String price;
            public String orderNum;
            public String purchaseId;
            public String productName;
            public String totalPrice;
        }
    }
}

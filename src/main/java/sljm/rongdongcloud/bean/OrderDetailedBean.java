/*
 * Response for one order: data splits it into a purchase header and an odList of line items,
 * unlike MyAllOrdersBean, where the items nest inside each order.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class OrderDetailedBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public PurchaseBean purchase;
        public List<OdListBean> odList;

        public static class PurchaseBean {

            /**
             * Money values here and in OdListBean are Strings, so totals must be parsed before any
             * arithmetic.
             */
            public String totalMoney;//总价格
            public String shopOrder;//订单号
            public String time;//下单时间
            public String addrId;//地址ID
            public String puState;//订单状态
            public String cuid;
            public String purchaseDel;
            public String puId;//订单号
        }

        public static class OdListBean {

            public String price;//单价
            public String productId;//产品ID
            public String orderNum;//订单号
            public String totalPrice;//总价格
            public String imgAddr;//路径
            public String purchaseId;
            public String odid;
            public String productName;//名称
        }
    }
}

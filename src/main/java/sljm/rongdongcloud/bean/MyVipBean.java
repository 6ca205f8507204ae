/*
 * Serializable response whose data carries memberText, a memberMoney String and a list of member
 * entries; every nested class also implements Serializable so the whole graph can be written with
 * Java serialization.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class MyVipBean implements Serializable {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean implements Serializable{

        public String memberText;//说明
        public String memberMoney;//子用户费用
        public List<MemberListBean> memberList;

        public static class MemberListBean implements Serializable {
            public String effectiveDate;//有效期
            public String endDate;//失效时间
            /**
             * isEnd is a String, so checking it against the value 0 means comparing text, and a
             * null isEnd must be allowed for.
             */
            public String isEnd;//是否到期，0 未到期
            public String checkedName;//退样人名称
            public String detecAddr;//地址
            public String city;//市
            public String orderId;//订单id
            public String county;//县
            public String tel;//电话
            public String custId;//客户id
            public String name;//联系人
            public String province;//省
            public String checkedUsersId;//退样人id
            public String id;
            public String payDate;//支付时间
        }
    }
}

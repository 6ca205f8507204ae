/*
 * Gson target for a reply whose data gives bank text and money and a list of entries with dates,
 * amounts and ids.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class BrainBankBean implements Serializable{

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean implements Serializable {

        public String bankText;
        public String bankMoney;
        public List<BankListBean> bankList;

        /**
         * Each nested level implements Serializable, so the whole reply can be written out as one
         * object. Removing it from any nested class breaks that.
         */
        public static class BankListBean implements Serializable {

            public String checkedname;
            public String checkedusersid;
            public String createtime;
            public String quzMoney;
            public String bankid;
            public String isEnd;
            public String custid;
            public String enddate;
            public String price;
            public String yulou;
            public String paydate;
        }
    }
}

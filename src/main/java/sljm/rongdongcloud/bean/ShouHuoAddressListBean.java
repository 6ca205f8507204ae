/*
 * Paged response of delivery address rows, each with all fields as Strings, under the usual paging
 * counters in data.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class ShouHuoAddressListBean {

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

            public String allName;//全部名称
            /**
             * The default flag is text, not a boolean, so callers compare it against string
             * values, and a missing flag is null.
             */
            public String silent;//是否默认（否 ，是）
            public String phone;//手机号
            public String people;//姓名
            public String detailed;//位置
            public String street;//街道
            public String address;//地址
            public String addrId;//地址ID
            public String cuid;//cuid
        }
    }
}

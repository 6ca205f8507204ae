/*
 * Gson target for a paged list of saved addresses, each split into province, city, county and
 * detail, with name, phone, id and creation time.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class CheckAddressBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public int pageSize;
        public int totalRows;
        public int currentPage;
        public int startSize;
        public int endSize;
        /**
         * Addresses arrive under data.datas, and the page counters beside them are ints that stay
         * 0 when absent.
         */
        public List<DatasBean> datas;

        public static class DatasBean {

            public String usersName;
            public String city;
            public String county;
            public String detecAddr;
            public String province;
            public String id;
            public String tel;
            public String createTime;
        }
    }
}

/*
 * Gson target for an area reply. Its data gives a full name and a list of areas with the same
 * three fields as AddressBean.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class AddressShengBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public String allName;
        public List<ListDeptBean> listDept;

        public static class ListDeptBean {

            public String viewOrder;
            public String name;
            public String areaId;
        }
    }
}

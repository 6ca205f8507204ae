/*
 * Response envelope whose data is a list of entries, each with lxid, name and an int orders that
 * reads 0 when unset.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class HangYeBean {

    public String currentTime;
    public String sign;
    public String msg;
    public String res;
    public List<DataBean> data;

    public static class DataBean {

        public String lxid;
        public int orders;
        public String name;

    }
}

/*
 * Response whose data reports one order's puId with its puState and closeDate, all as Strings.
 */
package sljm.rongdongcloud.bean;

public class QueRenShouHuoBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String closeDate;
        public String puId;
        public String puState;
    }
}

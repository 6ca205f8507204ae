/*
 * Response whose data holds one addrId and its cuid, both Strings.
 */
package sljm.rongdongcloud.bean;

public class SetDefaultReturnBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String addrId;
        public String cuid;
    }
}

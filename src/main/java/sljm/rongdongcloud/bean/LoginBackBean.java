/*
 * Response for a login call whose data is one account record; all fields are Strings and stay null
 * when absent.
 */
package sljm.rongdongcloud.bean;

public class LoginBackBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String createTime;
        public String loginName;
        public String customerId;
        public String custType;
        public String phone;
        public String password;
    }
}

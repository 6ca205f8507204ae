/*
 * Response whose data is one account record, extending LoginBackBean's record fields with
 * nickname, addr, mail and headPortrait, all Strings.
 */
package sljm.rongdongcloud.bean;

public class UserCenterBean {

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
        public String nickname;
        public String addr;
        public String password;
        public String mail;
        public String headPortrait;
    }
}

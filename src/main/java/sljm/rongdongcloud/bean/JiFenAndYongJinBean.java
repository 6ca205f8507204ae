/*
 * Response whose single data record holds account details alongside comm and score, both kept as
 * Strings, so numeric use needs parsing that allows for null.
 */
package sljm.rongdongcloud.bean;

public class JiFenAndYongJinBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String comm;
        public String score;
        public String createTime;
        public String loginName;
        public String customerId;
        public String nickname;
        public String custType;
        public String phone;
        public String password;
        public String headPortrait;
    }
}

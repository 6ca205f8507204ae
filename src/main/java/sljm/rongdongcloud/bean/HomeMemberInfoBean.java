/*
 * Carries a response whose data is one member record rather than a list; every field is a public
 * String, so any value the response omits stays null.
 */
package sljm.rongdongcloud.bean;

public class HomeMemberInfoBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String custId;
        public String sex;
        public String major;
        public String allAddr;
        public String position;
        public String hobby;
        public String school;
        public String deptment;
        public String ageType;
        public String county;
        public String cuid;
        public String unitName;
        public String createTime;
        public String birthday;
        public String city;
        public String industryType;
        public String classes;
        public String education;
        public String name;
        public String province;
        public String ckPhone;
        /**
         * grandeType sits beside grande but has no counterpart in HomeMemberBean's record, so code
         * copying between the two must handle it separately.
         */
        public String grandeType;
        public String grande;
    }
}

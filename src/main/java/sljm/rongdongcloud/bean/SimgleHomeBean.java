/*
 * Response whose data is one member record, a narrower set of String fields than
 * HomeMemberInfoBean's, with no major, deptment or industryType, and each field null when absent.
 */
package sljm.rongdongcloud.bean;

public class SimgleHomeBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String custId;//客户ID
        public String sex;
        public String allAddr;
        public String school;
        public String ageType;
        public String county;
        public String cuid;//用户id
        public String createTime;
        public String birthday;//生日
        public String city;
        public String name;//名称
        public String province;
        public String ckPhone;
    }
}

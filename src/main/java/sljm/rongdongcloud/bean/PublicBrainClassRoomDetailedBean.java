/*
 * Response for one entry's detail. Its data has the same seventeen field names as a row of
 * PublicBrainCourseBean, but the two are separate types, so one cannot be assigned to the other.
 */
package sljm.rongdongcloud.bean;

public class PublicBrainClassRoomDetailedBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String city;
        public String tel;
        public String contents;
        public String contacts;
        public String addr;
        public String county;
        public String conphone;
        public String minimg;
        public String bigimg;
        public String mlid;
        public String reservefour;
        public String createtime;
        public String name;
        public String reserveone;
        public String reservetwo;
        public String reservethird;
        public String province;
    }
}

/*
 * Gson target for a paged list of classes. Each entry has a title, content, teacher, school,
 * address, start date and time, fee, state and a head count.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class BrainClassRoomBean implements Serializable {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean implements Serializable {

        public int pageSize;
        public int totalRows;
        public int currentPage;
        public int startSize;
        public int endSize;
        public List<DatasBean> datas;

        /**
         * Serializable at every level, so a single entry can be written out on its own as well as
         * the whole reply.
         */
        public static class DatasBean implements Serializable {

            public String imgOrVideo;
            public String startDate;
            public String classId;
            public String classTime;
            public String content;
            public String startTime;
            public String registeMoney;
            public String title;
            public String reservefour;
            public String school;
            public String address;
            public String imgUrl;
            public String state;
            public String teacher;
            public String createTime;
            /**
             * numberCount is an int while the fee and times are strings, so only this field needs
             * a JSON number. An absent count stays 0.
             */
            public int numberCount;
        }
    }
}

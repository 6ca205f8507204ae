/*
 * Paged response of course rows: data holds the paging counters and datas, and each row mixes
 * String fields with one int, numberCount, which reads 0 when unset.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class OnlineBrainCourseBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public int pageSize;
        public int currentPage;
        public int totalRows;
        public int endSize;
        public int startSize;
        public List<DatasBean> datas;

        public static class DatasBean {

            public String classTime;
            public int numberCount;
            public String startDate;//上课（创建）日期
            public String content;
            public String classId;//课程id
            public String school;
            public String createTime;
            /**
             * registeMoney is a String, so fee arithmetic needs parsing that allows for null or
             * non-numeric text.
             */
            public String registeMoney;//报名费用(元)
            public String address;//地址
            public String startTime;
            public String teacher;
            public String title;//标题
            /**
             * The media kind is a String code, so checks compare text, not numbers.
             */
            public String imgOrVideo;//视频或图片(1视频,2图片,3视频+图片)
            public String state;
            public String imgUrl;

        }
    }
}

/*
 * Gson target for a paged list of schools, each with name, address, contact person, phone numbers,
 * images, contents, three reserve fields and an id.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class BrainSchoolBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public int pageSize;
        public int totalRows;
        public int currentPage;
        public int startSize;
        public int endSize;
        public List<DatasBean> datas;

        public static class DatasBean {

            public String name;
            public String addr;
            public String conphone;
            public String contacts;
            public String tel;
            public String minimg;
            public String reservethird;
            public String contents;
            public String reserveone;
            public String reservetwo;
            public String createtime;
            public String bigimg;
            /**
             * Every field of an entry is a string, so no numeric parsing happens during
             * deserialization.
             */
            public String bsid;
        }
    }
}

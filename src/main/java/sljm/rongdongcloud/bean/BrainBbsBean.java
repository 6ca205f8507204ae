/*
 * Gson target for a paged list of forum parts, each with an image, name, creation time, id and
 * sequence.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class BrainBbsBean implements Serializable {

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

        public static class DatasBean implements Serializable {

            public String imgUrl;
            public String partName;
            public String createTime;
            public String partId;
            /**
             * sequence is the only int in an entry, so the JSON must give a number there, and an
             * absent value stays 0.
             */
            public int sequence;
        }
    }
}

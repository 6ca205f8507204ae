/*
 * Gson target for a paged list of reviews, each with reviewer nickname and portrait, book id,
 * review text, score and time.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBean implements Serializable{

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean implements Serializable{

        public int pageSize;
        public int totalRows;
        public int currentPage;
        public int startSize;
        public int endSize;
        public List<DatasBean> datas;

        /**
         * The entries implement Serializable like their parents, so the whole reply can be written
         * out at once.
         */
        public static class DatasBean implements Serializable {

            public String nickname;
            public String portrait;
            public String bookId;
            public String review;
            public String evId;
            public String score;
            public String evaluateTime;
        }
    }
}

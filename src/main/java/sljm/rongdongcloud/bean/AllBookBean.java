/*
 * Gson target for a paged list of books. The status envelope wraps page counters and book entries
 * with prices, images, description and stock.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class AllBookBean {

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

            /**
             * Both prices are strings while stockNum is an int, so the JSON must give a number for
             * stock. An absent stock stays 0.
             */
            public String price;
            public String bookId;
            public String describe;
            public String imgBody;
            public String imgHead;
            public String createTime;
            public String bookName;
            public int stockNum;
            public String preferentialPrice;
        }
    }
}

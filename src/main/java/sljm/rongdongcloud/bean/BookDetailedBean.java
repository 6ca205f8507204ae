/*
 * Gson target for a single book's details. data is one object rather than a list, and besides the
 * book it includes a reviewer's nickname, portrait and evaluation time.
 */
package sljm.rongdongcloud.bean;

public class BookDetailedBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public String portrait;
        public String preferentialPrice;
        public String price;
        public String nickname;
        public String evaluateTime;
        public String imgBody;
        public String bookId;
        public String describe;
        public String imgHead;
        public String createTime;
        public String bookName;
        public int stockNum;
    }
}

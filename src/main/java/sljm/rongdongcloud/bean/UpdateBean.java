/*
 * Response whose data carries a state, its own msg and a downloadUrl, kept apart from the
 * envelope's msg.
 */
package sljm.rongdongcloud.bean;

public class UpdateBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String state;
        public String msg;
        public String downloadUrl;
    }
}

/*
 * Response whose data holds a mainScore, an imgUrl, a list of year Strings and a list of per-type
 * score rows.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class Quick {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String mainScore;
        public String imgUrl;
        public List<String> yearList;
        public List<DataListBean> dataList;

        public static class DataListBean {

            public String paramdefinition;
            public String typeCode;
            public String rank;
            /**
             * isOpen is a String, so the check against its codes is a text comparison and must
             * allow for null.
             */
            public String isOpen;//0:不公开；1：公开
            public String rankNum;
            public String score;
            public String typeName;
        }
    }
}

/*
 * Gson target for a scored result: an image, a main score and a list of typed entries with score,
 * rank and definition text.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class BigItemBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public String imgUrl;
        public String mainScore;
        public List<DataListBean> dataList;

        public static class DataListBean {

            /**
             * Scores and ranks are strings, so any arithmetic on them needs parsing first.
             */
            public String isOpen;
            public String paramdefinition;
            public String score;
            public String typeName;
            public String rank;
            public String rankNum;
            public String typeCode;
        }
    }
}

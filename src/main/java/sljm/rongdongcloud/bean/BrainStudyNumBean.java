/*
 * Gson target for a study score reply: an image, an overall score, a list of years and per-type
 * scores with definitions.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class BrainStudyNumBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public String imgUrl;
        public String brainStudyScore;
        public List<String> yearList;
        public List<CustDataListBean> custDataList;

        public static class CustDataListBean {

            public String score;
            public String typeName;
            public String paramdefinition;
            public String typeCode;
        }
    }
}

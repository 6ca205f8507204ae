/*
 * Gson target for the data center reply: a list of years and a list of customer records.
 * QuickMyAdapter reads each record's checkedUId and custDataId by group index.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class BrainDataCenterBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public List<String> yearList;
        public List<CustListBean> custList;

        public static class CustListBean {
            public String orders;

            public String checkedUId;

            public String custDataId;

            public String checkedTime;

            /**
             * The text fields start as "" so that they stay empty strings, not null, when the JSON
             * omits them.
             */
            public String familyOpinion ="";
            public String summary="";
            public String teachingGuidance="";
            public String psySummary="";
            public String careSummary="" ;

        }
    }
}

/*
 * Response whose data holds two String lists, scoreList and timeList, either of which is null when
 * unset.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class XXXYearBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {
        public List<String> scoreList;
        public List<String> timeList;
    }
}

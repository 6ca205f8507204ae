/*
 * Response whose data holds one score result with ranking Strings, an image URL and three lists:
 * option rows with title and pre, section rows, and year Strings.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class SimgleBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String score;
        public String checkTime;
        public String rank;
        public String rankNum;
        public String abs;
        public String imgUrl;
        public String diffrentScore;
        /**
         * Each list is null, not empty, when never set, so iterating it needs a null check.
         */
        public List<OptionListBean> optionList;
        public List<SingleListBean> singleList;
        public List<String> yearList;

        public static class OptionListBean {

            public String title;
            public String pre;
        }

        public static class SingleListBean {

            public String section;
        }
    }
}

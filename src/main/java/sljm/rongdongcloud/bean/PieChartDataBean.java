/*
 * Response whose data holds seven String fields, one per analysis category, each null when the
 * response leaves it out.
 */
package sljm.rongdongcloud.bean;

public class PieChartDataBean {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean {

        public String familyOpinion;//家庭意见
        public String brainStudy;//脑与学习
        public String brain;//脑力测试
        public String psychology;//心理健康
        public String teachingGuidance;//教学指导
        public String summary;//综合分析
        public String study;//学习指导
    }
}

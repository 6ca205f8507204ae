package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field stops older serialized copies from loading.
 */
public class HomeMemberBean implements Serializable {

    public String currentTime;
    public String sign;
    public String msg;
    public String res;
    public List<DataBean> data;

    /**
     * Must implement Serializable because the outer bean does; writing a non-empty data list of
     * non-serializable rows would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        public String custId;//学生ID
        public String sex;//性别 0女 1男
        public String major;//专业
        public String allAddr;//全部地址
        public String position;//职位
        public String hobby;//爱好
        public String school;//学校
        public String deptment;//院系
        public String ageType;//年纪
        public String county;//县
        public String cuid;//数据id
        public String unitName;//住址
        public String createTime;//创建时间
        public String birthday;//生日
        public String city;//市
        public String industryType;//行业类型
        public String classes;//班级
        public String education;//学历
        public String name;//姓名
        public String province;//省
        public String ckPhone;//手机号
        public String grande;//年级

    }
}

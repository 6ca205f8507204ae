/*
 * Serializable response whose data carries commpernet and a list of test-type entries. Each nested
 * class implements Serializable so the list survives Java serialization, and each entry renders
 * its fields through toString.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class NotOpenBean implements Serializable{

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean implements Serializable {

        public String commpernet;
        public List<DtListBean> dtList;

        public static class DtListBean implements Serializable {
            /**
             * detectionType : 检测大类型（1：心理品格；2：学业能力测评；3：认知能力测试；4：脑力测试；5：专注力测试
             * 6：关联与攻击测试；7：饮食营养测试；8：日常睡眠测试；）
             * price : 价格单位：元
             */

            public String id;
            public String detectionType;
            public String typeName;
            public String paramdefinition;
            public String price;
            public String createTime;

            /**
             * Builds a one-line dump of every field, each wrapped in single quotes; null fields
             * print as 'null', so id "7" with the rest unset gives DtListBean{id='7',
             * detectionType='null', typeName='null', paramdefinition='null', price='null',
             * createTime='null'}.
             */
            @Override
            public String toString() {
                return "DtListBean{" +
                        "id='" + id + '\'' +
                        ", detectionType='" + detectionType + '\'' +
                        ", typeName='" + typeName + '\'' +
                        ", paramdefinition='" + paramdefinition + '\'' +
                        ", price='" + price + '\'' +
                        ", createTime='" + createTime + '\'' +
                        '}';
            }
        }
    }
}

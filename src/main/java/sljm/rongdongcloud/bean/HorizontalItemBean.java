/*
 * Serializable response for a paged list of items. Every nested class also implements
 * Serializable, because Java serialization of the outer object throws NotSerializableException on
 * any reachable non-serializable element.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class HorizontalItemBean implements Serializable {

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean implements Serializable{

        public int pageSize;
        public int currentPage;
        public int totalRows;
        public int endSize;
        public int startSize;
        public List<DatasBean> datas;

        public static class DatasBean implements Serializable {

            public String ftId;//无含义的数据id
            public String type;//选中（展开）：0，未选中：1
            public String parentId;//一级为0，其他级为其上一级的id
        }
    }
}

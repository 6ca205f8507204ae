/*
 * Gson target for a paged list of type entries. Each entry has its own id, a parentId linking it
 * to another entry, a specific field and a type.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class ChildTypeBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public int pageSize;
        public int totalRows;
        public int currentPage;
        public int startSize;
        public int endSize;
        public List<DatasBean> datas;

        public static class DatasBean {

            public String ftId;
            public String parentId;
            public String specific;
            public String type;
        }
    }
}

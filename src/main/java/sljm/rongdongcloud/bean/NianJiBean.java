/*
 * Holds only a list of entries with type, name and gcid, with no response envelope.
 */
package sljm.rongdongcloud.bean;

import java.util.List;

public class NianJiBean {

    public List<ListBean> list;

    public static class ListBean {

        public String type;
        public String name;
        public String gcid;
    }
}

/*
 * One expandable group: a test date and count shown in the group row, plus the conclusions that
 * become its child rows.
 */
package sljm.rongdongcloud.bean;

import java.util.ArrayList;
import java.util.List;

public class BrainTestDataBean {
    public String testDate;
    public String testCount;
    public List<ConclusionBean> list = new ArrayList<>();

    /**
     * The list is stored as given, so passing null makes the adapter's child count throw.
     */
    public BrainTestDataBean(String testDate, String testCount,List<ConclusionBean> list) {
        this.testDate = testDate;
        this.testCount = testCount;
        this.list = list;
    }

}

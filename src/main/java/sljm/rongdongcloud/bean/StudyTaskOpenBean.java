/*
 * Response whose data is a bare String rather than a nested object.
 */
package sljm.rongdongcloud.bean;

public class StudyTaskOpenBean {

    public String currentTime;
    public String data;
    public String sign;
    public String msg;
    public String res;
}

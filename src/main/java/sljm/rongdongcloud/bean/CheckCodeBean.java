/*
 * Reply envelope whose data is a plain string rather than an object.
 */
package sljm.rongdongcloud.bean;

public class CheckCodeBean {

    public String msg;
    public String sign;
    public String data;
    public String res;
    public String currentTime;
}

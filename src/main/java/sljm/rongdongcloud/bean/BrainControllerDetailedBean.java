/*
 * Reply envelope whose data is a plain string, so the JSON data must be a string value.
 */
package sljm.rongdongcloud.bean;

public class BrainControllerDetailedBean {

    public String msg;
    public String sign;
    public String data;
    public String res;
    public String currentTime;
}

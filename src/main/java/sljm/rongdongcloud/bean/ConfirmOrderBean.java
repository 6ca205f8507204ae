/*
 * Reply envelope with a string data field. QuickMyAdapter treats "0" as the case that needs the
 * share prompt.
 */
package sljm.rongdongcloud.bean;

public class ConfirmOrderBean {

    public String msg;
    public String sign;
    public String data;
    public String res;
    public String currentTime;
}

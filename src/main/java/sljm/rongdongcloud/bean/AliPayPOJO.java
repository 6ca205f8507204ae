/*
 * Holds an integer result code and the order string of a payment reply.
 */
package sljm.rongdongcloud.bean;

public class AliPayPOJO {

    public int code;
    public String orderString;
}

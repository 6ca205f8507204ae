/*
 * One area entry: display order, name and area id, all kept as strings.
 */
package sljm.rongdongcloud.bean;

public class AddressBean {

    public String viewOrder;
    public String name;
    public String areaId;
}

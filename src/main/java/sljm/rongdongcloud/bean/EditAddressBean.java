/*
 * Gson target for one address being edited: recipient, phone, address lines, full name, ids and a
 * silent field, wrapped in the status envelope.
 */
package sljm.rongdongcloud.bean;

public class EditAddressBean {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    public static class DataBean {

        public String phone;
        public String detailed;
        public String address;
        public String people;
        public String allName;
        public String cuid;
        public String street;
        public String id;
        public String silent;
    }
}

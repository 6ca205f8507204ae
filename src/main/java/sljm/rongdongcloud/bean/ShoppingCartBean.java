/*
 * Serializable paged response of cart rows; each nested class implements Serializable too, and
 * each row prints its fields through toString.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartBean implements Serializable{

    public String currentTime;
    public DataBean data;
    public String sign;
    public String msg;
    public String res;

    public static class DataBean implements Serializable {

        public int pageSize;
        public int currentPage;
        public int totalRows;
        public int endSize;
        public int startSize;
        public List<DatasBean> datas;

        public static class DatasBean implements Serializable {

            public String cartId;//购物车ID
            /**
             * num and money are both Strings, so a line total means parsing both, and null or
             * non-numeric text must be handled.
             */
            public String num;//购物车中数量
            public String productName;//产品名称
            public String money;//单价
            public String img;//路径
            public String cuid;
            public String bookId;//产品ID

            /**
             * Each field appears in single quotes and nulls show as 'null': cartId "3" and num "2"
             * with the rest unset give DatasBean{cartId='3', num='2', productName='null',
             * money='null', img='null', cuid='null', bookId='null'}.
             */
            @Override
            public String toString() {
                return "DatasBean{" +
                        "cartId='" + cartId + '\'' +
                        ", num='" + num + '\'' +
                        ", productName='" + productName + '\'' +
                        ", money='" + money + '\'' +
                        ", img='" + img + '\'' +
                        ", cuid='" + cuid + '\'' +
                        ", bookId='" + bookId + '\'' +
                        '}';
            }
        }
    }
}

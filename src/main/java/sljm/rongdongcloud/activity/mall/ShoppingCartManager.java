/*
 * Holds one process-wide shopping cart, reached through getInstance, which creates it on the first
 * call and returns the same instance afterwards. Its public item list is edited directly or
 * through addGoods and minusGoods, and items are matched by bookId.
 */
package sljm.rongdongcloud.activity.mall;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

import sljm.rongdongcloud.bean.ShoppingCartBean;

public class ShoppingCartManager implements Serializable {
    private static ShoppingCartManager instance;
    private Integer totalNum = 0;
    private Integer money = 0;
    /**
     * CopyOnWriteArrayList lets minusGoods remove an item while its for-each loop is still
     * running, because the loop walks a snapshot.
     */
    public CopyOnWriteArrayList<ShoppingCartBean.DataBean.DatasBean> goodsInfos = new CopyOnWriteArrayList<>();
    public int sendPrice;
    public long sellerId;
    public String url;
    public String name;

    private ShoppingCartManager() {
    }

    public static ShoppingCartManager getInstance() {
        if (instance == null) {
            instance = new ShoppingCartManager();
        }
        return instance;
    }

    /**
     * 已在购物车中则数量加一，否则加入购物车
     *
     * @param info 购物车
     * @return 0
     */
    public Integer addGoods(ShoppingCartBean.DataBean.DatasBean info) {
        Number i = 0;
        boolean isContain = false;
        for (ShoppingCartBean.DataBean.DatasBean item :
                goodsInfos) {
            // This is a null-safe match, so two items with a null bookId count as the same item.
            // The matching item's num string is parsed, incremented and stored back, so "2"
            // becomes "3". A non-numeric num makes parseInt throw.
            if (item.bookId == null ? info.bookId == null : item.bookId.equals(info.bookId)) {
                int parseInt = Integer.parseInt(item.num);
                item.num = (parseInt + 1) + "";
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            goodsInfos.add(info);
        }
        // i is never changed, so the result is 0 in every case.
        return i.intValue();
    }

    /**
     * 从购物车移除该商品
     *
     * @param info 要移除的商品
     * @return 是否找到并移除
     */
    public boolean minusGoods(ShoppingCartBean.DataBean.DatasBean info) {
        for (ShoppingCartBean.DataBean.DatasBean item :
                goodsInfos) {
            if (item.bookId == null ? info.bookId == null : item.bookId.equals(info.bookId)) {
                // Drops the whole entry whatever its num, and only the first match.
                goodsInfos.remove(item);
                return true;
            }
        }
        return false;
    }
}

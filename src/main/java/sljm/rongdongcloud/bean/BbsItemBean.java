/*
 * Gson target for a list of articles. Each article carries a title, content, image, link field and
 * the part it belongs to.
 */
package sljm.rongdongcloud.bean;

import java.io.Serializable;
import java.util.List;

public class BbsItemBean implements Serializable {

    public String msg;
    public String sign;
    public DataBean data;
    public String res;
    public String currentTime;

    /**
     * Every nested class implements Serializable as well, which Java serialization of the whole
     * object requires. A nested class without it throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        public List<ArticleListBean> articleList;

        public static class ArticleListBean implements Serializable {

            public String content;
            public String partName;
            public String createTime;
            public String imgUrl;
            public String partId;
            public String lianjie;
            public String articleId;
            public String title;
        }
    }
}

package sljm.rongdongcloud;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import sljm.rongdongcloud.bean.UserCenterBean;

/**
 * 全局配置和运行时共享的状态
 */
public class AppConfig {

    /**
     * 主界面, MainActivity.onCreate 时赋值
     */
    public static Activity MAIN;

    /**
     * 支付流程中打开的界面, 支付结束后统一关闭
     */
    public static List<Activity> ACTIVITY_LIST = new ArrayList<>();

    /**
     * 个人中心信息, 登录后由服务端返回
     */
    public static UserCenterBean userCenterBean;

    /**
     * 支付方式界面是否显示积分/佣金
     */
    public static boolean SHOW_Y_J = false;

    /**
     * 支付成功后是否跳转到我的订单
     */
    public static boolean TO_MY_ORDER = false;

    /**
     * 微信开放平台 AppID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 微信支付商户号
     */
    public static final String SHANG_HU_ID = "YOUR_WECHAT_MCH_ID";

    /**
     * 默认的分享链接
     */
    public static final String SHARED_URL = "https://www.app-host.example/download/app.do";

    /**
     * 拍照得到的头像文件路径
     */
    public static String ME_IMG_URL;
}

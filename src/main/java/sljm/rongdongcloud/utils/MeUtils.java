/*
 * Static helpers used across the app: MD5 hashing and the WeChat Pay signature built on it, date
 * strings and whole-month differences, money formatting, text styling, bar chart setup, a share
 * sheet, Uri-to-path lookup, the version code and dp conversion. The methods are independent of
 * each other except that genAppSign hashes through getJiaMi, getCurrentVersionCode reads the
 * application Context through UiUtils, and logging goes through LogUtils. None keep state between
 * calls.
 */
package sljm.rongdongcloud.utils;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import org.apache.http.NameValuePair;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sljm.rongdongcloud.R;

/**
 * 常用工具方法
 */
public class MeUtils {

    private static final String TAG = "MeUtils";

    /**
     * 微信支付商户平台的 API 密钥
     */
    private static final String WX_API_KEY = "YOUR_WECHAT_API_KEY";

    /**
     * 字符串的 MD5, 32 位小写十六进制
     */
    public static String getJiaMi(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The text is encoded as UTF-8 so the digest does not depend on the device's default
            // charset. A null str throws NullPointerException here.
            byte[] bytes = md5.digest(str.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x pads to two digits: byte
                // -1 gives "ff", byte 10 gives "0a".
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected; it is rethrown
            // unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前时间, 格式 yyyyMMddHHmmss
     */
    public static String getDate() {
        // A new SimpleDateFormat per call, as the class is not thread-safe; Locale.US keeps the
        // digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * 当前年份, 如 "2018"
     */
    public static String getYear() {
        return new SimpleDateFormat("yyyy", Locale.US).format(new Date());
    }

    /**
     * 当前日期, 格式 yyyy-MM-dd
     */
    public static String getYearMonthDay() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * 从 start 到 end 相差的整月数 (日期格式 yyyy-MM-dd), end 早于 start 时为负。
     * 日期无法解析时返回 "0"。
     */
    public static String getDifference(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Strict parsing rejects dates such as 2018-02-30 instead of rolling them into March.
        format.setLenient(false);
        Calendar from = Calendar.getInstance();
        Calendar to = Calendar.getInstance();
        try {
            from.setTime(format.parse(start.trim()));
            to.setTime(format.parse(end.trim()));
        } catch (ParseException | NullPointerException e) {
            LogUtils.i(TAG, "getDifference 日期格式错误: " + start + " / " + end);
            return "0";
        }
        // Swapping makes the count always run from the earlier date to the later one; the sign is
        // put back at the end.
        boolean negative = to.before(from);
        if (negative) {
            Calendar temp = from;
            from = to;
            to = temp;
        }
        // Example: 2018-01-31 to 2018-03-15 gives 0 * 12 + (2 - 0) = 2, then 15 < 31 drops it to
        // 1; with the dates swapped the result is -1.
        int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + (to.get(Calendar.MONTH) - from.get(Calendar.MONTH));
        // 不满一个月不算
        if (to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return String.valueOf(negative ? -months : months);
    }

    /**
     * 金额保留两位小数 (四舍五入), 如 "10.5" -> "10.50"。
     * 空值返回 "0.00", 不是数字时原样返回。
     */
    public static String toTwo(String money) {
        // Blank input shows as zero money rather than an empty field.
        if (money == null || money.trim().isEmpty()) {
            return "0.00";
        }
        try {
            // Rounding a BigDecimal built from the string avoids binary float error: "2.675" gives
            // "2.68" and "10" gives "10.00"; toPlainString keeps results out of exponent form.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number is returned unchanged rather than failing.
            return money;
        }
    }

    /**
     * TextView / EditText 去掉首尾空白的文字
     */
    public static String getViewText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * 加载对话框的样式, 是否可取消由调用方设置
     */
    public static void zhuangShiDialog(Dialog dialog) {
        dialog.setContentView(R.layout.dialog_loading);
    }

    /**
     * 前 length 个字 (如 "总结:") 加粗并用深色显示
     */
    public static CharSequence getMultipleText(Context context, String text, int length) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // end is capped at the text length because setSpan throws when a span runs past the end;
        // length 3 on "总结:很好" styles only "总结:".
        int end = Math.min(length, text.length());
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_text_333)),
                0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * 柱状图: 第 i 根柱子对应 xLabels 的第 i 个标签
     */
    public static void initBarChart(BarChart chart, List<String> xLabels, List<BarEntry> yValues) {
        // An empty no-data text hides the chart's default message while no data is set.
        chart.setNoDataText("");
        // IndexAxisValueFormatter labels x value i with xLabels.get(i), so each BarEntry's x has
        // to be its label's index.
        chart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        //不显示描述
        chart.getDescription().setEnabled(false);
        BarDataSet dataSet = new BarDataSet(yValues, "");
        chart.setData(new BarData(dataSet));
        // invalidate redraws the chart with the new data at once.
        chart.invalidate();
    }

    //分享方法封装
    public static void showBookShare(Context context, String name, String desc, String imageurl) {
        // Nothing is shared when context, name or imageurl is null; desc may be null.
        if (context != null && null != name && null != imageurl) {
            LogUtils.i(TAG, "imageurl = " + imageurl);
            LogUtils.i(TAG, "context = " + context);
            LogUtils.i(TAG, "title = " + name);
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(name);
            // titleUrl是标题的网络链接
            oks.setTitleUrl(imageurl);
            // text是分享文本
            oks.setText(desc);
            // imagePath是图片的本地路径
            oks.setImagePath(Environment.getExternalStorageDirectory() + "/myQRImg.png");
            // 分享的链接
            oks.setUrl(imageurl);
            // comment是对这条分享的评论
            oks.setComment(name);
            // site是分享此内容的网站名称
            oks.setSite(desc);
            // setSiteUrl是分享此内容的网站地址
            oks.setSiteUrl(imageurl);
            // 启动分享GUI
            oks.show(context);
        }
    }

    /**
     * Uri 对应的文件路径, file:// 直接取路径, content:// 从媒体库查询; 查不到时返回 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the provider for the DATA column, which holds the file path for media store
            // images; when the result lacks that column, index is -1 and null is returned.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // Closed after reading, whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 当前应用的 versionCode
     */
    public static int getCurrentVersionCode() {
        // Uses the application Context so it can be called without an Activity; that Context is
        // null before RongDongApplication.onCreate.
        Context context = UiUtils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getCurrentVersionCode: " + e.toString());
            // 0 tells callers the version could not be read.
            return 0;
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values: 7dp at density 1.5 is
        // 10.5, giving 11 rather than 10.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 微信支付签名: 参数按传入顺序拼成 "k=v&...&key=API密钥", MD5 后转大写
     */
    public static String genAppSign(List<NameValuePair> params) {
        // Params are signed in list order, so that order has to match the order the checking side
        // uses; appid=a then nonce=b gives "appid=a&nonce=b&key=" plus the key before hashing.
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : params) {
            sb.append(param.getName()).append('=').append(param.getValue()).append('&');
        }
        sb.append("key=").append(WX_API_KEY);
        // The MD5 hex is upper-cased, so a digest starting "0a1b" is sent as "0A1B".
        return getJiaMi(sb.toString()).toUpperCase(Locale.US);
    }
}

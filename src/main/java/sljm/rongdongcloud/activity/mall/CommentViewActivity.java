/*
 * Lets the user rate a purchased item with five icons and a text review, then posts the review to
 * the server. onCreate reads the bookId and puId intent extras. Icon taps go through refreshUi,
 * which stores the score and redraws the icons. The submit tap runs sendComment, which needs a
 * non-zero score and non-empty text; it signs the parameters and posts them. On a response
 * containing "2000" it posts a sticky MessageEvent, shows the server's message, finishes every
 * activity in AppConfig.ACTIVITY_LIST, clears that list and finishes itself.
 */
package sljm.rongdongcloud.activity.mall;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import sljm.rongdongcloud.AppConfig;
import sljm.rongdongcloud.MessageEvent;
import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.CheckCodeBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;
import sljm.rongdongcloud.utils.ToastUtil;
import sljm.rongdongcloud.utils.UiUtils;

public class CommentViewActivity extends BaseActivity {

  private static final String TAG = "CommentViewActivity";
  @BindView(R.id.comment_view_iv1)
  ImageView mIv1;
  @BindView(R.id.comment_view_iv2)
  ImageView mIv2;
  @BindView(R.id.comment_view_iv3)
  ImageView mIv3;
  @BindView(R.id.comment_view_iv4)
  ImageView mIv4;
  @BindView(R.id.comment_view_iv5)
  ImageView mIv5;
  @BindView(R.id.comment_view_et_comment)
  EditText mEtComment;
  /**
   * Current rating from 1 to 5. It stays 0 until an icon is tapped, and sendComment refuses to
   * submit while it is 0.
   */
  int score;
  /**
   * puId and mBookId come from intent extras and are null if the starter did not supply them. They
   * are sent unchanged as purchaseId and bookId.
   */
  private String puId;
  private String mBookId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment_view);
    ButterKnife.bind(this);
    mBookId = getIntent().getStringExtra("bookId");
    puId = getIntent().getStringExtra("puId");
  }

  /**
   * One handler covers back, submit and the five rating icons. Icon n calls refreshUi(n); for
   * example, tapping the third icon sets score to 3.
   */
  @OnClick({R.id.add_home_member_iv_back, R.id.comment_view_tv_ok, R.id.comment_view_iv1, R.id.comment_view_iv2, R.id.comment_view_iv3, R.id.comment_view_iv4, R.id.comment_view_iv5})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.add_home_member_iv_back://返回
        finish();
        break;
      case R.id.comment_view_tv_ok://提交评论
        sendComment();
        break;
      case R.id.comment_view_iv1:
        refreshUi(1);
        break;
      case R.id.comment_view_iv2:
        refreshUi(2);
        break;
      case R.id.comment_view_iv3:
        refreshUi(3);
        break;
      case R.id.comment_view_iv4:
        refreshUi(4);
        break;
      case R.id.comment_view_iv5:
        refreshUi(5);
        break;
    }
  }

  private void sendComment() {
    // A missing score is checked before an empty review, so each tap shows at most one toast.
    if (score == 0) {
      ToastUtil.showShort(this, "评分不能为空");
    } else {
      String review = mEtComment.getText().toString();
      if (TextUtils.isEmpty(review)) {
        ToastUtil.showShort(this, "评论不能为空");
      } else {
        //保存好评或者差评
        String currentTime = MeUtils.getDate().trim();
        String puchaseId = puId;
        // Falls back to an empty string when no customer id is saved.
        String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");  //获得客户编号

        // A TreeMap keeps its keys sorted, so the signing string is built in key order: bookId,
        // currentTime, custId, purchaseId, review, score. This map feeds only the sign; the
        // request below adds the same six values separately.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("score", String.valueOf(score));
        treeMap.put("review", review);
        treeMap.put("bookId", mBookId);
        treeMap.put("purchaseId", puchaseId);
        treeMap.put("currentTime", currentTime);
        treeMap.put("custId", custId);
        // The sign input is the sorted query string with a fixed suffix appended. It is passed
        // through MeUtils.getJiaMi and sent as the sign parameter.
        String sign = HttpUtils.getUrlParamsByMap(treeMap) + "SIGN_SALT_PLACEHOLDER";

        //请求网络
        OkHttpUtils
            .post()
            .url("https://www.shop.example/api/evaluate/addEvaluate.do")
            .addParams("score", String.valueOf(score))
            .addParams("review", review)
            .addParams("currentTime", currentTime)
            .addParams("custId", custId)
            .addParams("bookId", mBookId)
            .addParams("purchaseId", puchaseId)
            .addParams("sign", MeUtils.getJiaMi(sign))
            .build()
            .execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int id) {
                // A network failure only logs and shows a toast; the screen stays open so the user
                // can submit again.
                LogUtils.i(TAG, UiUtils.getString(R.string.stringNetError));
                ToastUtil.showShort(UiUtils.getContext(), UiUtils.getString(R.string.stringNetError));
              }

              @Override
              public void onResponse(String response, int id) {
                LogUtils.i(TAG, response);
                // Success is judged by the raw response text containing "2000", before parsing.
                // Any other response is only logged.
                if (response.contains("2000")) {
                  // The event is sticky, so subscribers that register later still receive it.
                  EventBus.getDefault().postSticky(new MessageEvent("4"));  //上传成功，刷新数据
                  Gson gson = new Gson();
                  CheckCodeBean checkCodeBean = gson.fromJson(response, CheckCodeBean.class);
                  ToastUtil.showShort(UiUtils.getContext(), checkCodeBean.msg);
                  // Finishes each stored activity, skipping null entries, then clears the list so
                  // the finished activities are no longer referenced.
                  for (int i = 0; i < AppConfig.ACTIVITY_LIST.size(); i++) {
                    if (AppConfig.ACTIVITY_LIST.get(i) != null) {
                      AppConfig.ACTIVITY_LIST.get(i).finish();
                    }
                  }
                  AppConfig.ACTIVITY_LIST.clear();
                  finish();
                }
              }
            });
      }
    }
  }

  /**
   * 刷新布局
   *
   * @param i 评分
   */
  private void refreshUi(int i) {
    // The score is stored before the icons change, so sendComment always sees the latest tap.
    score = i;
    Drawable drawableHaoping = getResources().getDrawable(R.drawable.haoping);
    Drawable drawableMiaobian = getResources().getDrawable(R.drawable.haopingmiaobian);
    // Icons 1 to i get the filled drawable and the rest get the outline. For example, i = 2 fills
    // icons one and two and outlines three to five. A value outside 1 to 5 sets score but leaves
    // the icons unchanged.
    switch (i) {
      case 1:
        mIv1.setImageDrawable(drawableHaoping);
        mIv2.setImageDrawable(drawableMiaobian);
        mIv3.setImageDrawable(drawableMiaobian);
        mIv4.setImageDrawable(drawableMiaobian);
        mIv5.setImageDrawable(drawableMiaobian);
        break;
      case 2:
        mIv1.setImageDrawable(drawableHaoping);
        mIv2.setImageDrawable(drawableHaoping);
        mIv3.setImageDrawable(drawableMiaobian);
        mIv4.setImageDrawable(drawableMiaobian);
        mIv5.setImageDrawable(drawableMiaobian);
        break;
      case 3:
        mIv1.setImageDrawable(drawableHaoping);
        mIv2.setImageDrawable(drawableHaoping);
        mIv3.setImageDrawable(drawableHaoping);
        mIv4.setImageDrawable(drawableMiaobian);
        mIv5.setImageDrawable(drawableMiaobian);
        break;
      case 4:
        mIv1.setImageDrawable(drawableHaoping);
        mIv2.setImageDrawable(drawableHaoping);
        mIv3.setImageDrawable(drawableHaoping);
        mIv4.setImageDrawable(drawableHaoping);
        mIv5.setImageDrawable(drawableMiaobian);
        break;
      case 5:
        mIv1.setImageDrawable(drawableHaoping);
        mIv2.setImageDrawable(drawableHaoping);
        mIv3.setImageDrawable(drawableHaoping);
        mIv4.setImageDrawable(drawableHaoping);
        mIv5.setImageDrawable(drawableHaoping);
        break;
    }
  }
}

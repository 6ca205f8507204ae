/*
 * Lets the user choose one checked user and returns that choice to the calling screen. On creation
 * it posts a signed request for the current customer's checked users, copies the parsed entries
 * into mList, and only then attaches MyAdapter. Tapping a row returns that entry's name and cuid
 * with result code 80 and closes the screen.
 */
package sljm.rongdongcloud.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;
import sljm.rongdongcloud.bean.HomeMemberBean;
import sljm.rongdongcloud.utils.HttpUtils;
import sljm.rongdongcloud.utils.LogUtils;
import sljm.rongdongcloud.utils.MeUtils;
import sljm.rongdongcloud.utils.SPUtils;

public class SelectCheckPeopleActivity extends BaseActivity {

	private static final String TAG = "SelectCheckPeopleActivity";

	@BindView(R.id.select_check_people_lv)
	ListView mLv;

	//数据集合
	public List<HomeMemberBean.DataBean> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_check_people);
		ButterKnife.bind(this);

		loadHomeMemberData();
	}

	/**
	 * 加载雇主数据
	 */
	private void loadHomeMemberData() {
		String custId = SPUtils.getString(this, "KEY_CUSTOMER_ID", "");
		String currentTime = MeUtils.getDate().trim();

		TreeMap<String, Object> treeMap = new TreeMap<>();
		treeMap.put("custId", custId);
		treeMap.put("currentTime", currentTime);
		String signAll = HttpUtils.getUrlParamsByMap(treeMap) + "YOUR_SIGN_SALT";

		OkHttpUtils
				.post()
				.url("https://www.app-host.example/api/customer/findcheckedusers.do")
				.addParams("custId", custId)
				.addParams("currentTime", currentTime)
				.addParams("sign", MeUtils.getJiaMi(signAll))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						LogUtils.i(TAG, "网络连接错误");
					}

					@Override
					public void onResponse(String response, int id) {
						LogUtils.i(TAG, response);
						// mList is replaced with a new empty list on every reply, even when
						// parsing then fails.
						mList = new ArrayList<HomeMemberBean.DataBean>();
						Gson gson = new Gson();
						HomeMemberBean homeMemberBean;
						try {
							homeMemberBean = gson.fromJson(response, HomeMemberBean.class);
						} catch (JsonParseException e) {
							homeMemberBean = null;
						}
						// A body that does not parse into a HomeMemberBean with a data list is
						// logged and ignored.
						if (homeMemberBean == null || homeMemberBean.data == null) {
							LogUtils.i(TAG, "数据解析错误");
							return;
						}
						// Entries are copied one by one, keeping the server's order, into the list
						// the adapter reads.
						for (int i = 0; i < homeMemberBean.data.size(); i++) {
							mList.add(homeMemberBean.data.get(i));
						}
						// The adapter is attached only after mList is filled, so the list stays
						// empty on error or parse failure.
						mLv.setAdapter(new MyAdapter());
					}
				});
	}

	//返回按钮
	@OnClick(R.id.select_check_people_iv_back)
	public void onViewClicked() {
		finish();
	}


	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The null guards make the adapter report zero rows before any reply has arrived.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return mList != null ? position : 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row and ignores convertView.
			View view = View.inflate(SelectCheckPeopleActivity.this, R.layout.item_select_check_people, null);
			TextView tvName = (TextView) view.findViewById(R.id.item_select_check_people_tv_name);
			tvName.setText(mList.get(position).name);
			//点击事件: 传递数据，关闭界面
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击了某一个人之后，把该人信息返回到另一个界面
					Intent intent = new Intent();
					intent.putExtra("name", mList.get(position).name);
					intent.putExtra("checkUId", mList.get(position).cuid);
					// The caller receives result code 80 with extras "name" and "checkUId", the
					// latter holding the entry's cuid.
					setResult(80, intent);
					finish();
				}
			});
			return view;
		}
	}
}

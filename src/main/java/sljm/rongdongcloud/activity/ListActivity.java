/*
 * Lets the user pick an age group from a fixed list and returns it to the caller. The four labels
 * in objects and the four string resource ids in mList are parallel, so the row at position i maps
 * to mList entry i. A tap returns that resource id, not the label text, under "message" with
 * result code 1. The back arrow closes the screen without setting a result.
 */
package sljm.rongdongcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import sljm.rongdongcloud.R;
import sljm.rongdongcloud.base.BaseActivity;

public class ListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.list_lv)
    ListView mListLv;

    /**
     * Display labels; their order must match mList, or a tap returns the wrong group.
     */
    private String[] objects = {
            "幼儿（0-5岁）",
            "少年（6-18岁）",
            "青年（在校就读）",
            "成人（已工作）"
    };

    // 各年龄段对应的字符串资源ID
    List<Integer> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Filled in the same order as objects; adding or removing a label needs a matching entry
        // here.
        mList.add(R.string.stringAgeChild); // 0-5
        mList.add(R.string.stringAgeYoung); // 6-18
        mList.add(R.string.stringAgePuber); // 在校的年轻人
        mList.add(R.string.stringAgeAdult); // 已经工作的人群

        // Binding must come before mListLv is used below.
        ButterKnife.bind(this);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_nian_ling_duan, objects);
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        int stringId = mList.get(position);
        intent.putExtra("message", stringId);
        setResult(1, intent);
        finish();
    }

    @OnClick(R.id.accurate_edu_iv_back)
    public void onViewClicked() {
        // No result is set on this path, so the caller gets the platform's default cancelled
        // result.
        finish();
    }
}

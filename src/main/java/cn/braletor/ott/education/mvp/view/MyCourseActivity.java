package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 已购内容：列出会员已购买的课程，确定键打开课程详情。
 */
public class MyCourseActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvNoData;
    private List<MyCourseData> courses = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
        tvNoData = findViewById(R.id.tv_no_data);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        JSONObject json = new JSONObject();
        json.put("memberCode", AppConstant.memberCode);
        json.put("serviceComboCode", AppConstant.comboCode);
        json.put("serviceGroupCode", AppConstant.serviceGroupCode);
        showLoading();
        ScreenModel.bmsData(ScreenModel.api().getQueryCourseOrderInfo(RequestBody.create(MediaType.parse("application/json"), json.toJSONString())),
                AppConstant.PERSONAL_REQUEST_MY_COURSE)
                .as(bindLifecycle())
                .subscribe(list -> {
                    hideLoading();
                    courses = list == null ? new ArrayList<>() : list;
                    List<String> names = new ArrayList<>();
                    for (MyCourseData course : courses) {
                        names.add(course.getProductName());
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    tvNoData.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
                    listView.requestFocus();
                }, throwable -> {
                    ApiException e = ExceptionEngine.handleException(throwable);
                    showErrorPop(e.getErrorName(), e.getErrorCode());
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_PC_WDKC, courses.get(position).getProductCode(), "", -1, position);
        Bundle bundle = new Bundle();
        bundle.putString("code", courses.get(position).getProductCode());
        doAction("OPEN_DETAIL", bundle);
    }
}

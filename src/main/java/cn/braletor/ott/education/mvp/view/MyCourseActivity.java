/*
 * Lists the courses the current member has bought and opens the detail page of the chosen one. It
 * supplies ItemListActivity with three things: the request in requestItems, the row text in label,
 * and the click handling in onItemClick, which reads the loaded rows from items by list position.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.entity.MyCourseData;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 已购内容：列出会员已购买的课程，确定键打开课程详情。
 */
public class MyCourseActivity extends ItemListActivity<MyCourseData> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    protected Observable<List<MyCourseData>> requestItems() {
        // The query body is a JSON object of the member, combo and service group codes, taken from
        // the global AppConstant values at the moment of the call and sent as application/json.
        JSONObject json = new JSONObject();
        json.put("memberCode", AppConstant.memberCode);
        json.put("serviceComboCode", AppConstant.comboCode);
        json.put("serviceGroupCode", AppConstant.serviceGroupCode);
        return ScreenModel.bmsData(ScreenModel.api().getQueryCourseOrderInfo(RequestBody.create(MediaType.parse("application/json"), json.toJSONString())),
                AppConstant.PERSONAL_REQUEST_MY_COURSE);
    }

    @Override
    protected String label(MyCourseData course) {
        return course.getProductName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is reported first, with the product code and the row position. The same
        // product code then goes under "code" to OPEN_DETAIL.
        ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_PC_WDKC, items.get(position).getProductCode(), "", -1, position);
        Bundle bundle = new Bundle();
        bundle.putString("code", items.get(position).getProductCode());
        doAction("OPEN_DETAIL", bundle);
    }
}

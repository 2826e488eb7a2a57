/*
 * Edits the student's name and grade. initData starts two independent requests through
 * ScreenModel.bmsData: the student info fills the name field and the grade, and the grade list is
 * kept for cycling; a failure in either goes through onFail to the error popup. Pressing the grade
 * button steps to the next grade in that list, and any other click builds a JSON body from
 * memberCode, the trimmed name and the grade and sends it through the presenter, which calls back
 * onPostStudentInfoSuccess. The login-code callbacks at the end are required by the contract and
 * left empty.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.entity.LoginData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.mvp.contract.LoginCodeContract;
import cn.braletor.ott.education.mvp.interactor.LoginCodeModel;
import cn.braletor.ott.education.mvp.presenter.LoginCodePresenter;
import cn.braletor.ott.education.utils.report.ReportUtil;

import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生信息：显示并修改学生姓名与年级，提交后保存。
 */
public class StudentDataActivity extends BaseActivity<LoginCodeContract.Presenter> implements LoginCodeContract.View, View.OnClickListener {

    private EditText etName;
    private Button btnGrade, btnSubmit;
    private List<String> grades = new ArrayList<>();
    /**
     * Current grade text; never null, because setGrade turns null into "".
     */
    private String grade = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_data;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginCodePresenter(this, new LoginCodeModel());
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_name);
        btnGrade = findViewById(R.id.btn_grade);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    @Override
    protected void initListener() {
        btnGrade.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportUtil.getInstance().Open(AppConstant.TYPE_CLICK_EDU_USER_INFO, "");
        showLoading();
        // Only this request's success hides the loading view; the grade-list request runs
        // alongside it and leaves the loading view alone.
        ScreenModel.bmsData(ScreenModel.api().getStudentInfo(AppConstant.hqhy_token), AppConstant.STUDENT_STUDENT_INFO)
                .as(bindLifecycle())
                .subscribe(data -> {
                    hideLoading();
                    etName.setText(data.getStudentName());
                    setGrade(data.getGrade());
                }, this::onFail);
        ScreenModel.bmsData(ScreenModel.api().getGrade(), AppConstant.STUDENT_GRADE)
                .as(bindLifecycle())
                .subscribe(list -> grades = list, this::onFail);
    }

    private void setGrade(String value) {
        grade = value == null ? "" : value;
        btnGrade.setText("年级：" + grade);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_grade) {
            if (!grades.isEmpty()) {
                // Cycles to the next grade and wraps at the end; a grade not in the list gives
                // indexOf -1, so the cycle starts at index 0. Example: grades [a, b, c] with grade
                // c give (2 + 1) % 3 = 0, so a.
                setGrade(grades.get((grades.indexOf(grade) + 1) % grades.size()));
            }
        } else {
            // Any click other than the grade button is treated as submit; only the two buttons get
            // this listener.
            ReportUtil.getInstance().Click(AppConstant.TYPE_CLICK_EDU_BUT_UI_SUBMIT, "", "", -1, -1);
            JSONObject json = new JSONObject();
            json.put("memberCode", AppConstant.memberCode);
            json.put("studentName", etName.getText().toString().trim());
            json.put("grade", grade);
            showLoading();
            presenter.postStudentInfo(json.toJSONString());
        }
    }

    @Override
    public void onPostStudentInfoSuccess() {
        hideLoading();
        ToastUtils.show("保存成功");
        finish();
    }

    /**
     * Turns a raw Rx error into an ApiException so both requests end in the same popup as
     * presenter errors.
     */
    private void onFail(Throwable throwable) {
        onError(ExceptionEngine.handleException(throwable));
    }

    @Override
    public void onError(ApiException e) {
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }

    @Override
    public void setVerifyCode(String verifyCode) {
    }

    @Override
    public void setPhoneLogin(LoginData loginData) {
    }

    @Override
    public void updateResend(long second) {
    }
}

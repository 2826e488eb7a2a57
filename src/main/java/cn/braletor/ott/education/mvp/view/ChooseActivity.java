/*
 * Builds a two-step filter screen: the left list shows every tag of every tag group, and clicking
 * one loads the matching programs into the right list. The tags and results fields hold, in row
 * order, what each list shows, so a click position maps straight back to its data. One click
 * listener serves both lists, and it tells them apart by the parent view. Every request goes
 * through ChooseModel, and all failures go to a single error handler.
 */
package cn.braletor.ott.education.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.ListTagData;
import cn.braletor.ott.education.entity.SearchListInfo;
import cn.braletor.ott.education.entity.SearchResultsData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;
import cn.braletor.ott.education.mvp.interactor.ChooseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选：左侧列出各标签组的标签，选中一个标签后右侧列出符合的节目，确定键打开节目。
 */
public class ChooseActivity extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private final ChooseModel model = new ChooseModel();
    private ListView listTag, listResult;
    /**
     * Each entry is a pair {group tag code, tag code} at the same index as its row in listTag.
     */
    private final List<String[]> tags = new ArrayList<>();
    private List<SearchListInfo> results = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listTag = findViewById(R.id.list_tag);
        listResult = findViewById(R.id.list_result);
    }

    @Override
    protected void initListener() {
        listTag.setOnItemClickListener(this);
        listResult.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // setTags and onError are method references, so the first request and the later result
        // requests share the same success and error paths.
        model.requestAllCollection().as(bindLifecycle()).subscribe(this::setTags, this::onError);
    }

    private void setTags(List<ListTagData> groups) {
        hideLoading();
        // Cleared first so that reloading does not append to the old pairs and push them out of
        // line with the new rows.
        tags.clear();
        List<String> names = new ArrayList<>();
        for (ListTagData group : groups) {
            // Groups with a null tag list add no rows. Each tag of the other groups adds one row,
            // so a group with 3 tags adds 3 rows and 3 pairs.
            if (group.getTagList() == null) continue;
            for (ListTagData.TagBean tag : group.getTagList()) {
                tags.add(new String[]{group.getTagCode(), tag.getCode()});
                // Row labels read "groupName：tagName" with a full-width colon.
                names.add(group.getTagName() + "：" + tag.getName());
            }
        }
        listTag.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listTag.requestFocus();
    }

    private void setResults(SearchResultsData data) {
        hideLoading();
        // A null result list becomes empty, so the next click on listResult can only index rows
        // that exist.
        results = data.getListInfo() == null ? new ArrayList<>() : data.getListInfo();
        List<String> names = new ArrayList<>();
        for (SearchListInfo info : results) {
            names.add(info.getProductName());
        }
        listResult.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists send clicks here, so the parent's identity picks the branch.
        if (parent == listTag) {
            showLoading();
            // Sends the pair's group code and tag code, with 60 and 0 as the last two arguments.
            // Only this one request is made per tag click.
            model.requestChooseList(tags.get(position)[0], tags.get(position)[1], 60, 0)
                    .as(bindLifecycle()).subscribe(this::setResults, this::onError);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("code", results.get(position).getProductCode());
            // The next page is told it was opened from TYPE_CLICK_CAT.
            bundle.putString("lastPage", AppConstant.TYPE_CLICK_CAT);
            // The action to run comes from the result item itself, not from a fixed page name.
            doAction(results.get(position).getAction(), bundle);
        }
    }

    private void onError(Throwable throwable) {
        ApiException e = ExceptionEngine.handleException(throwable);
        // The popup always uses LIST_REQUEST_TAG_LIST as its name, whichever of the two requests
        // failed. Only the error code changes.
        showErrorPop(AppConstant.LIST_REQUEST_TAG_LIST, e.getErrorCode());
    }
}

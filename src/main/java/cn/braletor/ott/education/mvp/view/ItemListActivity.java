/*
 * Abstract list page whose subclasses supply an Observable of items and a label for each one.
 * initData subscribes once, bound to the lifecycle, and replaces items with the emitted list. It
 * shows one row per item, turns on tv_no_data when the list is empty, and focuses the list. Rows
 * follow item order, so subclasses can index items by position in their onItemClick. Errors go
 * through ExceptionEngine to the shared error popup.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.http.exception.ExceptionEngine;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that lists the items requestItems() loads by their label(), or tv_no_data for none; a
 * click on an item is the page's own (onItemClick).
 */
public abstract class ItemListActivity<T> extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView tvNoData;
    /**
     * Empty until the request emits. Protected so subclasses can read items.get(position) in
     * onItemClick.
     */
    protected List<T> items = new ArrayList<>();

    /**
     * Called once from initData, and the page subscribes to the result there.
     */
    protected abstract Observable<List<T>> requestItems();

    protected abstract String label(T item);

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
        showLoading();
        requestItems()
                .as(bindLifecycle())
                .subscribe(list -> {
                    hideLoading();
                    // The emitted list itself becomes items, so row positions and item indexes
                    // match.
                    items = list;
                    List<String> names = new ArrayList<>();
                    for (T item : items) {
                        names.add(label(item));
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
                    // The no-data label shows only when the emitted list is empty, and it is
                    // hidden again otherwise.
                    tvNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                    listView.requestFocus();
                }, throwable -> {
                    // The error handler only shows the popup. items keeps its earlier value.
                    ApiException e = ExceptionEngine.handleException(throwable);
                    showErrorPop(e.getErrorName(), e.getErrorCode());
                });
    }
}

/*
 * Base screen for a deletable list: subclasses supply label, deleteOne and deleteAll, and call
 * showItems when data arrives. showItems rebuilds the adapter from the labels, shows the no-data
 * text for an empty list and resets the selection to the first row. onItemSelected tracks the
 * focused row, and the two delete buttons act on that row or on everything after showing the
 * loading view, which the next showItems call hides.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's video snapshots or marks, listed by label(); btn_delete deletes the selected one,
 * btn_delete_all all of them.
 */
public abstract class VideoInfoListActivity<T, P extends IPresenter> extends BaseActivity<P>
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    protected ListView listView;
    private TextView tvNoData;
    private Button btnDelete, btnDeleteAll;
    protected List<T> items = new ArrayList<>();
    /**
     * Index of the row last selected by focus, reset to 0 whenever the list is rebuilt.
     */
    private int selected;

    protected abstract String label(T item);

    protected abstract void deleteOne(T item);

    protected abstract void deleteAll();

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
        tvNoData = findViewById(R.id.tv_no_data);
        btnDelete = findViewById(R.id.btn_delete);
        btnDeleteAll = findViewById(R.id.btn_delete_all);
    }

    @Override
    protected void initListener() {
        listView.setOnItemSelectedListener(this);
        btnDelete.setOnClickListener(this);
        btnDeleteAll.setOnClickListener(this);
    }

    protected void showItems(List<T> list) {
        hideLoading();
        // A null list is treated as empty, so items is never null after this.
        items = list == null ? new ArrayList<>() : list;
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(label(item));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        tvNoData.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        selected = 0;
        listView.requestFocus();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selected = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing on an empty list.
        if (items.isEmpty()) return;
        showLoading();
        // Any click other than btn_delete means delete all.
        if (v.getId() == R.id.btn_delete) {
            deleteOne(items.get(selected));
        } else {
            deleteAll();
        }
    }

    public void onError(ApiException e) {
        showErrorPop(e.getErrorName(), e.getErrorCode());
    }
}

/*
 * Abstract list page that reads a Serializable list from its intent, turns each item into one text
 * row through label(), and gives the list focus. Subclasses supply label(), may change the extra
 * key, and must handle onItemClick. Because the rows are built in item order, a click position
 * indexes items directly. The layout in use must contain R.id.list_view.
 */
package cn.braletor.ott.education.mvp.view;

import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that lists the items passed in under getItemsKey() by their label(); a click on an item
 * is the page's own (onItemClick).
 */
public abstract class ExtraListActivity<T> extends BaseActivity<IPresenter> implements AdapterView.OnItemClickListener {

    private ListView listView;
    /**
     * Protected so subclasses can read items.get(position) in onItemClick. If the extra is
     * missing, it stays an empty list.
     */
    protected List<T> items = new ArrayList<>();

    protected abstract String label(T item);

    /**
     * Default key "data". Override it to read the list from a different extra.
     */
    protected String getItemsKey() {
        return "data";
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.list_view);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        if (getIntent().getSerializableExtra(getItemsKey()) != null) {
            // Unchecked cast: element types are only checked when label() uses each item, so a
            // list of the wrong type fails there.
            items = (List<T>) getIntent().getSerializableExtra(getItemsKey());
        }
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(label(item));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Focus goes to the list so remote-control keys work as soon as the page opens.
        listView.requestFocus();
    }
}

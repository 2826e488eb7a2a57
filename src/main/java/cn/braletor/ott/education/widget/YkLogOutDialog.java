/*
 * Builds its content in onCreate from a layout chosen by the app's UI type, routes both buttons to
 * one click handler, and lists recommendations horizontally only when setData supplied a non-empty
 * list before onCreate ran.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.adapter.HomePointAdapter;
import cn.braletor.ott.education.entity.ExitRecommendData;
import cn.braletor.ott.education.listener.LogOutClickListener;
import cn.braletor.ott.education.utils.UITypeEnum;

import java.util.List;

/**
 * Exit dialog of the home screen: "leave" reports to the listener, "stay" closes the dialog, and
 * the recommendations, when given, are listed between them.
 */
public class YkLogOutDialog extends Dialog implements View.OnClickListener {
    /**
     * Read only in onCreate, so a list set after the dialog has been created is not shown.
     */
    private List<ExitRecommendData> data;
    /**
     * May stay null; leave then does nothing.
     */
    private LogOutClickListener listener;

    public YkLogOutDialog(int themeResId, Context context) {
        super(context, themeResId);
    }

    public void setData(List<ExitRecommendData> data) {
        this.data = data;
    }

    public void setListener(LogOutClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppConstant.uiType == UITypeEnum.BIG ? R.layout.exit_dialog_layout : R.layout.exit_dialog_layout_dfjy);
        View leave = findViewById(R.id.pop_logout_button_leave);
        View stay = findViewById(R.id.pop_logout_button_stay);
        leave.setOnClickListener(this);
        stay.setOnClickListener(this);
        // Focus starts on stay, so pressing OK at once closes the dialog without leaving.
        stay.requestFocus();
        // The list is filled and made visible only when there is at least one recommendation;
        // otherwise the recycler is left as the layout declares it.
        if (data != null && data.size() > 0) {
            RecyclerView recycler = findViewById(R.id.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            HomePointAdapter adapter = new HomePointAdapter(getContext());
            adapter.setData(data);
            recycler.setAdapter(adapter);
            recycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than leave, that is stay, dismisses; leave keeps the dialog open and
        // only calls the listener.
        if (v.getId() == R.id.pop_logout_button_leave) {
            if (listener != null) {
                listener.logOut();
            }
        } else {
            dismiss();
        }
    }
}

/*
 * A cancelable dialog that shows a name, a count, an optional staff line and a description. The
 * constructor only stores the four strings, and onCreate inflates the layout, looks up the four
 * TextViews and copies the strings into them. The text is set once here, so changing the fields
 * later does not update a dialog that has already been created.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;

public class DetailDesDialog extends Dialog {

    private String name;
    private String count;
    private String staff;
    private String des;
    private TextView nameTv;
    private TextView countTv;
    private TextView staffTv;
    private TextView desTv;


    public DetailDesDialog(Context context, int theme, String name, String count,
                           String staff, String des) {
        super(context, theme);
        this.name = name;
        this.count = count;
        this.staff = staff;
        this.des = des;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_detail_des);

        nameTv = (TextView) findViewById(R.id.name);
        countTv = (TextView) findViewById(R.id.count);
        staffTv = (TextView) findViewById(R.id.staff);
        desTv = (TextView) findViewById(R.id.des);

        // Lets the back key dismiss the dialog.
        setCancelable(true);

        nameTv.setText(name);
        countTv.setText(count);
        // TextUtils.isEmpty is true for both null and "", so either value collapses the staff row
        // with GONE rather than showing an empty line.
        if (!TextUtils.isEmpty(staff)){
            staffTv.setVisibility(View.VISIBLE);
            staffTv.setText(staff);
        }else {
            staffTv.setVisibility(View.GONE);
        }
        desTv.setText(des);


    }
}

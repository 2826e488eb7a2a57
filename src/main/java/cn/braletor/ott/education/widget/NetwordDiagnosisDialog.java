/*
 * Shows a diagnosis dialog with a heading chosen by a type code, the device description from
 * DeviceInfoUtil and the given strings one per line. The constructor only stores the list and the
 * type, and all view work happens in onCreate. The list must therefore hold its final contents by
 * the time the dialog is first shown.
 */
package cn.braletor.ott.education.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.utils.DeviceInfoUtil;

import java.util.List;

public class NetwordDiagnosisDialog extends Dialog {

    private int mType = 0;
    private TextView tvSystemInfo;
    private TextView tvDomainName;
    private TextView tvErrorTitle;
    private List<String> mDomainNmame;

    public NetwordDiagnosisDialog(Context context, int themeResId, List<String> domainNmame, int type) {
        super(context, themeResId);
        mDomainNmame = domainNmame;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netword_diagnosis_dialog);
        tvSystemInfo = findViewById(R.id.tv_system_info);
        tvDomainName = findViewById(R.id.tv_domain_name);
        tvErrorTitle = findViewById(R.id.tv_error_title);

        // Types 0 to 3 each pick a heading; any other value leaves the heading text from the
        // layout.
        if (mType == 0) {
            tvErrorTitle.setText("域名信息");
        } else if (1 == mType) {
            tvErrorTitle.setText("IP信息");
        } else if (2 == mType) {
            tvErrorTitle.setText("播放路径");
        } else if (3 == mType) {
            tvErrorTitle.setText("视频信息");
        }
        tvSystemInfo.setText(DeviceInfoUtil.getDeviceInfo());
        StringBuffer sb = new StringBuffer();
        // Joins entries with a newline between them and none after the last, e.g. ["a", "b"] gives
        // "a\nb"; an empty list gives empty text.
        for (int i = 0; i < mDomainNmame.size(); i++) {
            if (i != mDomainNmame.size() - 1) {
                sb.append(mDomainNmame.get(i) + "\n");
            } else {
                sb.append(mDomainNmame.get(i));
            }
        }
        tvDomainName.setText(sb.toString());
    }
}

/*
 * Full-screen confirmation fragment that shows a notice built from AppConstant.appName, with a
 * dismiss button and an exit button. The style is set in onCreate, the window is stretched in
 * onStart and the views are wired in onViewCreated, following the DialogFragment lifecycle.
 * Exiting is left to the OnProtocolExitListener passed in, and the fragment itself does not close
 * on exit.
 */
package cn.braletor.ott.education.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.listener.OnProtocolExitListener;

public class ProtocolConfirmDialog extends DialogFragment implements View.OnClickListener {
    private TextView tvDes, tvKnow, tvExit;
    OnProtocolExitListener onProtocolExitListener;

    /**
     * The no-argument constructor lets the framework recreate the fragment; an instance made this
     * way has no exit listener, so the exit button does nothing.
     */
    public ProtocolConfirmDialog() {
    }

    public ProtocolConfirmDialog(OnProtocolExitListener onProtocolExitListener) {
        this.onProtocolExitListener = onProtocolExitListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        /**设置对话框背景为半透明黑色*/
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x80000000));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        /**设置对话框布局大小*/
        windowParams.width = -1;
        windowParams.height = -1;
        window.setAttributes(windowParams);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置Dialog样式
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_protocol_confirm, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvDes = view.findViewById(R.id.tv_des);
        tvKnow = view.findViewById(R.id.tv_know);
        tvExit = view.findViewById(R.id.tv_exit);
        tvKnow.setOnClickListener(this);
        tvExit.setOnClickListener(this);
        // Focus starts on the dismiss button, so the first OK press on a remote closes the notice
        // rather than exiting.
        tvKnow.requestFocus();
        tvDes.setText(AppConstant.appName + "将严格按照上述协议及政策为您提供服务，如您不同意我们的协议及政策，则无法继续使用我们的产品。");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_exit:
                // Exit only notifies the listener; dismissing the dialog or leaving is up to that
                // listener.
                if (onProtocolExitListener != null) {
                    onProtocolExitListener.exit();
                }
                break;
            case R.id.tv_know:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();   //允许在onSaveInstance后提交事务
    }
}

/*
 * Lets the user cycle three playback settings that are kept in AppConstant fields. Each click
 * first changes the field, then saves it through YkSPUtil, then calls refresh to redraw the labels
 * from the fields. The player type moves through the PlayerTypeEnum values in order. Decoding
 * toggles between 3 and 2, and automatic switching toggles between 1 and 2.
 */
package cn.braletor.ott.education.mvp.view;

import android.view.View;
import android.widget.Button;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BaseActivity;
import cn.braletor.ott.education.base.IPresenter;
import cn.braletor.ott.education.entity.PlayerTypeEnum;
import cn.braletor.ott.education.utils.YkSPUtil;

/**
 * 播放设置：切换播放器、解码方式与出错时是否自动切换，按确定键换到下一项并保存。
 */
public class BasisConfigActivity extends BaseActivity<IPresenter> implements View.OnClickListener {

    private Button btnPlayerType, btnPlayerCode, btnAutoSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basis_config;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        btnPlayerType = findViewById(R.id.btn_player_type);
        btnPlayerCode = findViewById(R.id.btn_player_code);
        btnAutoSwitch = findViewById(R.id.btn_auto_switch);
    }

    @Override
    protected void initListener() {
        btnPlayerType.setOnClickListener(this);
        btnPlayerCode.setOnClickListener(this);
        btnAutoSwitch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // refresh is called at the start so that the labels show the current values as soon as the
        // screen opens.
        btnPlayerType.requestFocus();
        refresh();
    }

    private void refresh() {
        btnPlayerType.setText("播放器：" + AppConstant.playerType);
        // Only 3 is shown as 软解. 2 or any other value is shown as 硬解.
        btnPlayerCode.setText("解码方式：" + (AppConstant.playerCode == 3 ? "软解" : "硬解"));
        // Only 2 is shown as 关. 1 or any other value is shown as 开.
        btnAutoSwitch.setText("出错自动切换：" + (AppConstant.isAutomaticSwitching == 2 ? "关" : "开"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_player_type:
                PlayerTypeEnum[] types = PlayerTypeEnum.values();
                // The index wraps around: with three values, ordinal 2 becomes (2 + 1) % 3 = 0,
                // which is the first value.
                AppConstant.playerType = types[(AppConstant.playerType.ordinal() + 1) % types.length];
                // The type is saved as its toString text under PLAYER_TYPE.
                YkSPUtil.put(getApplicationContext(), "PLAYER_TYPE", AppConstant.playerType.toString());
                // 与启动时的读取一致：IJK 软解固定为 3，硬解固定为 2
                if (AppConstant.playerType == PlayerTypeEnum.IJK_SOFT) {
                    AppConstant.playerCode = 3;
                } else if (AppConstant.playerType == PlayerTypeEnum.IJK_HARD) {
                    AppConstant.playerCode = 2;
                }
                break;
            case R.id.btn_player_code:
                // 3 becomes 2, and any other value becomes 3.
                AppConstant.playerCode = AppConstant.playerCode == 3 ? 2 : 3;
                YkSPUtil.putInt(getApplicationContext(), "PLAYER_CODE", AppConstant.playerCode);
                break;
            case R.id.btn_auto_switch:
                // 2 becomes 1, and any other value becomes 2.
                AppConstant.isAutomaticSwitching = AppConstant.isAutomaticSwitching == 2 ? 1 : 2;
                YkSPUtil.putInt(getApplicationContext(), "AUTOMATIC_SWITCHING", AppConstant.isAutomaticSwitching);
                break;
        }
        // This runs for every click, and an unknown view id leaves all three values unchanged.
        refresh();
    }
}

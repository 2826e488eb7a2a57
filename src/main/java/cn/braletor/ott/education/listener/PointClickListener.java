package cn.braletor.ott.education.listener;

/**
 * 报名页面点击监听
 */
public interface PointClickListener {
    /**
     * 点击
     *
     * @param type -1:点击说明或者是点击了报名定点
     *             0: 点击了我要报名
     *             1: 点击了扫码正在获取二维码
     *             2: 获取二维码成功,点击退出生成二维码界面
     */
    void pointClick(int type);

    /**
     * 点击提交反馈按钮
     *
     * @param fromType 0:点击反馈按钮;
     *                 1:正在反馈;
     *                 2:反馈成功,点击结束当前页面
     */
    void feedbackClick(int fromType);

    //点击报名后提交成功,获取再次报名
    void pointBackClick();
}

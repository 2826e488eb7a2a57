package cn.braletor.ott.education.base;

/**
 * Contract for screens that can show and hide a loading indicator.
 */
public interface IActivity {

    void showLoading();

    void hideLoading();
}

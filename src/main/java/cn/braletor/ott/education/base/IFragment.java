/*
 * Lets a fragment-style screen show and hide its loading indicator.
 */
package cn.braletor.ott.education.base;

public interface IFragment {

    void showLoading();

    void hideLoading();
}

/*
 * Callback for a coupon item click, passing its position.
 */
package cn.braletor.ott.education.listener;

public interface OnCouponItemClickListener {

    void onItemClick(int position);
}

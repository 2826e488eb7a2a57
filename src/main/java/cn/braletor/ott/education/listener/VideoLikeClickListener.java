/*
 * Two callbacks: clickLike with a like count, and Likeed with no arguments.
 */
package cn.braletor.ott.education.listener;

public interface VideoLikeClickListener {

    void clickLike(int likeNum);

    void Likeed();
}

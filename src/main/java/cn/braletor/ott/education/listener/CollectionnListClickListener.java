/*
 * Callback for a list item click, passing the item's code and position.
 */
package cn.braletor.ott.education.listener;

public interface CollectionnListClickListener {

    void listItemClick(String code, int position);
}

/*
 * Handles D-pad and Back presses for a vertical list whose first item, id my_top_item, is a header
 * with an avatar block, image buttons and three tab tiles; other rows are ordinary focus rows.
 * While AppConstant.isLoading is true, every key-down is consumed. Otherwise each arrow press and
 * each handled Back first posts MyClearDataEvent(true). Inside the header, left and right are
 * routed by hand and stopped at whichever pieces are visible. In other rows, pressing left or
 * right at a row's edge calls startShakeAnima instead of leaving the row. Up and down use
 * FocusFinder and the same 313/1000 scroll line, and the four AppConstant.VISIBILITY_* flags
 * decide whether Up from row 1 goes to navigation and when RowToToolEvent is posted.
 */
package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.MyClearDataEvent;
import cn.braletor.ott.education.event.RowToToolEvent;

import org.greenrobot.eventbus.EventBus;

public class MyRecyclerView extends ZdVerThirtyPercentRecyclerView {
    private int targetRow=0;
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN ) {
            // This runs before any key is examined, so Back is also swallowed while loading.
            // Key-up events still reach super.
            if (AppConstant.isLoading){
                return true;
            }
            // 21 and 22 are Android's KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT. MyClearDataEvent
            // is posted even when the press is then swallowed.
            if (event.getKeyCode()==21||event.getKeyCode()==22){
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View centerView = this.getFocusedChild();
                if (centerView!=null&&centerView.getId() != R.id.my_top_item&&centerView.getId()!=R.id.rl_father) {
                    if(centerView!=null){
                        View view;
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            view=FocusFinder.getInstance().findNextFocus(this, centerView, View.FOCUS_LEFT);
                        } else {
                            view=FocusFinder.getInstance().findNextFocus(this, centerView, View.FOCUS_RIGHT);
                        }
                        // At a row edge (no neighbour, an untagged one, or one in another row) the
                        // item shakes and focus stays. A neighbour in the same row falls through
                        // to super, which moves focus normally.
                        if(view==null){
                            startShakeAnima(centerView,event.getKeyCode());
                            return true;
                        }else{
                            Object tag = view.getTag(R.id.home_id);
                            if(tag==null){
                                startShakeAnima(centerView,event.getKeyCode());
                                return true;
                            }else{
                                String position = tag.toString();
                                String position1 = centerView.getTag(R.id.home_id).toString();
                                if (!position1.equals(position)){
                                    startShakeAnima(centerView,event.getKeyCode());
                                    return true;
                                }
                            }
                        }
                    }
                } else if (centerView!=null&&centerView.getId() == R.id.my_top_item) {
                    // The header must be a LinearLayout laid out as follows: child 0 a
                    // YkHFocusRelativeLayout; child 1 a RelativeLayout whose child 6 is a
                    // LinearLayout of two images and whose child 7 is an image; child 2 a
                    // LinearLayout whose first child holds the three YkFocusRelativeLayout tabs.
                    // Reordering these views makes the casts throw, and nothing here catches that.
                    LinearLayout ll_one = (LinearLayout) centerView;
                    YkHFocusRelativeLayout ccyrl_one = (YkHFocusRelativeLayout) ll_one.getChildAt(0);
                    RelativeLayout rl_two = (RelativeLayout) ll_one.getChildAt(1);
                    LinearLayout ll_three = (LinearLayout) ll_one.getChildAt(2);
                    LinearLayout ll_four = (LinearLayout) ll_three.getChildAt(0);
                    YkFocusRelativeLayout focuRl_one = (YkFocusRelativeLayout) ll_four.getChildAt(0);
                    YkFocusRelativeLayout focuRl_two = (YkFocusRelativeLayout) ll_four.getChildAt(1);
                    YkFocusRelativeLayout focuRl_three = (YkFocusRelativeLayout) ll_four.getChildAt(2);
                    ImageView imageView9 = (ImageView) rl_two.getChildAt(7);
                    LinearLayout ll_five = (LinearLayout) rl_two.getChildAt(6);
                    ImageView imageView7 = (ImageView) ll_five.getChildAt(0);
                    ImageView imageView8 = (ImageView) ll_five.getChildAt(1);
                    if (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT) {
                        if(ccyrl_one.getVisibility()!=View.VISIBLE){
                            // With the first block hidden, Left stops at the leftmost header
                            // image. That is image 7 or image 9 when image 7 is visible, and
                            // otherwise image 8 or image 9.
                            if(imageView7.getVisibility()==View.VISIBLE){
                                if(imageView7.isFocused()||imageView9.isFocused()){
                                    return true;
                                }
                            }else{
                                if(imageView8.isFocused()||imageView9.isFocused()){
                                    return true;
                                }
                            }
                            // Left from tab 1 goes to image 8 if it is visible, else image 9. When
                            // both the first block and the header RelativeLayout are gone, the
                            // press is consumed and focus stays on tab 1.
                            if(focuRl_one.isFocused()){
                                if(ccyrl_one.getVisibility()==View.GONE&&rl_two.getVisibility()==View.GONE){
                                    return true;
                                }
                                if(imageView8.getVisibility()==View.VISIBLE){
                                    imageView8.requestFocus();
                                }else {
                                    imageView9.requestFocus();
                                }
                                return true;
                            }else if(focuRl_two.isFocused()){
                                //左侧视图都不可见时，焦点停在 tab2
                                if(ccyrl_one.getVisibility()==View.GONE&&rl_two.getVisibility()==View.GONE&&focuRl_one.getVisibility()==View.GONE){
                                    return true;
                                }
                            } else if(focuRl_three.isFocused()){
                                //左侧视图以及 tab1, tab2 都不可见时，焦点停在 tab3
                                if(ccyrl_one.getVisibility()==View.GONE&&rl_two.getVisibility()==View.GONE&&focuRl_one.getVisibility()==View.GONE
                                        &&focuRl_two.getVisibility()==View.GONE){
                                    return true;
                                }
                            }
                        }else{
                            // With the first block visible, Left is blocked only on that block
                            // itself. Other focused header views fall through to super.
                            if(ccyrl_one.isFocused()){
                                return true;
                            }
                        }
                    } else if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){
                        // Right stops at the last visible tab: tab 3 always stops, tab 2 stops
                        // when tab 3 is gone, and tab 1 stops when tabs 2 and 3 are both gone.
                        if(focuRl_three.isFocused()){
                            return true;
                        }else if(focuRl_two.isFocused()&&focuRl_three.getVisibility()==View.GONE){//tab3 不可见，焦点在tab2时
                            return true;
                        }else  if (focuRl_one.isFocused()&&focuRl_three.getVisibility()==View.GONE
                                &&focuRl_two.getVisibility()==View.GONE){//tab2，tab3不可见，焦点在tab1时
                            return true;
                        } else  if(ccyrl_one.getVisibility()==View.VISIBLE){
                            if(ccyrl_one.isFocused()){
                                if(focuRl_one.getVisibility()==View.GONE&&
                                        focuRl_two.getVisibility()==View.GONE&&
                                        focuRl_three.getVisibility()==View.GONE){
                                    return true;//tab1，tab2，tab3不可见
                                }
                                // Jumps to the first visible tab in the order 1, 2, 3. Because of
                                // the check just above, at least one of them is visible at this
                                // point.
                                if(focuRl_one.getVisibility()==View.VISIBLE){
                                    focuRl_one.requestFocus();
                                    return true;
                                }else if(focuRl_two.getVisibility()==View.VISIBLE){
                                    focuRl_two.requestFocus();
                                    return true;
                                }else if(focuRl_three.getVisibility()==View.VISIBLE){
                                    focuRl_three.requestFocus();
                                    return true;
                                }
                                return true;
                            }
                        }else {
                            // Without the first block, the same jump to the first visible tab
                            // starts from image 8 or image 9.
                            if(imageView8.isFocused()||imageView9.isFocused()){
                                if(focuRl_one.getVisibility()==View.GONE&&
                                        focuRl_two.getVisibility()==View.GONE&&
                                        focuRl_three.getVisibility()==View.GONE){
                                    return true;//tab1，tab2，tab3不可见
                                }
                                if(focuRl_one.getVisibility()==View.VISIBLE){
                                    focuRl_one.requestFocus();
                                    return true;
                                }else if(focuRl_two.getVisibility()==View.VISIBLE){
                                    focuRl_two.requestFocus();
                                    return true;
                                }else if(focuRl_three.getVisibility()==View.VISIBLE){
                                    focuRl_three.requestFocus();
                                    return true;
                                }
                                return true;
                            }
                        }
                    }
                } else if (centerView!=null&&centerView.getId() == R.id.rl_father) {
                    // Left and right are always consumed on an rl_father item, so focus never
                    // leaves it sideways.
                    return true;
                }
            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View centerItemView = this.getFocusedChild();
                if (centerItemView!=null&&centerItemView.getId() != R.id.my_top_item) {
                    View view = FocusFinder.getInstance().findNextFocus(this, centerItemView, View.FOCUS_UP);
                    // Up goes through FocusFinder unless all four visibility flags are false and
                    // this is row 1. In that case LetNavFocusEvent is posted and focus is left to
                    // its receiver.
                    int position = Integer.parseInt(centerItemView.getTag(R.id.home_id).toString());
                    //进行焦点跳转
                    if((AppConstant.VISIBILITY_MY_COLLECT||AppConstant.VISIBILITY_PLAY_HISTORY||
                            AppConstant.VISIBILITY_USER_INFORMATION||AppConstant.VISIBILITY_MY_COUON)||
                            position!=1){
                        if (view != null) {
                            // Header targets with these ids get focus and RowToToolEvent(true),
                            // with no scroll check.
                            if(view.getId()==R.id.top_mask||view.getId()==R.id.iv_login_gif||view.getId()==R.id.iv_edit_data||
                                    view.getId()==R.id.iv_mem_data||view.getId()==R.id.btn_my_history||view.getId()==R.id.btn_my_cou||
                                    view.getId()==R.id.btn_my_collect){
                                view.requestFocus();
                                EventBus.getDefault().post(new RowToToolEvent(true));
                            }else {
                                // The top is read before focus moves. With a list height of 720
                                // the line is 720*313/1000 = 225, so a target whose top is above
                                // 225 is scrolled.
                                int top = view.getTop();
                                int center = getHeight() * 313 / 1000;
                                view.requestFocus();
                                // When all four flags are false, RowToToolEvent(true) is posted on
                                // every Up to a non-header target, unless the item being left is
                                // an rl_father item.
                                if(!(AppConstant.VISIBILITY_MY_COLLECT||AppConstant.VISIBILITY_PLAY_HISTORY||
                                        AppConstant.VISIBILITY_USER_INFORMATION||AppConstant.VISIBILITY_MY_COUON)){
                                    if(centerItemView.getId()!=R.id.rl_father){
                                        EventBus.getDefault().post(new RowToToolEvent(true));
                                    }
                                }

                                if (top < center) {
                                    scrollToCenter(view);
                                }
                            }
                        }

                        // Consumed even when nothing lies above inside the list.
                        return true;
                    }else {
                        EventBus.getDefault().post(new LetNavFocusEvent(true));
                        return true;
                    }
                } else if (centerItemView!=null&&centerItemView.getId() == R.id.my_top_item) {
                    LinearLayout ll_one = (LinearLayout) centerItemView;
                    YkHFocusRelativeLayout ccyrl_one = (YkHFocusRelativeLayout) ll_one.getChildAt(0);
                    RelativeLayout rl_two = (RelativeLayout) ll_one.getChildAt(1);
                    LinearLayout ll_three = (LinearLayout) ll_one.getChildAt(2);
                    LinearLayout ll_four = (LinearLayout) ll_three.getChildAt(0);
                    YkFocusRelativeLayout focuRl_one = (YkFocusRelativeLayout) ll_four.getChildAt(0);
                    YkFocusRelativeLayout focuRl_two = (YkFocusRelativeLayout) ll_four.getChildAt(1);
                    YkFocusRelativeLayout focuRl_three = (YkFocusRelativeLayout) ll_four.getChildAt(2);
                    ImageView imageView9 = (ImageView) rl_two.getChildAt(7);
                    LinearLayout ll_five = (LinearLayout) rl_two.getChildAt(6);
                    ImageView imageView7 = (ImageView) ll_five.getChildAt(0);
                    ImageView imageView8 = (ImageView) ll_five.getChildAt(1);
                    // Up from the header posts LetNavFocusEvent when the first block reports
                    // focusable, or when any of the listed images or tabs holds focus. Otherwise
                    // it returns false without calling super.
                    if(ccyrl_one.isFocusable()||imageView9.isFocused()||imageView8.isFocused()||imageView7.isFocused()
                            ||focuRl_one.isFocused()||focuRl_two.isFocused()||focuRl_three.isFocused()){
                        EventBus.getDefault().post(new LetNavFocusEvent(true));
                        return true;
                    }
                    return false;
                }

            }else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                EventBus.getDefault().post(new MyClearDataEvent(true));
                View centerItemView = this.getFocusedChild();
                if (centerItemView!=null&&centerItemView.getId() != R.id.my_top_item) {
                    if(centerItemView!=null){
                        int position = Integer.parseInt(centerItemView.getTag(R.id.home_id).toString());
                        View view = FocusFinder.getInstance().findNextFocus(this, centerItemView, View.FOCUS_DOWN);
                        //进行焦点跳转
                            if (view != null) {
                                int top = view.getTop();
                                int center = getHeight() * 313 / 1000;
                                view.requestFocus();
                                // RowToToolEvent(false) is posted only when all four visibility
                                // flags are false.
                                if(!(AppConstant.VISIBILITY_MY_COLLECT||AppConstant.VISIBILITY_PLAY_HISTORY||
                                        AppConstant.VISIBILITY_USER_INFORMATION||AppConstant.VISIBILITY_MY_COUON)){
                                    EventBus.getDefault().post(new RowToToolEvent(false));
                                }
                                if (top > center) {
                                    scrollToCenter(view);
                                }
                            }

                        // Consumed even when nothing lies below, so focus then stays on the
                        // current row.
                        return true;
                    }
                } else if (centerItemView!=null&&centerItemView.getId() == R.id.my_top_item) {
                    LinearLayout ll_one = (LinearLayout) centerItemView;
                    YkHFocusRelativeLayout ccyrl_one = (YkHFocusRelativeLayout) ll_one.getChildAt(0);
                    RelativeLayout rl_two = (RelativeLayout) ll_one.getChildAt(1);
                    LinearLayout ll_three = (LinearLayout) ll_one.getChildAt(2);
                    LinearLayout ll_four = (LinearLayout) ll_three.getChildAt(0);
                    YkFocusRelativeLayout focuRl_one = (YkFocusRelativeLayout) ll_four.getChildAt(0);
                    YkFocusRelativeLayout focuRl_two = (YkFocusRelativeLayout) ll_four.getChildAt(1);
                    YkFocusRelativeLayout focuRl_three = (YkFocusRelativeLayout) ll_four.getChildAt(2);
                    ImageView imageView9 = (ImageView) rl_two.getChildAt(7);
                    LinearLayout ll_five = (LinearLayout) rl_two.getChildAt(6);
                    ImageView imageView7 = (ImageView) ll_five.getChildAt(0);
                    ImageView imageView8 = (ImageView) ll_five.getChildAt(1);

                    // Looked up before the check below, so the search runs on every Down inside
                    // the header.
                    View view = FocusFinder.getInstance().findNextFocus(this, centerItemView, View.FOCUS_DOWN);
                    // Uses the same condition as the Up branch. It moves to the item below, always
                    // centres it and posts RowToToolEvent(false). When nothing is below, it
                    // returns false without calling super.
                    if(ccyrl_one.isFocusable()||imageView9.isFocused()||imageView8.isFocused()||imageView7.isFocused()
                            ||focuRl_one.isFocused()||focuRl_two.isFocused()||focuRl_three.isFocused()){
                        if(view!=null){
                            view.requestFocus();
                            scrollToCenter(view);
                            EventBus.getDefault().post(new RowToToolEvent(false));
                            return true;
                        }else {
                            return false;
                        }

                    }
                    return false;
                }
            } else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                View centerItemView = this.getFocusedChild();
                // Back, with focus inside the list, scrolls to position 0 and posts both
                // MyClearDataEvent and HomeTopAndBtmBgEvent(3). With no focused child it goes to
                // super, and in that case no clear event is posted.
                if (centerItemView!=null) {
                    scrollToPosition(0);
                    EventBus.getDefault().post(new MyClearDataEvent(true));
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(3));
                    return true;
                }
            }

        }
        // Key-up events, and key-downs that no branch above consumed, get the list's default
        // handling.
        return super.dispatchKeyEvent(event);
    }

}

package cn.braletor.ott.education.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.event.HomeTopAndBtmBgEvent;
import cn.braletor.ott.education.event.LetNavFocusEvent;
import cn.braletor.ott.education.event.RowToToolEvent;

import org.greenrobot.eventbus.EventBus;

public class MainRecomRecyclerView extends ZdVerThirtyPercentRecyclerView {

    public MainRecomRecyclerView(Context context) {
        super(context);
    }

    public MainRecomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRecomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stays 0 here. An item whose home_id row equals it counts as the top row: Up from it posts
     * LetNavFocusEvent, and Down or a wrap from it posts RowToToolEvent(false).
     */
    private int targetRow=0;//要获取焦点的焦点行
    /**
     * Time in milliseconds of the last accepted arrow press, with 0 meaning none yet. Because up,
     * down, left and right all share it, an Up accepted at 1000 makes a Right at 1050 get
     * swallowed.
     */
    private  long preTime=0l;
    /**
     * Only ACTION_DOWN events are inspected. Returning true consumes the press so the list's
     * default focus search does not move focus a second time, and anything not handled falls
     * through to super at the end.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        if(ev.getAction()== KeyEvent.ACTION_DOWN){
            if(ev.getKeyCode()== KeyEvent.KEYCODE_DPAD_UP){
                //节流
                long currentTime = System.currentTimeMillis();
                // A press within 100 ms of the last accepted one is consumed and does nothing. For
                // example, with preTime 5000 a press at 5080 is dropped and preTime stays 5000, so
                // a press at 5100 is accepted.
                if(preTime!=0l&&currentTime-preTime<100){
                    return true;
                }
                preTime=currentTime;
                View centerItemView = this.getFocusedChild();
                if(centerItemView!=null&&centerItemView.getId()!=R.id.home_news_item) {
                    // Every focusable row item must carry a home_id tag whose text parses as an
                    // int. With no tag, toString throws; with non-numeric text, parseInt throws.
                    int position = Integer.parseInt(centerItemView.getTag(R.id.home_id).toString());
                    if(position==targetRow){
                        EventBus.getDefault().post(new LetNavFocusEvent(true));
                        return true;
                    }
                    // FocusFinder searches only inside this list, so null means nothing above
                    // within the list. The press is still consumed.
                    View nextFocusView = FocusFinder.getInstance().findNextFocus(this, centerItemView, View.FOCUS_UP);
                    if(nextFocusView!=null) {
                        // rl_con and rl_four sit inside wrapper views. The scroll check is done on
                        // the parent (or grandparent) so the whole card's top is measured, not the
                        // inner view's.
                        if(nextFocusView.getId()==R.id.rl_con){
                            nextFocusView.requestFocus();
                            toUpCenter((View)nextFocusView.getParent());
                        }else   if(nextFocusView.getId()==R.id.rl_four){
                            nextFocusView.requestFocus();
                            toUpCenter((View)nextFocusView.getParent().getParent());
                        } else{
                            nextFocusView.requestFocus();
                            toUpCenter(nextFocusView);
                        }
                        // Posted only after focus has actually moved up out of row 1.
                        if(position==1){
                            EventBus.getDefault().post(new RowToToolEvent(true));
                        }
                    }
                    return true;
                }else if (centerItemView!=null&&centerItemView.getId()==R.id.home_news_item){
                    // A home_news_item must be a LinearLayout with a RelativeLayout at child 0
                    // and, at child 1, a LinearLayout of four YkHFocusRelativeLayout tiles.
                    // Otherwise these casts throw.
                    LinearLayout viewById = (LinearLayout) centerItemView;
                    RelativeLayout ll_one = (RelativeLayout) viewById.getChildAt(0);
                    LinearLayout ll_two = (LinearLayout) viewById.getChildAt(1);
                    YkHFocusRelativeLayout one = (YkHFocusRelativeLayout) ll_two.getChildAt(0);
                    final int position = Integer.parseInt(centerItemView.getTag(R.id.home_id).toString());
                    // Only the left block or the first tile leaves the item upward. Any other tile
                    // returns false without calling super, so the list runs no focus search of its
                    // own and the press is reported unconsumed to the parent.
                    if(ll_one.isFocused()||one.isFocused()) {
                        if(position==targetRow){
                            EventBus.getDefault().post(new LetNavFocusEvent(true));
                            return true;
                        }
                        View nextView = FocusFinder.getInstance().findNextFocus(this, centerItemView, View.FOCUS_UP);
                        if(nextView!=null){
                            nextView.requestFocus();
                            toUpCenter(nextView);
                            if(position==1){
                                EventBus.getDefault().post(new RowToToolEvent(true));
                            }
                        }

                        return true;
                    }
                    return false;
                }
            }else  if (ev.getKeyCode()== KeyEvent.KEYCODE_DPAD_DOWN){
                //节流
                long currentTime = System.currentTimeMillis();
                if(preTime!=0l&&currentTime-preTime<100){
                    return true;
                }
                preTime=currentTime;
                View centerItemView = this.getFocusedChild();
                if (centerItemView!=null&&centerItemView.getId()!=R.id.home_news_item) {
                    int position = Integer.parseInt(centerItemView.getTag(R.id.home_id).toString());
                    View view = FocusFinder.getInstance().findNextFocus(this, centerItemView, View.FOCUS_DOWN);
                    if (view != null) {
                        // The RowToToolEvent(false) for leaving the top row is posted only when a
                        // view below exists, and it is posted before focus moves.
                        if(position==targetRow){
                            EventBus.getDefault().post(new RowToToolEvent(false));
                        }
                        if(view.getId()==R.id.rl_con){
                            view.requestFocus();
                            toDownCenter((View)view.getParent());
                        }else if(view.getId()==R.id.rl_one){
                            view.requestFocus();
                            toDownCenter((View)view.getParent().getParent());
                        }
                        else{
                            view.requestFocus();
                            toDownCenter(view);
                        }

                    }
                    return true;
                }else if (centerItemView!=null&&centerItemView.getId()==R.id.home_news_item){
                    LinearLayout ll_one = (LinearLayout) centerItemView;
                    RelativeLayout relativeLayout = (RelativeLayout) ll_one.getChildAt(0);
                    LinearLayout ll_two = (LinearLayout) ll_one.getChildAt(1);
                    YkHFocusRelativeLayout yhfrl_four = (YkHFocusRelativeLayout) ll_two.getChildAt(3);
                    View view = FocusFinder.getInstance().findNextFocus(this, centerItemView, View.FOCUS_DOWN);
                    if(relativeLayout.isFocused()||yhfrl_four.isFocused()) {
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
            }else if (ev.getKeyCode()== KeyEvent.KEYCODE_DPAD_LEFT||ev.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT) {
                //节流
                long currentTime = System.currentTimeMillis();
                if (preTime != 0l && currentTime - preTime < 100) {
                    return true;
                }
                preTime = currentTime;
                View centerView = getFocusedChild();
                if (centerView!=null&&centerView.getId() != R.id.home_news_item) {
                    View view;
                    boolean isRightOrLeft;
                    if (ev.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        isRightOrLeft = false;
                       view=FocusFinder.getInstance().findNextFocus(this, centerView, View.FOCUS_LEFT);
                    } else {
                        isRightOrLeft = true;
                        view=FocusFinder.getInstance().findNextFocus(this, centerView, View.FOCUS_RIGHT);
                    }
                    int rowP = Integer.parseInt(centerView.getTag(R.id.home_id).toString());
                    // If there is no neighbour, the neighbour has no row tag, or it belongs to
                    // another row, focus wraps through rightDown instead. A neighbour in the same
                    // row falls out of this branch to super, which moves focus normally.
                    if(view==null){
                        //自动向下循环
                        rightDown(centerView,rowP,isRightOrLeft);
                        return true;
                    }else{
                        Object tag = view.getTag(R.id.home_id);
                        if(tag==null){
                            rightDown(centerView,rowP,isRightOrLeft);
                            return true;
                        }else{
                            String position = tag.toString();
                            String position1 = centerView.getTag(R.id.home_id).toString();
                            if (!position1.equals(position)){
                                //自动向下循环
                                rightDown(centerView,rowP,isRightOrLeft);
                                return true;
                            }
                        }
                    }
                } else if (centerView!=null&&centerView.getId() == R.id.home_news_item) {

                    int rowP = Integer.parseInt(centerView.getTag(R.id.home_id).toString());
                    LinearLayout ll_one = (LinearLayout) centerView;
                    RelativeLayout relativeLayout = (RelativeLayout) ll_one.getChildAt(0);
                    LinearLayout ll_two = (LinearLayout) ll_one.getChildAt(1);
                    YkHFocusRelativeLayout yhfrl_one = (YkHFocusRelativeLayout) ll_two.getChildAt(0);
                    YkHFocusRelativeLayout yhfrl_two = (YkHFocusRelativeLayout) ll_two.getChildAt(1);
                    YkHFocusRelativeLayout yhfrl_three = (YkHFocusRelativeLayout) ll_two.getChildAt(2);
                    YkHFocusRelativeLayout yhfrl_four = (YkHFocusRelativeLayout) ll_two.getChildAt(3);
                    if (ev.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT) {

                        // Left from anywhere in a news item lands on, or stays on, the left block,
                        // and the press is always consumed.
                        if(relativeLayout.isFocused()){
                            return true;
                        }else{
                            relativeLayout.requestFocus();
                            return true;
                        }
                    } else if(ev.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT){

                        // Right steps through the tiles 1→2→3→4, and from tile 4 it wraps via
                        // rightDown.
                        if(yhfrl_one.isFocused()){
                            yhfrl_two.requestFocus();
                        }else if(yhfrl_two.isFocused()) {
                            yhfrl_three.requestFocus();
                        }else if(yhfrl_three.isFocused()){
                            yhfrl_four.requestFocus();
                        }else if(yhfrl_four.isFocused()) {
                            rightDown(centerView,rowP,true);
                        }
                        // This check must run after the chain above. If it ran first, Right from
                        // the left block would focus tile 1, the chain would then see tile 1
                        // focused, and focus would jump straight to tile 2.
                        if(relativeLayout.isFocused()){
                            yhfrl_one.requestFocus();
                        }
                        return true;

                    }
                }
            }else if(ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back, while focus is inside the list, jumps to position 0 and posts
                // HomeTopAndBtmBgEvent(3). If nothing inside is focused, Back goes to super.
                View centerItemView = this.getFocusedChild();
                if (centerItemView!=null) {
                    scrollToPosition(0);
                    EventBus.getDefault().post(new HomeTopAndBtmBgEvent(3));
                    return true;
                }
            }
        }

        return super.dispatchKeyEvent(ev);
    }
    //向右下角点击循环 传任意焦点
    public  void rightDown(View centerView,int position,boolean isRightOrLeft ){
        try{
            if(isRightOrLeft) {
                int viewPosition = (int) centerView.getTag();
                int i = 1;
                int j = i;
                // Scans positions viewPosition+1 through +6 for the first laid-out, visible view.
                // For example, from position 10 with 11 gone and 12 visible, the scan stops with
                // j=2.
                for (; j < 7; j++) {
                    View findViewByPosition = getLayoutManager().findViewByPosition(viewPosition + j);
                    if (findViewByPosition == null || findViewByPosition.getVisibility() != VISIBLE) {
                        continue;
                    } else {
                        break;
                    }
                }
                // no visible item found in range: fall back to the next position
                if (j >= 7) {
                    j = 1;
                }
                View findViewByPosition = getLayoutManager().findViewByPosition(viewPosition + j);
                if (findViewByPosition != null) {
                    // A TextView at the target is skipped one position further: from 10 with j=1,
                    // a TextView at 11 sends focus to 12. If that view is not laid out or not
                    // visible, the method returns and focus stays where it was.
                    if (findViewByPosition instanceof TextView) {
                        findViewByPosition = getLayoutManager().findViewByPosition(viewPosition + j + 1);
                    }
                    if (findViewByPosition == null ||
                            findViewByPosition.getVisibility() != VISIBLE) {
                        return;
                    }
                    // Compares the row of the item being left, which the caller passed in.
                    if(position==targetRow){
                        EventBus.getDefault().post(new RowToToolEvent(false));
                    }
                    findViewByPosition.requestFocus();
                    toDownCenter(findViewByPosition);
                    return;
                }
            }
        }catch (Exception e){
            Log.e("MainRecomRecyclerView","Exception:" + e.toString());
        }
    }

    /**
     * Scrolls only when the new focus's top is above the line at 313/1000 of the list height. With
     * a height of 1080 that line is 338 px, so a top of 200 scrolls and a top of 500 does not.
     */
    public void toUpCenter(View nextFocus){
        int centerY = getHeight() * 313 / 1000;
        if (nextFocus.getTop() < centerY) {//上移
            scrollToCenter(nextFocus);
        }
    }

    /**
     * The mirror of toUpCenter: it scrolls only when the top lies below the 313/1000 line, so
     * focus moving down within the upper part of the list leaves the scroll position alone.
     */
    public void toDownCenter(View nextFocus){
        int centerY = getHeight() * 313 / 1000;
        if (nextFocus.getTop() > centerY) {//下
            scrollToCenter(nextFocus);
        }
    }



}

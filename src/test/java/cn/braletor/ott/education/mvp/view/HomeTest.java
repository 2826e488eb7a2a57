/*
 * Drives the home screen under Robolectric, either by starting the app through GuideActivity until
 * MainActivity is up, or by calling MainModel directly. home() waits for the navigation
 * RecyclerView to bind its second row so that tests can read tab titles straight away. page()
 * finds a live fragment by type, and tests poll it because pager pages attach their fragments
 * later. The tests cover tab order, the content and background pagers following focus, tab clicks,
 * the clock and network icon driven by AAAService, and the pushed-message banner. Static
 * AppConstant flags that a test changes are put back in finally blocks so that later tests see the
 * defaults.
 */
package cn.braletor.ott.education.mvp.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.AppRun;
import cn.braletor.ott.education.entity.HomeNavigationData;
import cn.braletor.ott.education.mvp.fragment.MyFragment;
import cn.braletor.ott.education.mvp.interactor.MainModel;
import cn.braletor.ott.education.mvp.fragment.RecommendFragment;
import cn.braletor.ott.education.service.AAAService;
import cn.braletor.ott.education.utils.YkSPUtil;
import cn.braletor.ott.education.utils.dao.DataBean;
import cn.braletor.ott.education.widget.NoPreloadViewPager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The home screen a returning user reaches from GuideActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void standIns() {
        AppRun.startStandIns();
    }

    @Before
    public void loggedOut() {
        AppRun.loggedOut();
    }

    @After
    public void leaveLoggedOut() {
        AppRun.leaveLoggedOut();
    }

    /** Starts the app as a returning user and waits for the nav tabs. */
    public static MainActivity home() {
        // With "installLogin" set to "1" the guide screen goes on to MainActivity, which
        // AppRun.next then waits up to 30 s for.
        YkSPUtil.put(getApplication(), "installLogin", "1");
        Robolectric.buildActivity(GuideActivity.class).setup();
        MainActivity main = AppRun.next(MainActivity.class, 30000);
        RecyclerView nav = main.findViewById(R.id.recycler_nav);
        // The wait is for position 1 rather than 0 because a holder there exists only once at
        // least two tabs are bound and laid out, so tab() can then read both.
        assertTrue(AppRun.waitUntil(10000, () -> nav.getAdapter() != null && nav.findViewHolderForAdapterPosition(1) != null));
        return main;
    }

    /**
     * Returns the first attached fragment that is an instance of type, subclasses included, or
     * null while none is attached.
     */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Only works for positions that already have a laid-out holder; otherwise
     * findViewHolderForAdapterPosition returns null and this throws NullPointerException.
     */
    private static String tab(RecyclerView nav, int position) {
        return ((TextView) nav.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_nav_name)).getText().toString();
    }

    @Test
    public void serverTabsFollowTheLocalMyTabAndThePagersFollowTheSelectedTab() {
        MainActivity main = home();
        RecyclerView nav = main.findViewById(R.id.recycler_nav);
        NoPreloadViewPager content = main.findViewById(R.id.viewPager);
        NoPreloadViewPager background = main.findViewById(R.id.bg_view_pager);
        // Three tabs: the local tab at 0, followed by the two tabs the server sends.
        assertEquals(3, nav.getAdapter().getItemCount());
        assertEquals("我的", tab(nav, 0));
        assertEquals("首页", tab(nav, 1));
        assertEquals("儿歌", tab(nav, 2));
        // Both pagers start on index 1, the first server tab, not on the local tab at 0.
        assertTrue(AppRun.waitUntil(5000, () -> content.getCurrentItem() == 1 && background.getCurrentItem() == 1));
        assertTrue(AppRun.waitUntil(5000, () -> page(main, RecommendFragment.class) != null));
        assertEquals("NAV_HOME", page(main, RecommendFragment.class).getArguments().getString("code"));
        // The selected home tab's code is also published in a static field, and other screens can
        // read it from there.
        assertEquals("NAV_HOME", AppConstant.dredgeVipCardCode);

        // Moving focus, not clicking, is what switches the pages, and both pagers follow it.
        nav.findViewHolderForAdapterPosition(2).itemView.requestFocus();
        assertTrue(AppRun.waitUntil(5000, () -> content.getCurrentItem() == 2 && background.getCurrentItem() == 2));
        nav.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        assertTrue(AppRun.waitUntil(5000, () -> content.getCurrentItem() == 0 && page(main, MyFragment.class) != null));

        // a click opens the tab's own action with its code; the local tab has none and opens nothing
        nav.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A null result means the local tab's click started nothing.
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        nav.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent list = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(SongListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("NAV_SONG", list.getStringExtra("code"));
        assertEquals("NAV", list.getStringExtra("lastPage"));
    }

    /**
     * Reads the fill colour of the drawable's current state. Both sides are read from resources,
     * so the test never depends on the actual colour values.
     */
    private static int color(Drawable icon) {
        return ((GradientDrawable) icon.getCurrent()).getColor().getDefaultColor();
    }

    private static int color(MainActivity main, int drawable) {
        return color(main.getDrawable(drawable));
    }

    @Test
    public void aHiddenMyTabLeavesTheServerTabsAlone() {
        List<HomeNavigationData.NavigationItemBean> tabs;
        // VISIBILITY_MY is static, so it is restored in finally even when the request fails;
        // otherwise later tests would lose the local tab.
        AppConstant.VISIBILITY_MY = false;
        try {
            tabs = AppRun.await(new MainModel().requestNavData());
        } finally {
            AppConstant.VISIBILITY_MY = true;
        }
        // Two tabs with the home tab first shows that only the local tab was dropped and the
        // server list was left untouched.
        assertEquals(2, tabs.size());
        assertEquals("NAV_HOME", tabs.get(0).getCode());
    }

    @Test
    public void clockAndNetworkIconFollowTheServiceEvents() {
        MainActivity main = home();
        TextView time = main.findViewById(R.id.tv_time);
        ImageView net = main.findViewById(R.id.iv_net_state);
        // Blanks the clock so that the time check below can only pass once a fresh time has been
        // written.
        time.setText("");
        ServiceController<AAAService> service = Robolectric.buildService(AAAService.class).create();
        ConnectivityManager network = getApplication().getSystemService(ConnectivityManager.class);
        // Kept so that finally can restore the connected state for later tests.
        NetworkInfo connected = network.getActiveNetworkInfo();
        try {
            getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            // With the default connected network, netType becomes 1 and the icon shows the
            // wired-network selector's colour.
            assertTrue(AppRun.waitUntil(5000, () -> AppConstant.netType == 1));
            assertEquals(color(main, R.drawable.network_state_eth_selector), color(net.getDrawable()));
            // With no active network, the next broadcast should bring netType to 0 and show the
            // no-network icon.
            shadowOf(network).setActiveNetworkInfo(null);
            getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            assertTrue(AppRun.waitUntil(5000, () -> AppConstant.netType == 0));
            assertEquals(color(main, R.drawable.network_state_no_selector), color(net.getDrawable()));
            // Expects hours and minutes as two digits each, for example 09:05.
            assertTrue(AppRun.waitUntil(10000, () -> time.getText().toString().matches("\\d\\d:\\d\\d")));
        } finally {
            shadowOf(network).setActiveNetworkInfo(connected);
            getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            AppRun.waitUntil(0, () -> true);
            // Destroyed in finally so that the service stops reacting to broadcasts in later
            // tests.
            service.destroy();
        }
    }

    @Test
    public void aPushedMessagesBannerOpensItsActionAndCountsItReadOnce() {
        MainActivity main = home();
        // Seeds the unread counter at 3, so reading one message shows up as a drop to 2.
        YkSPUtil.putInt(getApplication(), "MESSAGE_OTHER", 3);
        DataBean message = new DataBean();
        message.setContent("新课上线");
        message.setActionType("OPEN_DETAIL");
        message.setAction("P001");
        // The activity receives the pushed message through the default EventBus; content, action
        // type and action decide what the banner opens.
        EventBus.getDefault().post(message);
        View banner = main.findViewById(R.id.mmv_message);
        assertTrue(AppRun.waitUntil(2000, () -> banner.getVisibility() == View.VISIBLE));
        // While the banner is showing, DPAD_CENTER acts on it. It opens the detail screen with the
        // action as its code, hides the banner and lowers the counter by exactly one.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent detail = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(DetailPlayerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P001", detail.getStringExtra("code"));
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(2, YkSPUtil.getInt(getApplication(), "MESSAGE_OTHER"));
    }
}

package cn.braletor.ott.education;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.braletor.dalnotra.edu.R;
import cn.braletor.ott.education.mvp.view.GuideActivity;
import cn.braletor.ott.education.utils.YkSPUtil;

import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host part, not a test (surefire leaves it out; README runs it by name): brings up
 * the stand-ins, starts the app from its manifest's application and launcher under Robolectric, lets the
 * main looper run the app's own flow and prints each screen it reaches with its visible texts, and a PNG
 * of it in target/screens/. First a first run (to the agreement, then "agree"), then a returning user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void firstRun() {
        AppRun.startStandIns();
        Activity protocol = follow(Robolectric.buildActivity(GuideActivity.class).setup().get(), 1);
        protocol.findViewById(R.id.tv_agree).performClick();
        follow(protocol, 1);
    }

    @Test
    public void returningUser() {
        AppRun.startStandIns();
        YkSPUtil.put(getApplication(), "installLogin", "1");
        follow(Robolectric.buildActivity(GuideActivity.class).setup().get(), 1);
    }

    /** Shows the screen, then each screen the app opens from it, up to `hops` more. */
    private static Activity follow(Activity activity, int hops) {
        for (int hop = 0; ; hop++) {
            AppRun.waitUntil(3000, () -> false);
            show(activity);
            Intent next = null;
            for (long end = System.currentTimeMillis() + 30000; next == null && hop < hops
                    && System.currentTimeMillis() < end; ) {
                AppRun.waitUntil(200, () -> false);
                next = shadowOf(getApplication()).getNextStartedActivity();
            }
            if (next == null) {
                return activity;
            }
            try {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + " " + texts);
        try {
            root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1920, 1080);
            Bitmap bitmap = Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  picture: " + png.getPath());
        } catch (Throwable e) {
            System.out.println("  no picture: " + e);
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

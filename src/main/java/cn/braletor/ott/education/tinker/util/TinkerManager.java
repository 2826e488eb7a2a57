/*
 * Sets up Tinker for the application. setTinkerApplicationLike stores the ApplicationLike that the
 * crash handler and setUpgradeRetryEnable read, so it has to be called before them.
 * initFastCrashProtect chains a handler that drops a loaded patch when the app crashes soon after
 * start. installTinker installs Tinker with the default reporters, listener, result service and
 * upgrade patcher at most once, then records the loaded patch's version number.
 */
package cn.braletor.ott.education.tinker.util;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

import java.util.HashMap;

import cn.braletor.ott.education.AppConstant;

public class TinkerManager {

    /** 补丁包 package_meta 中记录补丁号的键 */
    public static final String PATCH_VERSION_KEY = "patchVersion";
    /** 启动后这段时间内崩溃视为补丁导致，清除补丁 */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private static ApplicationLike applicationLike;
    /**
     * Guards installTinker so a second call does nothing.
     */
    private static boolean isInstalled;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static void initFastCrashProtect() {
        // The earlier handler is kept and called afterwards, so the normal crash handling still
        // runs after the patch is cleaned.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                // The patch is only removed when one is loaded and the crash comes within
                // QUICK_CRASH_ELAPSE of start: a crash 4 s after start cleans it, one after 12 s
                // does not.
                if (applicationLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)
                        && SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                    TinkerApplicationHelper.cleanPatch(applicationLike);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            return;
        }
        TinkerInstaller.install(appLike,
                new DefaultLoadReporter(appLike.getApplication()),
                new DefaultPatchReporter(appLike.getApplication()),
                new DefaultPatchListener(appLike.getApplication()),
                DefaultTinkerResultService.class,
                new UpgradePatch());
        isInstalled = true;
        HashMap<String, String> configs = TinkerApplicationHelper.getPackageConfigs(appLike);
        // A missing or non-numeric patchVersion leaves recentlyPatchVersion unchanged; surrounding
        // spaces are trimmed before parsing.
        if (configs != null && configs.get(PATCH_VERSION_KEY) != null) {
            try {
                AppConstant.recentlyPatchVersion = Integer.parseInt(configs.get(PATCH_VERSION_KEY).trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}

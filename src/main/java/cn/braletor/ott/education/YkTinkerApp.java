/*
 * Application entry point that lets Tinker's loader start up before handing control to the named
 * application class.
 */
package cn.braletor.ott.education;

import com.tencent.tinker.loader.app.TinkerApplication;

public class YkTinkerApp extends TinkerApplication {
    public YkTinkerApp() {
        super(15, "cn.braletor.ott.education.base.DalnotraApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}

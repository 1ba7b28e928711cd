/*
 * Sets up process-wide services at startup: it registers the main activity class and the server
 * host address as app resources, then initializes QQ login, the Youdao SDK and the LitePal
 * database.
 */
package com.valberix.guide;

import com.valberix.baselib.app.BaseApplication;
import com.valberix.qq.QQLoginManager;
import com.youdao.sdk.app.YouDaoApplication;

import org.litepal.LitePal;

public class TourGuideApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        createAppContexts();

        QQLoginManager.init(this);

        YouDaoApplication.init(this, "YOUR_YOUDAO_APP_KEY");

        //数据库初始化
        LitePal.initialize(this);
    }

    private void createAppContexts() {
        setAppResource("AppContext_main_activity", MainActivity.class);
        // The system property tourguide.host overrides this when set; otherwise the default
        // address on port 80 is used.
        setAppResource("AppContext_host_addr", System.getProperty("tourguide.host", "203.0.113.10:80"));
    }
}

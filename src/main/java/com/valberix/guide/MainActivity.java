/*
 * Hosts the main screen. It installs MainPage_ as the root fragment, then one second later on the
 * UI thread requests location permissions and starts a single location fix. If a user is logged
 * in, it also refreshes that user's profile asynchronously. Fragment transitions use the custom
 * animations below.
 */
package com.valberix.guide;

import android.os.Bundle;

import com.valberix.baselib.gui.page.CheckPermissionsPageActivity;
import com.valberix.baselib.task.ThreadUtility;
import com.valberix.guide.locate.AMapLocateHelper;
import com.valberix.guide.model.AccountRequest;
import com.valberix.guide.pages.MainPage_;
import com.valberix.guide.tasks.LoginRegisterTask;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends CheckPermissionsPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadRootPage(new MainPage_());

        // These run 1000 ms after creation rather than inline. The location start follows
        // checkPermissions in the same callback, without waiting for the permission result.
        ThreadUtility.postOnUiThreadDelayed(() -> {
            checkPermissions(AMapLocateHelper.NEEDS_PERMISSIONS);
            AMapLocateHelper.getInstance(MainActivity.this).startLocateOnce(null);
        }, 1000);

        //刷新用户信息
        if (AccountRequest.isLoggedIn()) {
            // The call is skipped when nobody is logged in, because getCurrentUser is only read
            // inside this check.
            LoginRegisterTask.getUserInfoAsync(false, AccountRequest.getCurrentUser().getUserId(), null);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {

        return new FragmentAnimator(R.anim.h_fragment_enter, R.anim.h_fragment_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_pop_exit);
    }

}

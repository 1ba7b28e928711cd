// Stand-in for the translation SDK's Auth: the offline-translation authorisation check. Nothing
// here can authorise, so it always refuses.
package com.youdao.sdk.app;

public class Auth {

    public static boolean isOfflineAuth() {
        return false;
    }
}

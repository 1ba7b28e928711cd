/*
 * Serializable account data for a user, including the login token, phone and invite code. Two
 * getters derive their values: the display name falls back to the user name, and the picture
 * address is expanded to a full URL.
 */
package com.valberix.guide.model.beans;

import android.text.TextUtils;

import com.valberix.baselib.net.interfaces.AbsHttpClient;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String nickname;
    private String userPic;
    private int userId;
    private String userName;
    private int freetimes;
    private String phone;
    private String inviteCode;
    private String loginToken;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        // Null or empty nickname falls back to userName; for example, nickname "" with userName
        // "guest01" returns "guest01". userName has no getter, so this is its only read.
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserPic() {
        // Non-empty values are expanded through createUrl on each read; null or empty is returned
        // as stored.
        if(!TextUtils.isEmpty(userPic))
            return AbsHttpClient.createUrl(userPic);
        return userPic;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getFreetimes() {
        return freetimes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFreetimes(int freetimes) {
        this.freetimes = freetimes;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }
}

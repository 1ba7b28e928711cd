/*
 * Groups small event classes that carry data between parts of the app: a login flag, a favorite
 * view point paired with a play flag, and a delete signal.
 */
package com.valberix.guide.events;

import com.valberix.guide.model.beans.FavoriteViewPoint;

public class Events {

    public static class OnAccountLoginEvent {
        boolean isLogin = false;

        public OnAccountLoginEvent(boolean isLogin) {
            this.isLogin = isLogin;
        }

        public boolean isLogin() {
            return isLogin;
        }
    }

    public static class OnViewFavoritePlayClickedEvent {
        final FavoriteViewPoint favoriteViewPoint;
        final boolean play;

        public OnViewFavoritePlayClickedEvent(FavoriteViewPoint favoriteViewPoint, boolean play) {
            this.favoriteViewPoint = favoriteViewPoint;
            this.play = play;
        }

        public FavoriteViewPoint getFavoriteViewPoint() {
            return favoriteViewPoint;
        }

        public boolean isPlay() {
            return play;
        }
    }

    /**
     * Has no fields; the type alone carries the signal.
     */
    public static class OnViewFavoriteDeleteEvent {}
}

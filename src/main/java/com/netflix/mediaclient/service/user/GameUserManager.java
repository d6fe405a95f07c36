/*
 * Declares an agent contract for reading the account's profiles and the current one, and for
 * starting login, logout and profile selection, each of which reports its outcome later through a
 * Callback. SimpleCallback gives each Callback method an empty body, so callers can extend it and
 * override only the result they need.
 */
package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.android.app.Status;
import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

public interface GameUserManager extends Agent {
    UserProfile[] getAllProfiles();

    UserProfile getCurrentProfile();

    void login(String login, String password, Callback callback);

    void logout(Callback callback);

    void selectProfile(String profileId, String profileKey, Callback callback);

    /**
     * Any result that a subclass does not override is dropped without a status check.
     */
    abstract class SimpleCallback implements Callback {
        @Override
        public void onLoginComplete(Status status, String first, String second) {
        }

        @Override
        public void onLogoutComplete(Status status, String message) {
        }

        @Override
        public void onProfileChangeComplete(Status status, String first, String second) {
        }
    }

    /**
     * Receives the results of login, logout and profile switches. GameUserManagerAgent checks it for
     * null before each call.
     */
    public interface Callback {
        void onLoginComplete(Status status, String first, String second);

        void onLogoutComplete(Status status, String message);

        void onProfileChangeComplete(Status status, String first, String second);
    }
}

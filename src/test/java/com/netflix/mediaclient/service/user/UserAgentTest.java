/*
 * Exercises UserAgent through UserWorld, whose lists and blobs the tests read: mslRequests and
 * networkRequests for what was sent, results for callback outcomes, ui for screens asked for, the
 * sso and logout blobs, and stored preferences. The tests cover password and SSO login, SSO token
 * creation and renewal, every logout reason, shared-logout checks, online and offline profile
 * switches, switch failures, and restoring a saved user at start. Each reply goes through w.reply
 * to a request taken from w.lastMsl or w.networkRequests, and its effect is asserted right after.
 * Tests that loop over cases build a new UserWorld per case, so no state carries over.
 */
package com.netflix.mediaclient.service.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.netflix.mediaclient.service.user.e.ProfileSwitchRequest;
import com.netflix.mediaclient.service.msl.e.MslReply;
import com.netflix.nfgsdk.internal.storage.NgpStoreApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {
    private final UserWorld w = new UserWorld();

    /**
     * Store blob holding only an SSO token, the state each SSO step starts from.
     */
    private static NgpStoreApi.NgpSsoStoreBlob ssoBlob(String token) {
        NgpStoreApi.NgpSsoStoreBlob blob = new NgpStoreApi.NgpSsoStoreBlob();
        blob.ssoToken = token;
        return blob;
    }

    @Test
    public void passwordLoginKeepsTheAccountAndRetriesAFailureOnce() throws Exception {
        // After a password sign-in, the account's two profiles are kept and the logged-in
        // preference is set. MSL uses TEMP_PROFILE_ID because no profile has been picked yet.
        assertTrue(w.agent.isReady());
        w.signIn();
        assertEquals(Arrays.asList("login OK OWNER"), w.results);
        assertEquals(2, w.agent.getAllProfiles().length);
        assertTrue(com.netflix.mediaclient.util.PreferenceUtils.getBoolean(w.context, "nf_user_status_loggedin"));
        assertEquals("TEMP_PROFILE_ID", w.agent.getMSLUserCredentialRegistry().getMslUserId());

        w.results.clear();
        w.agent.loginUser("a@b.c", "bad", w.callback);
        // The first INCORRECT_PASSWORD reply reports nothing and sends the login again; only the
        // reply to that retry reaches the callback, with no profile.
        w.reply(w.lastMsl(), "{\"data\":{\"ngpLogin\":{\"cause\":\"INCORRECT_PASSWORD\"}}}");
        assertTrue(w.results.isEmpty());
        w.reply(w.lastMsl(), "{\"data\":{\"ngpLogin\":{\"cause\":\"INCORRECT_PASSWORD\"}}}");
        assertEquals(Arrays.asList("login USER_SIGNIN_FAILURE_INCORRECT_PASSWORD null"), w.results);
    }

    @Test
    public void eachLoginCauseHasItsStatus() throws Exception {
        // Pairs of server cause and expected status code. The lower-case incorrect_password still
        // maps, and an unknown or missing cause falls to USER_SIGNIN_FAILURE_DEFAULT.
        String[][] cases = {{"INCORRECT_USER_LOGIN_ID", "USER_SIGNIN_FAILURE_INCORRECT_USER_LOGIN_ID"},
                {"incorrect_password", "USER_SIGNIN_FAILURE_INCORRECT_PASSWORD"},
                {"INACTIVE_SUBSCRIPTION", "USER_SIGNIN_FAILURE_INACTIVE_SUBSCRIPTION"}, {"THROTTLING", "USER_SIGNIN_THROTTLED"},
                {"INELIGIBLE", "USER_SIGNIN_FAILURE_INELIGIBLE"}, {"APP_UPDATE_REQUIRED", "NGP_ACCESS_APP_UPDATE_REQUIRED"},
                {"INCORRECT_PHONE_NUMBER", "NGP_LOGIN_INCORRECT_PHONE_NUMBER"}, {"UNKNOWN_ERROR", "NGP_LOGIN_UNKNWON_ERROR"},
                {"SOMETHING_NEW", "USER_SIGNIN_FAILURE_DEFAULT"}, {null, "USER_SIGNIN_FAILURE_DEFAULT"}};
        for (String[] c : cases) {
            List<String> got = new ArrayList<>();
            // The request is built straight from UserRequestFactory and answered through MslReply
            // with no agent involved; each case gets its own list.
            Object request = com.netflix.mediaclient.service.user.e.UserRequestFactory.createLoginRequest(
                    new LoginCredentials("a", "b", AvatarSize.SIZE_320, (byte) 0), new EmptyMslUserCredentialRegistry(),
                    (account, status) -> got.add(status.getStatusCode().name()));
            // A cause-less reply without an account is a failure too, reported once.
            MslReply.deliver(request, c[0] == null ? "{\"data\":{\"ngpLogin\":{}}}" : "{\"data\":{\"ngpLogin\":{\"cause\":\"" + c[0] + "\"}}}");
            assertEquals(Arrays.asList(c[1]), got);
        }
    }

    @Test
    public void ssoLoginUsesTheStoredTokenAndFallsBackToThePasswordScreen() throws Exception {
        // With no stored token, the flow goes to the password screen.
        w.agent.startSsoFlow();
        assertEquals(Arrays.asList("showLoginPasswordUi"), w.ui);

        w.ui.clear();
        w.sso = ssoBlob("T1");
        w.agent.startSsoFlow();
        // An invalid token is removed from the store and the password screen is shown. An
        // INELIGIBLE cause with a localized message opens the error screen instead.
        w.reply(w.lastMsl(), "{\"data\":{\"ngpSSOLogin\":{\"cause\":\"TOKEN_INVALID\"}}}");
        assertEquals(Arrays.asList("showLoginPasswordUi"), w.ui);
        assertNull(w.sso.ssoToken);

        w.ui.clear();
        w.sso = ssoBlob("T2");
        w.agent.startSsoFlow();
        w.reply(w.lastMsl(), "{\"data\":{\"ngpSSOLogin\":{\"cause\":\"INELIGIBLE\",\"localizedString\":{\"value\":\"Nope\"}}}}");
        assertEquals(1, w.ui.size());
        assertTrue(w.ui.get(0).startsWith("launchErrorActivityForStatus"));

        w.ui.clear();
        w.sso = ssoBlob("T3");
        w.agent.startSsoFlow();
        // A reply with an account opens the profile gate with reason ssoTokenSignIn and loads the
        // account's two profiles.
        w.reply(w.lastMsl(), "{\"data\":{\"ngpSSOLogin\":{\"account\":" + UserWorld.ACCOUNT + "}}}");
        assertEquals(Arrays.asList("showProfileGate ssoTokenSignIn"), w.ui);
        assertEquals(2, w.agent.getAllProfiles().length);
    }

    @Test
    public void ssoTokenIsCreatedWhenMissingAndRenewedWhenStored() throws Exception {
        // With no stored token, the sync asks for a new one and stores it with this package as
        // writer; once a token is stored, the sync renews it instead.
        w.agent.getSsoTokenSync().syncSsoToken();
        w.reply(w.lastMsl(), "{\"data\":{\"createSSOToken\":\"NEW\"}}");
        assertEquals("NEW", w.sso.ssoToken);
        assertEquals(w.context.getPackageName(), w.sso.writer);

        w.agent.getSsoTokenSync().syncSsoToken();
        w.reply(w.lastMsl(), "{\"data\":{\"renewSSOToken\":{\"ssoToken\":\"RENEWED\"}}}");
        assertEquals("RENEWED", w.sso.ssoToken);

        // A rejected token is dropped and a new one asked for.
        int sent = w.mslRequests.size();
        w.agent.getSsoTokenSync().syncSsoToken();
        w.reply(w.lastMsl(), "{\"data\":{\"renewSSOToken\":{\"reason\":\"TOKEN_INVALID\"}}}");
        assertNull(w.sso.ssoToken);
        // sent was counted before this sync: the renew is one request, and the create sent after
        // the rejection is the second.
        assertEquals(sent + 2, w.mslRequests.size());
        w.reply(w.lastMsl(), "{\"data\":{\"createSSOToken\":\"FRESH\"}}");
        assertEquals("FRESH", w.sso.ssoToken);
    }

    @Test
    public void everyLogoutResetsTheUserAndOnlyNonSharedOnesAreRecorded() throws Exception {
        // A new world is built for each reason. UserInitiated, SharedLogout and MSL have their own
        // calls, and every other reason goes through requestNgpAccessLogout.
        for (UserAgent.LogoutReason reason : UserAgent.LogoutReason.values()) {
            UserWorld u = new UserWorld();
            u.signInAsKid();
            assertTrue(u.agent.isUserLoggedIn());
            u.results.clear();
            if (reason == UserAgent.LogoutReason.UserInitiated) u.agent.logoutUser(u.callback);
            else if (reason == UserAgent.LogoutReason.SharedLogout) u.agent.requestSharedLogout();
            else if (reason == UserAgent.LogoutReason.MSL) u.agent.requestMslLogout();
            else u.agent.requestNgpAccessLogout(reason);
            // An MSL logout sends no network request; each other reason sends exactly one logout
            // request, which is answered here.
            if (reason != UserAgent.LogoutReason.MSL) {
                assertEquals(1, u.networkRequests.size());
                u.reply(u.networkRequests.get(0), "{\"data\":{\"ngpLogout\":{\"message\":\"bye\"}}}");
            }
            UserWorld.idle();
            assertFalse(reason.name(), u.agent.isUserLoggedIn());
            // Every reason clears the login, the profiles, the MSL user and the stored profiles.
            // Only UserInitiated reports "logout OK" to the callback, and a logout blob is written
            // for every reason except SharedLogout.
            assertNull(u.agent.getAllProfiles());
            assertTrue(u.mslLoggedOut);
            assertNull(u.pref("useragent_userprofiles_data"));
            assertTrue(u.results.contains("loggedOut " + reason));
            assertEquals(reason == UserAgent.LogoutReason.UserInitiated, u.results.contains("logout OK"));
            assertEquals(reason.name(), reason != UserAgent.LogoutReason.SharedLogout, u.logout != null);
        }
    }

    // After an MSL logout and a sign-in with the stored token, a logout is sent again.
    @Test
    public void aLogoutAfterAnMslLogoutAndAnSsoSignInIsSent() throws Exception {
        // The profile switch reply completes the sign-in, which is checked just before the logout;
        // sent holds the request count, so exactly one new request is expected.
        w.signInAsKid();
        w.agent.requestMslLogout();
        UserWorld.idle();
        w.sso = ssoBlob("T");
        w.agent.startSsoFlow();
        w.reply(w.lastMsl(), "{\"data\":{\"ngpSSOLogin\":{\"account\":" + UserWorld.ACCOUNT + "}}}");
        w.agent.selectProfile("OWNER", null, w.callback);
        w.reply(w.lastMsl(), "{\"data\":{\"ngpProfileSwitch\":{\"id\":\"G2\",\"loggingId\":\"L2\"}}}");
        assertTrue(w.agent.isUserLoggedIn());
        int sent = w.networkRequests.size();
        w.agent.logoutUser(w.callback);
        assertEquals(sent + 1, w.networkRequests.size());
    }

    @Test
    public void sharedLogoutIsServicedOnceAndOnlyForAnotherAppsNewerLogout() throws Exception {
        // Answers from each check, in call order.
        List<Boolean> answers = new ArrayList<>();
        UserAgent.SharedLogoutCheckCallback check = answers::add;
        w.logout = new NgpStoreApi.LogoutStoreBlob();
        w.logout.writer = "other.game";
        w.logout.sharedSignOutTime = System.currentTimeMillis() - 1000;
        // Another app's logout from a second ago is serviced by the first check only; the second
        // check of the same logout answers false.
        w.agent.performSharedLogoutCheck(check);
        w.agent.performSharedLogoutCheck(check);
        // The 5 ms pause makes the next sign-out time later than the one already serviced. Written
        // by this package that time is refused, and the same time from another app is accepted.
        Thread.sleep(5);
        w.logout.sharedSignOutTime = System.currentTimeMillis();
        w.logout.writer = w.context.getPackageName();
        w.agent.performSharedLogoutCheck(check);
        w.logout.writer = "other.game";
        w.agent.performSharedLogoutCheck(check);
        UserWorld.idle();
        assertEquals(Arrays.asList(true, false, false, true), answers);

        // A login marks every earlier shared logout as serviced.
        answers.clear();
        // A shared logout 1 ms old is no longer serviced after loginUser, even though the login
        // gets no reply here.
        w.logout.sharedSignOutTime = System.currentTimeMillis() - 1;
        w.agent.loginUser("a@b.c", "pw", null);
        w.agent.performSharedLogoutCheck(check);
        UserWorld.idle();
        assertEquals(Arrays.asList(false), answers);
    }

    @Test
    public void onlineProfileSwitchTakesTheServersIds() throws Exception {
        // Signing in as the kid profile switches online: the gamer profile id G1 is kept in the
        // stored profile data, and MSL now uses KID.
        w.signInAsKid();
        assertTrue(w.results.containsAll(Arrays.asList("select OK KID", "signedIn true")));
        assertEquals("KID", w.agent.getCurrentProfileGuid());
        assertEquals("G1", w.agent.getCurrentProfile().getGamerProfileId());
        assertEquals(UserAgent.UserState.SignedIn, w.agent.getUserState());
        assertEquals("KID", w.agent.getMSLUserCredentialRegistry().getMslUserId());
        assertTrue(w.mslUsers.contains("KID"));
        assertTrue(w.pref("useragent_userprofiles_data").contains("G1"));
    }

    @Test
    public void offlineProfileSwitchChecksTheCachedPin() throws Exception {
        w.signInAsKid();
        // Removing the active network makes the switches below offline; none of them sends an MSL
        // request, as the count check shows.
        Shadows.shadowOf((ConnectivityManager) w.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        w.results.clear();
        int sent = w.mslRequests.size();
        // In order: PIN 0000 is refused, 1234 matches the cached PIN and switches, and OWNER fails
        // with its offline ids missing; the callback reports KID each time.
        w.agent.selectProfile("KID", "0000", w.callback);
        w.agent.selectProfile("KID", "1234", w.callback);
        w.agent.selectProfile("OWNER", null, w.callback);
        UserWorld.idle();
        assertEquals(sent, w.mslRequests.size());
        assertEquals(Arrays.asList("select PROFILE_ACCESS_PIN_INCORRECT KID", "signedIn false", "select OK KID", "signedIn true",
                "select SWITCH_PROFILE_OFFLINE_IDS_MISSING KID", "signedIn false"), w.results);
        assertEquals("1234", new ProfilePinCache(w.context).getPin("KID"));
    }

    @Test
    public void profileSwitchFailuresRefreshTheAccountOrLogOut() throws Exception {
        // Columns are the server reason, the expected status, and the outcome: a refresh-account
        // request, a logout, or staying signed in. PASSPORT_INVALID appears twice and stays signed
        // in only while MSL still has the user.
        String[][] cases = {{"CUSTOMER_NOT_FOUND", "CUSTOMER_NOT_FOUND", "refresh"},
                {"AUTHORIZATION_FAILURE", "NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR", "logout"},
                {"PASSPORT_INVALID", "MSL_SWITCH_PROFILE_FAILED", "stay"}, {"PASSPORT_INVALID", "MSL_SWITCH_PROFILE_FAILED", "logout"}};
        for (String[] c : cases) {
            UserWorld u = new UserWorld();
            u.signInAsKid();
            // In logout cases, MSL is left without users before the switch.
            if (c[2].equals("logout")) u.mslUsers.clear();
            u.results.clear();
            u.agent.selectProfile("OWNER", null, u.callback);
            Object request = u.lastMsl();
            assertTrue(request instanceof ProfileSwitchRequest);
            u.reply(request, "{\"data\":{\"ngpProfileSwitch\":{\"reason\":\"" + c[0] + "\"}}}");
            assertTrue(c[0], u.results.toString().contains("select " + c[1] + " "));
            // Only CUSTOMER_NOT_FOUND leaves a RefreshAccountRequest as the latest MSL request,
            // and only the logout cases end signed out.
            assertEquals(c[0], c[2].equals("refresh"), u.lastMsl() instanceof com.netflix.mediaclient.service.user.e.RefreshAccountRequest);
            assertEquals(c[0], c[2].equals("logout"), !u.agent.isUserLoggedIn());
        }
    }

    @Test
    public void aSavedUserIsRestoredAndRefreshedAtStartOnlyWhileMslKnowsIt() throws Exception {
        w.signInAsKid();
        // A second world, given KID, restores the kid profile saved by the first world and sends
        // an account refresh at start.
        UserWorld known = new UserWorld(true, "KID");
        assertEquals("KID", known.agent.getCurrentProfileGuid());
        Object refresh = known.lastMsl();
        assertTrue(refresh instanceof com.netflix.mediaclient.service.user.e.RefreshAccountRequest);
        // The refresh reply appends a profile NEW to ACCOUNT's list, so two profiles become three
        // while the current profile keeps G1.
        known.reply(refresh, "{\"data\":{\"account\":" + UserWorld.ACCOUNT.replace("]}", ",{\"guid\":\"NEW\"}]}") + "}}");
        assertTrue(known.agent.isReady());
        assertEquals(3, known.agent.getAllProfiles().length);
        assertEquals("G1", known.agent.getCurrentProfile().getGamerProfileId());
        assertTrue(known.ui.contains("showProfileGate currentProfilePinLocked"));

        // Without KID the saved user is not restored: the agent is still ready but has no current
        // profile, and the stored current id is removed.
        UserWorld unknown = new UserWorld(true);
        assertTrue(unknown.agent.isReady());
        assertNull(unknown.agent.getCurrentProfile());
        assertNull(unknown.pref("useragent_current_profile_id"));
    }
}

package com.netflix.mediaclient.service.user;

import com.netflix.mediaclient.service.Agent;
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;

/**
 * Interface for user agent; responsible for the user authorization and authentication.
 *
 */
public interface UserAgent extends Agent {
    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant that
     * implementations and callers share.
     */
    String NAME = "user";

    // User state
    enum UserState {
        /**
         * The declaration order fixes each state's ordinal(), so reordering these changes
         * ordinal() and compareTo() results.
         */
        NotSignedIn,
        SignedIn,
        SignedInForceSelectProfile,
    }

    // Placeholder profile id
    public static final String TEMP_PROFILE_ID = "TEMP_PROFILE_ID";

    /**
     * A reason for Log out
     *
     */
    enum LogoutReason {
        /**
         * Each value string currently equals its constant's name, but it is stored separately, so
         * renaming a constant leaves getValue() unchanged.
         */
        UserInitiated("UserInitiated"),
        NgpAccessDeniedLogout("NgpAccessDeniedLogout"),
        NgpAccessDeniedLogoutSuggested("NgpAccessDeniedLogoutSuggested"),
        MSL("MSL"),
        SharedLogout("SharedLogout");

        /**
         * This is set once per constant and never reassigned. Each constant is a single shared
         * instance, so the value is the same everywhere.
         */
        private final String value;

        /**
         * Enum constructors are implicitly private, so only the constants listed above can create
         * a LogoutReason.
         */
        LogoutReason(final String value) {
            this.value = value;
        }
        /**
         * This returns the stored string rather than name(). Keep callers on this method if the
         * value must survive a rename.
         */
        public final String getValue() {
            return this.value;
        }
    }

    /**
     * The type of auth failure.
     */
    enum AuthFailureError {
        /**
         * Switches over these constants must be updated when a constant is added.
         */
        MATURITY_PIN,
        PREVIEW_CONTENT_PIN,
    }

    /**
     * Set the listener for notifications sent by user status changes.
     * @param callback the listener
     */

    void setListener(UserStatusListener callback);

    /**
     * What is the current language of the App?
     *
     * @return the current app language
     *
     */
    String getCurrentAppLanguage();

    /**
     * Is the user logged in?
     *
     * @return true if signed in, false otherwise
     */
    boolean isUserLoggedIn();

    /**
     * Returns user state
     */
    UserState getUserState();

    /**
     * Get the currently-selected profile.
     */
    UserProfile getCurrentProfile();

    /**
     * Is the current profile activated?
     * @return True if the current profile is activated, False otherwise.
     */
    boolean isCurrentProfileActivated();

    /**
     * Get all profiles for the currently-logged in account.
     *
     * @return all profiles for this user
     */
    UserProfile [] getAllProfiles();

    /**
     * Return currently selected profile GUID as string
     */
    String getCurrentProfileGuid();

    /**
     * Select a user profile.
     *
     * @param profileGuid the profile GUID.
     * @param profileRestrictedPin maturity PIN or null
     * @param callback to receive result
     *
     */
    void selectProfile(String profileGuid, String profileRestrictedPin, UserAgentCallback callback);

    /**
     * X509 access for user
     *
     * @return the user credential's keystore
     */
    @Deprecated
    com.netflix.mediaclient.service.webclient.UserCredentialRegistry getUserCredentialRegistry();

    /**
     * X509 access for user
     *
     * @param userDir the user directory
     * @return the user credential's keystore
     */
    @Deprecated
    com.netflix.mediaclient.service.webclient.UserCredentialRegistry getUserCredentialRegistry(
            String userDir);

    /**
     * UserCredentialRegistry for MSL
     *
     * @return the MSLUserCredentialRegistry
     */
    MSLUserCredentialRegistry getMSLUserCredentialRegistry();

    /**
     * UserCredentialRegistry for MSL
     *
     * @param userDir the user directory
     * @return the MSLUserCredentialRegistry
     */
    MSLUserCredentialRegistry getMSLUserCredentialRegistry(
            String userDir);

    /**
     * Starts the SSO flow.
     */
    void startSsoFlow();

    /**
     * One time delete of the user data.
     */
    boolean oneTimeDeleteUserData();

    /**
     * Log in user.
     *
     * @param login user login
     * @param password user password
     * @param callback where the response will flow
     */
    void loginUser(String login, String password,
                   UserAgentCallback callback);

    /**
     * Log out user
     *
     * @param callback receives the result of the logout request.
     */
    void logoutUser(UserAgentCallback callback);

    /**
     * A nested interface is implicitly public and static, so it can be implemented without a
     * UserAgent instance.
     */
    interface SharedLogoutCheckCallback {
        /**
         * Callback for shared logout check and results
         * @param result Result of the check.
         */
        void onSharedLogoutCheckDone(boolean result);
    }

    /**
     * Perform a shared logout check.
     * @param callback App will get the result of the shared logout check.
     */
    void performSharedLogoutCheck(final SharedLogoutCheckCallback callback);

    /**
     * Start a shared logout request.
     */
    void requestSharedLogout();

    /**
     * Requests an MSL logout.
     */
    public void requestMslLogout();

    /**
     * Initiates NgpAccess denied logout process from user agent.
     * @param status the logout reason
     */
    public void requestNgpAccessLogout(final LogoutReason status);
}

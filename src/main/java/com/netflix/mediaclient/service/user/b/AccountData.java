/*
 * Holds an account's owner GUID, its profile list and a user built from the primary profile, and
 * picks the account action to run at startup. actionFor reads the startup profile id from the user
 * data store. A blank id leads to the non-member action. An id that MSL holds a user id token for
 * leads to KnownToMslAction. Any other id goes to NotKnownToMslAction, which gets the id as its
 * owner GUID. Each branch also records a user state string with DebugEventLogger.
 */
package com.netflix.mediaclient.service.user.b;

import com.netflix.mediaclient.service.user.UserDataStore;
import com.netflix.mediaclient.service.webclient.model.leafs.game.Profile;
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile;
import com.netflix.mediaclient.util.StringUtils;

import java.util.List;

public final class AccountData {
  private String ownerGuid;
  private List<UserProfile> profiles;
  private com.netflix.mediaclient.service.webclient.model.leafs.UserImpl user;

  public AccountData() {}

  /**
   * Converts the profiles with HkdfGenerator.toUserProfiles. If a primary profile is found, it
   * builds user from that profile's GUID and name; otherwise user stays null.
   */
  public AccountData(String ownerGuid, List<Profile> profileList) {
    this.ownerGuid = ownerGuid;
    profiles = com.netflix.mediaclient.service.webclient.model.leafs.game.HkdfGenerator.toUserProfiles(profileList, ownerGuid);
    UserProfile userProfile = getPrimaryProfile();
    if (userProfile != null)
      user = new com.netflix.mediaclient.service.webclient.model.leafs.UserImpl(userProfile.getProfileGuid(),
          userProfile.getProfileName());
  }

  // Picks the action that matches the state of the current account.
  public static AccountAction actionFor(com.netflix.mediaclient.service.ServiceProvider serviceManager,
      UserDataStore networkResponse) {
    String str = networkResponse.getStartupProfileId();
    // A blank id skips both MSL branches and falls through to the NonMemberAction return at the
    // end of the method.
    if (StringUtils.isBlank(str))
      com.netflix.mediaclient.service.DebugEventLogger.setUserState("nonMember");
    else if (serviceManager.getAgent(com.netflix.mediaclient.service.msl.MslAgent.class).hasUserIdToken(str)) {
      com.netflix.mediaclient.service.DebugEventLogger.setUserState("knownToMsl");
      return new KnownToMslAction(serviceManager);
    } else {
      com.netflix.mediaclient.service.DebugEventLogger.setUserState("notKnownToMsl");
      // The startup profile id becomes the owner GUID that NotKnownToMslAction later compares with
      // MSL's cached user data.
      return new NotKnownToMslAction(serviceManager, str);
    }
    return new NonMemberAction(serviceManager);
  }

  public final com.netflix.mediaclient.service.webclient.model.leafs.UserImpl getUser() {
    return user;
  }

  public final String getOwnerGuid() {
    return ownerGuid;
  }

  /**
   * Returns the first non-null profile flagged as primary, or null when the list is null, empty or
   * has no such profile.
   */
  public final UserProfile getPrimaryProfile() {
    if (profiles != null && profiles.size() > 0)
      for (UserProfile userProfile : profiles) {
        if (userProfile != null && userProfile.isPrimaryProfile())
          return userProfile;
      }
    return null;
  }

  public final List<UserProfile> getProfiles() {
    return profiles;
  }

  public final String toString() {
    // Puts each profile on its own line followed by a comma; a null profile list gives an empty
    // bracket pair.
    String str = "AccountData{ownerGuid='" + this.ownerGuid + '\'' + ", user=" + this.user
        + ", userProfiles=[\n";
    if (this.profiles != null) {
      for (UserProfile userProfile : this.profiles) {
        str = str + userProfile + ",\n";
      }
    }
    return (str + "]}");
  }
}

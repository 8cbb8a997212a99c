/*
 * Extends the shared configuration properties so that a fixed set of service keys resolves to full
 * endpoint URLs. The constructor fills a key-to-path table once. getProperty then looks a key up
 * in that table and, on a hit, puts the base value stored under the USER property in front of the
 * path. Any other key goes straight to the parent lookup. Callers ask for an endpoint by key and
 * never assemble the URL themselves.
 */
package com.fenvovel.user;

import com.fenvovel.foundation.util.ConfigProperties;

import java.util.HashMap;

public class UserServiceConfig extends ConfigProperties {

    /**
     * Maps a property key to an endpoint path relative to the USER base; written only by
     * initRetrieveUrl during construction and only read by getProperty afterwards.
     */
    private final HashMap<String, String> retrieveUrlHashMap = new HashMap<String, String>();

    public UserServiceConfig() {
        // The table has to be filled before any getProperty call can find a path, so it is
        // populated in the constructor rather than on first use.
        initRetrieveUrl();
    }

    /**
     * Registers the endpoint paths. Keys with the service.user.cloud prefix and keys with the
     * applinks.group prefix share this one table and the same USER base; putting a key that is
     * already present would replace its path.
     */
    private void initRetrieveUrl() {
        retrieveUrlHashMap.put("service.user.cloud.register.url", "/user/v6/identity/register");
        retrieveUrlHashMap.put("service.user.cloud.batch.register.url", "/user/v6/identity/batch_register");
        retrieveUrlHashMap.put("service.user.cloud.login.url", "/user/v6/identity/login");
        retrieveUrlHashMap.put("service.user.cloud.registerLogin.url", "/user/v6/identity/register_login");
        retrieveUrlHashMap.put("service.user.cloud.addCredentials.url", "/user/v6/identity/add_credentials");
        retrieveUrlHashMap.put("service.user.cloud.removeCredentials.url", "/user/v6/identity/remove_credentials");
        retrieveUrlHashMap.put("service.user.cloud.logout.url", "/user/v6/identity/logout");
        retrieveUrlHashMap.put("service.user.cloud.refreshToken.url", "/user/v6/identity/refresh");
        retrieveUrlHashMap.put("service.user.cloud.getSession.url", "/user/v6/identity/session");
        retrieveUrlHashMap.put("service.user.cloud.changePassword.url", "/user/v6/identity/change_password");
        retrieveUrlHashMap.put("service.user.cloud.passwordResetToken.url", "/user/v6/identity/password_reset_token");
        retrieveUrlHashMap.put("service.user.cloud.resetPassword.url", "/user/v6/identity/reset_password");
        retrieveUrlHashMap.put("service.user.cloud.applyVerificationCode.url", "/user/v6/identity/apply_verification");
        retrieveUrlHashMap.put("service.user.cloud.validateVerificationCode.url", "/user/v6/identity/validate_verification");
        retrieveUrlHashMap.put("service.user.cloud.askForDelete.url", "/user/v6/identity/ask_for_delete");
        retrieveUrlHashMap.put("service.user.cloud.deleteAccount.url", "/user/v6/identity/delete_account");
        // The save receipt and get active receipts keys map to the same path; lookup is by key, so
        // both resolve to one identical URL.
        retrieveUrlHashMap.put("service.user.cloud.saveReceipt.url", "/user/v6/receipt");
        retrieveUrlHashMap.put("service.user.cloud.getActiveReceipts.url", "/user/v6/receipt");
        retrieveUrlHashMap.put("service.user.cloud.importClientData.url", "/user/v6/client_data/import");
        retrieveUrlHashMap.put("service.user.cloud.sync.url", "/user/v6/sync");
        retrieveUrlHashMap.put("service.user.cloud.invite.url", "/user/v6/invite");
        retrieveUrlHashMap.put("service.user.cloud.acceptInvitation.url", "/user/v6/invitation/accept");
        retrieveUrlHashMap.put("service.user.cloud.searchInvitation.url", "/user/v6/invitation/search");
        retrieveUrlHashMap.put("service.user.cloud.follow.url", "/user/v6/follow");
        retrieveUrlHashMap.put("service.user.cloud.unfollow.url", "/user/v6/unfollow");
        retrieveUrlHashMap.put("service.user.cloud.listFollows.url", "/user/v6/follows");
        retrieveUrlHashMap.put("service.user.cloud.listFollowers.url", "/user/v6/followers");
        retrieveUrlHashMap.put("service.user.cloud.listPublicProfile.url", "/user/v6/public_profiles");
        retrieveUrlHashMap.put("service.user.cloud.listTrips.url", "/user/v6/trip/list");
        retrieveUrlHashMap.put("service.user.cloud.saveTrips.url", "/user/v6/trip/save");
        retrieveUrlHashMap.put("service.user.cloud.getMediaStorageURL.url", "/user/v6/media/storage_url");
        retrieveUrlHashMap.put("service.user.cloud.saveUserFeedback.url", "/user/v6/feedback");

        retrieveUrlHashMap.put("service.user.cloud.uploadContacts.url", "/user/v6/contact/upload");
        retrieveUrlHashMap.put("service.user.cloud.setMyContact.url", "/user/v6/contact/set_own");
        retrieveUrlHashMap.put("service.user.cloud.getMyContact.url", "/user/v6/contact/get_own");
        retrieveUrlHashMap.put("service.user.cloud.searchUserByContacts.url", "/user/v6/contact/search");
        retrieveUrlHashMap.put("service.user.cloud.listConnections.url", "/user/v6/connections");
        retrieveUrlHashMap.put("service.user.cloud.setupConnection.url", "/user/v6/connection/setup");
        retrieveUrlHashMap.put("service.user.cloud.addConnection.url", "/user/v6/connection/add");
        retrieveUrlHashMap.put("service.user.cloud.listCredentials.url", "/user/v6/credentials");

        retrieveUrlHashMap.put("service.user.cloud.listPublicFavorites.url", "/user/v6/public_favorites");
        retrieveUrlHashMap.put("applinks.group.list.url", "/user/v6/group/list");
        retrieveUrlHashMap.put("applinks.group.addMember.url", "/user/v6/group/addmember");
        retrieveUrlHashMap.put("applinks.group.removeMember.url", "/user/v6/group/removemember");

        // The add and list friends keys share one path, while the delete key uses its own delete
        // subpath.
        retrieveUrlHashMap.put("applinks.group.addFriends.url", "/user/v6/friends");
        retrieveUrlHashMap.put("applinks.group.deleteFriends.url", "/user/v6/friends/delete");
        retrieveUrlHashMap.put("applinks.group.listFriends.url", "/user/v6/friends");

        retrieveUrlHashMap.put("service.user.cloud.getAvailableOffers.url", "/user/v6/offer");
        retrieveUrlHashMap.put("service.user.cloud.saveSubscription.url", "/user/v6/subscription/save");

    }

    @Override
    public String getProperty(String key) {
        String url = retrieveUrlHashMap.get(key);
        if (url == null) {
            return super.getProperty(key);
        }
        // StringBuffer.append writes the text null for a null argument, so a missing USER property
        // gives a URL starting with null rather than an exception.
        return new StringBuffer().append(super.getProperty("USER")).append(url).toString();
    }
}

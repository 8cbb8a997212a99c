/*
 * Declares the operations a user service offers: account registration, login, logout and token
 * refresh, password reset tokens, purchase receipts, profiles, marking and unmarking items,
 * listing items and markers, user feedback and sync. Each operation takes one request value object
 * and returns its own matching response object. Every method, init included, reports failure only
 * through the checked UserServiceException. UserServiceManager hands out implementations of this
 * interface, one built for cloud use and one for offline use.
 */
package com.fenvovel.user;

import com.fenvovel.user.vo.GetActiveReceiptsRequest;
import com.fenvovel.user.vo.GetActiveReceiptsResponse;
import com.fenvovel.user.vo.GetPasswordResetTokenRequest;
import com.fenvovel.user.vo.GetPasswordResetTokenResponse;
import com.fenvovel.user.vo.ListItemsRequest;
import com.fenvovel.user.vo.ListItemsResponse;
import com.fenvovel.user.vo.ListMarkersRequest;
import com.fenvovel.user.vo.ListMarkersResponse;
import com.fenvovel.user.vo.ListProfilesRequest;
import com.fenvovel.user.vo.ListProfilesResponse;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.LogoutRequest;
import com.fenvovel.user.vo.LogoutResponse;
import com.fenvovel.user.vo.MarkRequest;
import com.fenvovel.user.vo.MarkResponse;
import com.fenvovel.user.vo.RefreshTokenRequest;
import com.fenvovel.user.vo.RefreshTokenResponse;
import com.fenvovel.user.vo.RegisterRequest;
import com.fenvovel.user.vo.RegisterResponse;
import com.fenvovel.user.vo.SaveProfileRequest;
import com.fenvovel.user.vo.SaveProfileResponse;
import com.fenvovel.user.vo.SaveReceiptRequest;
import com.fenvovel.user.vo.SaveReceiptResponse;
import com.fenvovel.user.vo.SaveUserFeedbackRequest;
import com.fenvovel.user.vo.SaveUserFeedbackResponse;
import com.fenvovel.user.vo.SyncRequest;
import com.fenvovel.user.vo.SyncResponse;
import com.fenvovel.user.vo.UnmarkRequest;
import com.fenvovel.user.vo.UnmarkResponse;

public interface UserService {


    /**
     * Takes no request and returns nothing; it is the only method here without a request and
     * response pair.
     */
    void init() throws UserServiceException;

    /**
     * The final modifier on an interface parameter does not bind implementations, so listMarkers,
     * saveUserFeedback and sync leaving it off changes nothing.
     */
    RegisterResponse registerUser(final RegisterRequest request) throws UserServiceException;

    LoginResponse login(final LoginRequest request) throws UserServiceException;

    LogoutResponse logout(final LogoutRequest logoutRequest) throws UserServiceException;

    RefreshTokenResponse refreshToken(final RefreshTokenRequest request) throws UserServiceException;

    GetPasswordResetTokenResponse getPasswordResetToken(final GetPasswordResetTokenRequest request) throws UserServiceException;

    SaveReceiptResponse saveReceipt(final SaveReceiptRequest request) throws UserServiceException;

    GetActiveReceiptsResponse getActiveReceipts(final GetActiveReceiptsRequest request) throws UserServiceException;

    SaveProfileResponse saveProfile(final SaveProfileRequest request) throws UserServiceException;

    ListProfilesResponse listProfiles(final ListProfilesRequest request) throws UserServiceException;

    /**
     * Paired with unmarkItem below; each has its own request and response type rather than sharing
     * one.
     */
    MarkResponse markItem(final MarkRequest request) throws UserServiceException;

    UnmarkResponse unmarkItem(final UnmarkRequest request) throws UserServiceException;

    ListItemsResponse listItems(final ListItemsRequest request) throws UserServiceException;

    ListMarkersResponse listMarkers(ListMarkersRequest request) throws UserServiceException;

    SaveUserFeedbackResponse saveUserFeedback(SaveUserFeedbackRequest request) throws UserServiceException;

    SyncResponse sync(SyncRequest request) throws UserServiceException;
}

package com.fenvovel.user.vo;

import com.fenvovel.foundation.util.EnumWithValue;

/**
 * User service status enumeration
 */

public enum  UserServiceStatus implements EnumWithValue {

    /**
     * Codes are 13 followed by the HTTP status of the same meaning, e.g. 13404 for 404. The 138xx
     * and 139xx codes have no HTTP counterpart.
     */
    OK(13200), //  OK

    InvalidRequest( 13400), //  The client request has invalid syntax or semantics

    NeedAuthentication( 13401), //  Authentication required

    PaymentRequired( 13402), //  Payment required

   Forbidden( 13403), //  Access denied

    NotFound( 13404), // The resource cannot be found

    BadOperation( 13405), // Bad HTTP verb

    Timeout( 13408), // The waiting for the client timeout

    Conflict( 13409), /// Conflict request

    Removed( 13410), //The resource is removed from this server

    PreconditionFailed( 13412), // Failed preconditions

    UnsupportedFormat( 13415), // Unsupported data format

    UnprocessableRequest( 13422), // This request is unprocessable

    Locked( 13423), // The resource is locked

    UpgradeRequired( 13426), // Require upgrade

    TooManyRequests( 13429), // Too many requests

    InternalError( 13500), // Internal error

    AuthenticationExpired(13801),

    BillingServiceError(13802),
 
    UserAlreadyExist(13803),

    NetworkError(13900),

    NotSupportInOfflineMode(13901);

    private final int value;

    private UserServiceStatus(int value) {
        this.value = value;
    }

    /**
     * The numeric code exposed through EnumWithValue, e.g. NotFound gives 13404.
     */
    @Override
    public int value() {
        return this.value;
    }
}

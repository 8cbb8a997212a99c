/*
 * Status enum whose constants each carry a fixed integer code, exposed through value() to satisfy
 * EnumWithValue.
 */
package com.fenvovel.ad.vo;

import com.fenvovel.foundation.util.EnumWithValue;

public enum AdServiceStatus implements EnumWithValue {

            BadRequest(15400),InternalError(15500),NotAuthorized(15401),NotFound(15404),OK(15200);

    private final int value;

    AdServiceStatus(int value) {
                this.value = value;
            }

    public int value() {
                return value;
            }
        };

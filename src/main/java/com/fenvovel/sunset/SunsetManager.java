package com.fenvovel.sunset;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;

import java.time.LocalDate;

public class SunsetManager {

    private static SunsetManager instance;

    private static final LocalDate SUNSET_HEADS_UP_DATE = LocalDate.of(2023, 9, 27);
    private static final LocalDate SUNSET_TARGET_DATE =  LocalDate.of(2023, 10, 30);
    private static final LocalDate PREVENT_CAR_CONNECT_DATE = LocalDate.of(2023, 10, 30);
    public static boolean isSunsetShownOnHU = false;

    public static SunsetManager getInstance() {
        if (instance == null) {
            instance = new SunsetManager();
        }
        return instance;
    }

    /**
     * only return sunset message on or after HU heads up date, otherwise null
     */
    public String generateHUSunsetMessage(SunsetMessageType messageType) {
        LocalDate today = LocalDate.now();
        if (today.isEqual(SUNSET_HEADS_UP_DATE) || today.isAfter(SUNSET_HEADS_UP_DATE)) {  //check if it is on or after SUNSET_HEADS_UP_DATE
            if (SunsetMessageType.FULL_MESSAGE.equals(messageType)) {
                return getString(R.string.sunset_message_car) + getString(R.string.sunset_message_end);
            } else if (SunsetMessageType.MIDDLE_MESSAGE.equals(messageType)) {
                return getString(R.string.sunset_message_car) + getString(R.string.sunset_message_end);
            } else if (SunsetMessageType.SHORT_MESSAGE.equals(messageType)) {
                return getString(R.string.sunset_message_car);
            } else {
                return getString(R.string.sunset_message_car);
            }
        } else {
                return null;
        }
    }

    public boolean isPreventCarConnect() {
        LocalDate today = LocalDate.now();
        if (today.isEqual(PREVENT_CAR_CONNECT_DATE) || today.isAfter(PREVENT_CAR_CONNECT_DATE)) {
            return true;
        } else {
            return false;
        }
    }

    //common methods
    private String getString(int resId) {
        return TnApplication.application.getResources().getString(resId);
    }

    public boolean isSunsetTargetDate() {
        LocalDate today = LocalDate.now();
        if (today.isEqual(SUNSET_TARGET_DATE) || today.isAfter(SUNSET_TARGET_DATE)) {  //check if it is on or after SUNSET_TARGET_DATE
            return true;
        } else {  //check if the date is from SUNSET_HEADS_UP_DATE to SUNSET_TARGET_DATE
            if ((today.isEqual(SUNSET_HEADS_UP_DATE)) || (today.isAfter(SUNSET_HEADS_UP_DATE) && today.isBefore(SUNSET_TARGET_DATE))) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * FULL_MESSAGE: show full message with the critical message and tip message
     * MIDDLE_MESSAGE: show the critical message and tip message
     * SHORT_MESSAGE: only show the critical message
     */
    public enum SunsetMessageType {
        FULL_MESSAGE,
        MIDDLE_MESSAGE,
        SHORT_MESSAGE
    }
}

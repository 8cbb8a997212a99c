/*
 * Extends PoiDetailModel with one flag, replaceNavigation, which starts false; the constructor
 * passes every argument to the parent unchanged and adds nothing else.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.AddressValidator;

public class DataMashupModel extends PoiDetailModel {

    private boolean replaceNavigation = false;

    public DataMashupModel(int currentLevel, String poiName, Entity entity,
                           AddressValidator addressValidator) {
        super(currentLevel, poiName, entity, addressValidator);
    }

    public boolean isReplaceNavigation() {
        return replaceNavigation;
    }

    public void setReplaceNavigation(boolean replaceNavigation) {
        this.replaceNavigation = replaceNavigation;
    }
}

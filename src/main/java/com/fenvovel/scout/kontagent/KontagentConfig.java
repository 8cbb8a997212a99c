package com.fenvovel.scout.kontagent;

import com.fenvovel.foundation.util.ConfigProperties;

/*
    The is kontagent configuration entity
 */
public class KontagentConfig extends ConfigProperties {

}

/*
 * Stores image and color ids for an on-screen keyboard, chosen once by vendor in the constructor.
 * Each of the two private setters assigns all twelve fields, so the initializer values are always
 * replaced before any getter can run. Values are returned as raw ids with no resources lookup, so
 * callers must resolve them themselves.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUKeyboardResourceManager extends HUResourcesManager{
    /**
     * These are raw ints only. Unlike the favorites manager, no getColor or getDrawable call
     * happens here, so nothing touches application resources at class load.
     */
    private int keyDarkBackground = 2131231393;
    private int keyLightBackground = 2131231394;
    private int keyPressedBackGround = 2131231395;
    private int spaceKeyImage = 2131231355;
    private int deleteKeyImageActive = 2131231347;
    /**
     * Both setters overwrite this initializer before use; an instance built on the other path
     * returns the value from setToyotaResources.
     */
    private int deleteKeyImageDisabled = 2131231399;
    private int searchKeyBackgroundColorEnabled = 2131099942;
    private int searchKeyBackgroundColorDisabled = 2131099943;
    private int searchKeyTextColorDisabled =  2131099948;
    private int searchKeyTextColorEnabled =  2131099940;
    private int hideImageRes = 2131231353;
    private int searchKeyBackgroundPressed = 2131099946;
    
    public HUKeyboardResourceManager(){
        // A null vendor throws NullPointerException here, before any field is changed from its
        // initializer.
        if(HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")){
            setLexusResources();
            
        }else{
            setToyotaResources();
        }
    }
    /**
     * Dark, light and pressed key backgrounds all get the same id here, so their three getters
     * return one value. The pressed search-key background also equals the enabled one.
     */
    private void setLexusResources(){
        keyDarkBackground = 2131231396;
        keyLightBackground = 2131231396;
        spaceKeyImage = 2131231356;
        searchKeyBackgroundColorEnabled =  2131099945;
        searchKeyBackgroundColorDisabled = 2131099944;
        // The enabled search-key text id is identical for both vendors.
        searchKeyTextColorEnabled =  2131099940;
        searchKeyTextColorDisabled =  2131099947;
        keyPressedBackGround = 2131231396;
        hideImageRes = 2131231352;
        deleteKeyImageActive = 2131231350;
        deleteKeyImageDisabled = 2131231348;
        searchKeyBackgroundPressed = 2131099945;
        
    }
    private void setToyotaResources(){
        keyDarkBackground = 2131231393;
        keyLightBackground = 2131231394;
        spaceKeyImage = 2131231355;
        searchKeyBackgroundColorEnabled = 2131099942;
        searchKeyBackgroundColorDisabled = 2131099943;
        searchKeyTextColorEnabled =  2131099940;
        searchKeyTextColorDisabled =  2131099948;
        keyPressedBackGround = 2131231395;
        hideImageRes = 2131231353;
        deleteKeyImageActive = 2131231347;
        deleteKeyImageDisabled = 2131231349;
        searchKeyBackgroundPressed = 2131099946;
    }
    public int getKeyDarkBackground() {
        return keyDarkBackground;
    }
    public int getKeyLightBackground() {
        return keyLightBackground;
    }
    public int getSpaceKeyImage() {
        return spaceKeyImage;
    }
    public int getSearchKeyBackgroundColorEnabled() {
        return searchKeyBackgroundColorEnabled;
    }
    public int getKeyPressedBackGround() {
        return keyPressedBackGround;
    }
    public int getHideImageRes() {
        return hideImageRes;
    }
    public int getSearchKeyBackgroundColorDisabled() {
        return searchKeyBackgroundColorDisabled;
    }
    public int getSearchKeyTextColorDisabled() {
        return searchKeyTextColorDisabled;
    }
    public int getSearchKeyTextColorEnabled() {
        return searchKeyTextColorEnabled;
    }
    public int getDeleteKeyImageActive() {
        return deleteKeyImageActive;
    }
    public int getDeleteKeyImageDisabled() {
        return deleteKeyImageDisabled;
    }
    public int getSearchKeyBackgroundPressed() {
        return searchKeyBackgroundPressed;
    }
    
    
}

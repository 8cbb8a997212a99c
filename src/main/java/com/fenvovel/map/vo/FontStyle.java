package com.fenvovel.map.vo;

/**
 * Lists font styles, each with an int code; valueOf(int) scans for the matching code, so 3 gives
 * FT_BOLD and an unknown code gives null.
 */
public enum FontStyle {

    FT_UNKNOWN(0),
    FT_PLAIN(1),
    FT_ITALIC(2),
    FT_BOLD(3);

    private int value;

    private FontStyle(int value){
        this.value = value;
    }

    public int value(){
        return value;
    }

    public static FontStyle valueOf(int type){
        FontStyle retValType = null;
        for(FontStyle ft : FontStyle.values()){
            if(ft.value() == type){
                retValType = ft;
                break;
            }
        }
        return retValType;
    }

}

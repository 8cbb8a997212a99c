package com.dalvavan.microserver.modules.canaria.voicenavi;

/**
 * VoiceNavi のエラー。コード (PlaybackState の負の値、パラメータ不正は -1) をステータスとして返す。
 */
class VoiceNaviException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int code;

    VoiceNaviException(int code) {
        super("status " + code + ": ");
        this.code = code;
    }

    VoiceNaviException(int code, String message) {
        super(message);
        this.code = code;
    }

    int getCode() {
        return code;
    }
}

package com.dalvavan.microserver.modules.canaria.voicenavi;

/**
 * コマンドのパラメータ不正 (ステータス -1)。
 */
class InvalidParamException extends VoiceNaviException {

    private static final long serialVersionUID = 1L;

    static final int CODE = -1;

    InvalidParamException(String message) {
        super(CODE, message);
    }
}

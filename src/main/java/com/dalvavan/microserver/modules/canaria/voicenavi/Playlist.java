package com.dalvavan.microserver.modules.canaria.voicenavi;

import com.dalvavan.microserver.modules.canaria.voicenavi.VoiceNaviEngine.PlaybackState;

/**
 * 再生リスト。URL ごとにコンテントのダウンロードを開始し、ダウンロード状態と失敗を保持する。
 */
class Playlist {

    private final int id;
    private final PlayContent[] contents;
    private PlaybackState failedState;
    private PlayContent failedContent;

    Playlist(int id, String[] urls) {
        this.id = id;
        this.contents = new PlayContent[urls.length];
        for (int i = 0; i < urls.length; i++) {
            contents[i] = PlayContent.create(urls[i], ContentStore.getInstance().getDirectory());
        }
    }

    int getId() {
        return id;
    }

    /**
     * 失敗があればその状態、ダウンロード中のコンテントがあれば PREPARING、すべて済んでいれば READY。
     */
    synchronized PlaybackState getState() {
        if (failedState != null) {
            return failedState;
        }
        for (PlayContent c : contents) {
            if (c.getState() == PlayContent.ContentState.FAILED_DOWNLOAD) {
                failedState = PlaybackState.FAILED_DOWNLOAD;
                failedContent = c;
                return failedState;
            }
        }
        for (PlayContent c : contents) {
            if (c.getState() == PlayContent.ContentState.DOWNLOADING) {
                return PlaybackState.PREPARING;
            }
        }
        return contents.length == 0 ? PlaybackState.INIT : PlaybackState.READY;
    }

    synchronized VoiceNaviException getError() {
        if (getState() == PlaybackState.FAILED_DOWNLOAD) {
            return new DownloadFailedException(failedContent);
        }
        if (failedState == PlaybackState.FAILED_PLAY) {
            return new PlayFailedException(failedContent);
        }
        return null;
    }

    /**
     * 先頭から続けて再生できる (ダウンロード済みの) コンテントの数。
     */
    int getStatusCode() {
        int n = 0;
        while (n < contents.length && contents[n].getState() == PlayContent.ContentState.DOWNLOADED) {
            n++;
        }
        return n;
    }

    boolean hasContents() {
        return getStatusCode() > 0;
    }

    PlayContent getContent(int index) {
        return contents[index];
    }

    synchronized void setFailed(PlaybackState state, PlayContent content) {
        failedState = state;
        failedContent = content;
        if (state == PlaybackState.FAILED_PLAY) {
            content.markFailed();
        }
    }

    void acquire() {
        for (PlayContent c : contents) {
            c.markInUse();
        }
    }

    void release() {
        for (PlayContent c : contents) {
            c.release();
        }
    }
}

package com.dalvavan.microserver.modules.canaria.voicenavi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ダウンロード済みコンテントの置き場所 (アプリの vdata ディレクトリ) と一覧。clear() でファイルを削除する。
 */
class ContentStore {

    private static final ContentStore INSTANCE = new ContentStore();

    private File directory;
    private final List<PlayContent> contents = new ArrayList<PlayContent>();

    static ContentStore getInstance() {
        return INSTANCE;
    }

    synchronized void setDirectory(File directory) {
        this.directory = directory;
    }

    synchronized File getDirectory() {
        return directory;
    }

    synchronized void add(PlayContent content) {
        contents.add(content);
    }

    synchronized void clear() {
        for (PlayContent content : contents) {
            content.deleteFile();
        }
        contents.clear();
    }
}

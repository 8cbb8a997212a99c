package com.fenvovel.scout.service.maitai;

/**
 * Service behind the app links (MaiTai) screens, reached through ServiceManager. The links are
 * parsed and run by the screens themselves, so the service holds no calls yet.
 */
public class MaiTaiService {

    private static MaiTaiService instance = new MaiTaiService();

    private MaiTaiService() {
    }

    public static MaiTaiService getInstance() {
        return instance;
    }
}

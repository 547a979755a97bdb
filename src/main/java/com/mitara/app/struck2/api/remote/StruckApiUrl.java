package com.mitara.app.struck2.api.remote;

import com.mitara.app.struck2.StruckConfig;

/**
 * Server addresses that are not built inline by the screens.
 */
public class StruckApiUrl {

    private StruckApiUrl() {
    }

    /** The file upload endpoint; the screens that build it inline use the same address. */
    public static String get_URL_FOR_plupload() {
        return StruckConfig.getUrlHostPrefix() + "plupload";
    }
}

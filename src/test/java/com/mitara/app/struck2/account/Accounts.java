package com.mitara.app.struck2.account;

import com.mitara.app.struck2.Backend;

/** Accounts as registration leaves them: logged in, no role yet. */
final class Accounts {
    private Accounts() {
    }

    /** Logs in a new account with the fields registration gives it (baiduUserId empty); answers its id. */
    static String registered(Backend backend, String phone) throws Exception {
        String uid = backend.loginAs(phone, "");
        backend.insert("userController", "id", uid, "baiduUserId", "");
        return uid;
    }
}

package com.mitara.app.struck2.bean.remote.gen;

/**
 * A fleet (car queue) of the current user. Gson fills it by reflection: each field name is the JSON
 * key it is read from, a missing key leaves the Java default. qid is the queue id.
 */
public class wodiCedui {
    private int qid;
    private String name;
    private String userId;

    public int getQid() {
        return qid;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}

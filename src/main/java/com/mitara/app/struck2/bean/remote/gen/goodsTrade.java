package com.mitara.app.struck2.bean.remote.gen;

/**
 * A goods item of the mall. Gson fills it by reflection: each field name is the JSON key it is read
 * from, a missing key leaves the Java default. price is kept as the text sent, so it shows
 * unchanged.
 */
public class goodsTrade {
    private String id;
    private String name;
    private String photo;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }
}

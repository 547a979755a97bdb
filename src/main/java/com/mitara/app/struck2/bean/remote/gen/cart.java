package com.mitara.app.struck2.bean.remote.gen;

/**
 * A row of the mall cart. Gson fills it by reflection: each field name is the JSON key it is read
 * from, a missing key leaves the Java default. price is kept as the text sent, so it shows
 * unchanged.
 */
public class cart {
    private String cartId;
    private String name;
    private String photo;
    private String price;
    private int nums;

    public String getCartId() {
        return cartId;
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

    public int getNums() {
        return nums;
    }
}

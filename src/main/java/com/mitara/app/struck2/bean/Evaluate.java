package com.mitara.app.struck2.bean;

/**
 * The evaluation summary of one party of an order. type is 1 for the car owner and 2 for the
 * driver; avg is the average score as text and orders the number of orders as text.
 */
public class Evaluate {
    private int type;
    private String realName;
    private String czUserId;
    private String orderId;
    private String avg;
    private String orders;
    private boolean hasEvaluate;

    public Evaluate(int type, String realName, String czUserId, String orderId, String avg,
            String orders, boolean hasEvaluate) {
        this.type = type;
        this.realName = realName;
        this.czUserId = czUserId;
        this.orderId = orderId;
        this.avg = avg;
        this.orders = orders;
        this.hasEvaluate = hasEvaluate;
    }

    public int getType() {
        return type;
    }

    public String getRealName() {
        return realName;
    }

    public String getCzUserId() {
        return czUserId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getAvg() {
        return avg;
    }

    public String getOrders() {
        return orders;
    }

    public boolean isHasEvaluate() {
        return hasEvaluate;
    }
}

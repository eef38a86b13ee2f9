/*
 * The order the game passes to CHPlatform.pay, which DataManager.getOrder passes on to PayManager.
 * When no pay plugin is configured, FakePay copies the order id into the result's CP order.
 */
package com.ixdevel.mwsdk;

/**
 * What the game pays for: its own order id, the price and the product.
 */
public class PayParams {
    /**
     * The game's own order id; the example builds it from a timestamp.
     */
    private String orderID;
    /**
     * A plain int with no unit set here; the example sends 6.
     */
    private int price;
    private int buyNum;
    private String productName;
    /**
     * Free-form extra data, null unless set.
     */
    private String extension;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        // Printed in full by the example's step log.
        return "PayParams{orderID=" + orderID + ", price=" + price + ", buyNum=" + buyNum
                + ", productName=" + productName + ", extension=" + extension + "}";
    }
}

/*
 * The outcome of a payment as it reaches the game's onPayResult. The factories set only the code
 * and message; the channel's order and the game's order are set afterwards, and FakePay sets only
 * the game's order.
 */
package com.ixdevel.mwsdk;

/**
 * Code 1 is success and 0 failure; the CP order is the game's own, the SDK order the channel's.
 */
public class PayResult {
    private int code;
    private String message;
    /**
     * The channel's order id; null until a channel sets it.
     */
    private String sdkOrder;
    /**
     * The game's order id, copied from PayParams.getOrderID.
     */
    private String cpOrder;

    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static PayResult createSuccessResult() {
        return new PayResult(1, "pay success");
    }

    public static PayResult createFaileResult(int code, String message) {
        // The code is stored as given; FakePay passes 0.
        return new PayResult(code, message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getSdkOrder() {
        return sdkOrder;
    }

    public void setSdkOrder(String sdkOrder) {
        this.sdkOrder = sdkOrder;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    @Override
    public String toString() {
        return "PayResult{code=" + code + ", message=" + message + ", sdkOrder=" + sdkOrder
                + ", cpOrder=" + cpOrder + "}";
    }
}

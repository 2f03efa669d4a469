// Stand-in for the Game Center SDK's purchase order: valid with an order id and a positive amount.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

    private String cpOrderId;
    private int amount;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isValid() {
        return cpOrderId != null && cpOrderId.length() > 0 && amount > 0;
    }
}

package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's order result.
 */
public class OrderResultInfo {
    public String cpOrderNumber;
    public String transNo;

    public OrderResultInfo(String cpOrderNumber, String transNo) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }
}

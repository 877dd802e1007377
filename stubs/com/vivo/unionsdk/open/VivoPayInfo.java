package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK's pay info. The cp order number starts with the product id
 * followed by "mota", as MissOrderHandler reads it back.
 */
public class VivoPayInfo {
    public String cpOrderNumber;
    public String productName;
    public String productPrice;

    public VivoPayInfo(String cpOrderNumber, String productName, String productPrice) {
        this.cpOrderNumber = cpOrderNumber;
        this.productName = productName;
        this.productPrice = productPrice;
    }
}

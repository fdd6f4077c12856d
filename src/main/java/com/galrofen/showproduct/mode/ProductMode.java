package com.galrofen.showproduct.mode;

/**
 * One search result; it carries the same four fields as a product list row.
 */
public class ProductMode extends ProductListBean {

    public ProductMode(String classnumber, String producename, String productimg, String productnumber) {
        super(classnumber, producename, productimg, productnumber);
    }
}

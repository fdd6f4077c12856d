/*
 * Immutable row for product lists, filled once through the constructor; ProductMode reuses it
 * unchanged for search results. The name, image and product number have getters.
 */
package com.galrofen.showproduct.mode;

/**
 * One row of a product list: class number, name ("produceName"), image and product number.
 */
public class ProductListBean {
    private String classnumber;
    private String producename;
    private String productimg;
    private String productnumber;

    public ProductListBean(String classnumber, String producename, String productimg, String productnumber) {
        this.classnumber = classnumber;
        this.producename = producename;
        this.productimg = productimg;
        this.productnumber = productnumber;
    }

    public String getProducename() {
        return producename;
    }

    public String getProductimg() {
        return productimg;
    }

    public String getProductnumber() {
        return productnumber;
    }
}

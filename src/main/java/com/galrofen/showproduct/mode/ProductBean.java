/*
 * Immutable holder for one product's detail page, filled once by the constructor in the order of
 * its eight fields. Getters cover the name, cover image, info text, PDF address, product number
 * and video. classnumber and productpic are stored only.
 */
package com.galrofen.showproduct.mode;

/**
 * One product page as the server sends it. productpic holds a JSON array of image URLs as text;
 * productvideo is "" for a product without a video.
 */
public class ProductBean {
    private String producename;
    private String productimg;
    private String productinfo;
    private String productpdfuri;
    private String productnumber;
    private String classnumber;
    private String productpic;
    private String productvideo;

    public ProductBean(String producename, String productimg, String productinfo, String productpdfuri,
                       String productnumber, String classnumber, String productpic, String productvideo) {
        this.producename = producename;
        this.productimg = productimg;
        this.productinfo = productinfo;
        this.productpdfuri = productpdfuri;
        this.productnumber = productnumber;
        this.classnumber = classnumber;
        this.productpic = productpic;
        this.productvideo = productvideo;
    }

    public String getProducename() {
        return producename;
    }

    public String getProductimg() {
        return productimg;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public String getProductpdfuri() {
        return productpdfuri;
    }

    public String getProductnumber() {
        return productnumber;
    }

    public String getProductvideo() {
        return productvideo;
    }
}

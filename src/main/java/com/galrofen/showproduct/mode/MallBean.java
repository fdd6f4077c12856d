/*
 * Immutable holder for one shop entry on a product page, set once in the constructor. malllinkname
 * is the text shown for the link, and malllink is the address stored with it.
 */
package com.galrofen.showproduct.mode;

/**
 * One shop that sells a product: icon, shop name, link text and link.
 */
public class MallBean {
    private String mallicon;
    private String mallname;
    private String malllinkname;
    private String malllink;

    public MallBean(String mallicon, String mallname, String malllinkname, String malllink) {
        this.mallicon = mallicon;
        this.mallname = mallname;
        this.malllinkname = malllinkname;
        this.malllink = malllink;
    }

    public String getMallicon() {
        return mallicon;
    }

    public String getMallname() {
        return mallname;
    }

    public String getMalllinkname() {
        return malllinkname;
    }

    public String getMalllink() {
        return malllink;
    }
}

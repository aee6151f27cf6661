package com.dumadu.iab.util;

/** Stand-in for the Play billing service's purchase of one SKU; the stand-in makes none. */
public class Purchase {
    private String sku;

    /**
     * Always null here, since sku is never set; a real purchase carries its product's SKU.
     */
    public String getSku() {
        return sku;
    }
}

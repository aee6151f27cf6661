package com.dumadu.iab.util;

/** Stand-in for the Play billing service's inventory: nothing is paid, so it holds no purchase. */
public class Inventory {
    /**
     * Always null in this stub; a real inventory returns the purchase stored for that SKU.
     */
    public Purchase getPurchase(String sku) {
        return null;
    }
}

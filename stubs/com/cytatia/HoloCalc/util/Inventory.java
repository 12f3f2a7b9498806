/*
 * Stand-in for the in-app billing inventory (see IabHelper): it never holds a purchase.
 */
package com.cytatia.HoloCalc.util;

public class Inventory
{
    public Purchase getPurchase(String sku) {
        return null;
    }
}

/*
 * Stand-in for the in-app billing helper: billing is a store service that is not rebuilt here.
 * Only the listener type that HoloCalcActivity names is kept, and nothing starts a query.
 */
package com.cytatia.HoloCalc.util;

public class IabHelper
{
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }
}

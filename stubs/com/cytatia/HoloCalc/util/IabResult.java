/*
 * Stand-in for the in-app billing result (see IabHelper): billing is never available here, so
 * every result is a failure.
 */
package com.cytatia.HoloCalc.util;

public class IabResult
{
    public boolean isFailure() {
        return true;
    }
}

/*
 * Stand-in for an in-app billing purchase (see IabHelper); none is ever made.
 */
package com.cytatia.HoloCalc.util;

public class Purchase
{
}

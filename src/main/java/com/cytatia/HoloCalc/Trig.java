package com.cytatia.HoloCalc;

public class Trig
{
	
    /**
     * The angle is cut to under one turn, keeping its sign: 7π/2 gives 1.5π, and −3π gives −π.
     */
    public static double sin(double input)
    {
    	//Sine function is periodic with period 2pi radians (also called 360 degrees)
    	return Math.sin((input / Math.PI) % 2 * Math.PI);
    }

    
    public static double cos(double input)
    {
    	return Math.cos((input / Math.PI) % 2 * Math.PI);
    }
    
    
    public static double tan(double input)
    {
    	return Math.tan((input / Math.PI) % 2 * Math.PI);
    }

    
    //inverse functions are not periodic, so their input is passed on unreduced
    public static double asin(double input)
    {
    	return Math.asin(input);
    }

    
    public static double acos(double input)
    {
    	return Math.acos(input);
    }

    
    public static double atan(double input)
    {
    	return Math.atan(input);
    }
}

package com.example.allnetworkads.admob;

/**
 * Stand-in for the ad library's constants (ad size and colour theme).
 */
public class ENUMS {
    public static final int SMALL_ADS = 1;
    public static final int BLACK = 1;
}

// Stand-in for the Mintegral ad SDK's constants (outside code that can't be had here).
package com.mintegral.msdk;

public class MIntegralConstans {
    public static boolean DEBUG;
}

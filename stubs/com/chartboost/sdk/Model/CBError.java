// Stand-in for the Chartboost SDK's CBError: only the two error kinds the app's delegate names.
// The stand-in never fails, so neither kind has any values.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
    }

    public enum CBClickError {
    }
}

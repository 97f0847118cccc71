// Stand-in for the InMobi SDK's IMErrorCode: only the type the failure callbacks take. The
// stand-in never fails, so it has no values.
package com.inmobi.monetization;

public enum IMErrorCode {
}

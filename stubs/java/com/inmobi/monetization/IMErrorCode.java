/*
 * Stand-in for InMobi's error codes (ad services are not rebuilt here).
 */
package com.inmobi.monetization;

public enum IMErrorCode {
    INVALID_REQUEST
}

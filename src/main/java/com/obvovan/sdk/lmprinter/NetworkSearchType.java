/*
 * Names the kinds of network search; IPv4 is the only one.
 */
package com.obvovan.sdk.lmprinter;

public enum NetworkSearchType {
    IPv4
}

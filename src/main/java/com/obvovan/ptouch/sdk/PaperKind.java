/*
 * Lists the three paper kinds; CustomPaperInfo.validate() checks different values for each kind.
 */
package com.obvovan.ptouch.sdk;

public enum PaperKind { ROLL, DIE_CUT, MARKED_ROLL }

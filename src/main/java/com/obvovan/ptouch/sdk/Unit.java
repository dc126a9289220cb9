/*
 * Names the unit, inches or millimetres, of a CustomPaperInfo's lengths.
 */
package com.obvovan.ptouch.sdk;

public enum Unit { INCH, MM }

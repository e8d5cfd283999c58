/*
 * Declares class BR, holding one public static int constant, _all, fixed at zero.
 */
package com.dortevio.rizz;

public class BR {
  public static final int _all = 0;
}

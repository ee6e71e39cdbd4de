/*
 * Integer identifiers for bindable properties; _all is 0 and the eight named properties take
 * distinct values from 1 to 8.
 */
package com.renvodex;

public class BR {
  public static final int _all = 0;

  public static final int countStr = 2;

  public static final int imgUrl = 1;

  public static final int location = 5;

  public static final int name = 3;

  public static final int navigationStr = 8;

  public static final int textStr = 4;

  public static final int title = 6;

  public static final int value = 7;
}

/*
 * Empty class with no fields or methods.
 */
package com.renvodex;

public class DataBindingInfo {
}

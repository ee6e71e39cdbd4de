/*
 * Empty class with no fields, no methods and no base class.
 */
package com.garrarix.baselib.entity;

public class PushBindRes {

}

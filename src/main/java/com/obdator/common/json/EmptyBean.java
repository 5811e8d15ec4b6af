/*
 * Has no fields or methods, so instances carry no data.
 */
package com.obdator.common.json;

public class EmptyBean {

}

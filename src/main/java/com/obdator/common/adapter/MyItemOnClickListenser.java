/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.obdator.common.adapter;

public interface MyItemOnClickListenser {
}

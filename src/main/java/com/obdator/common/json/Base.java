package com.obdator.common.json;

/**
 * The info object of BaseJson; nothing of it is read.
 */
public class Base {
}

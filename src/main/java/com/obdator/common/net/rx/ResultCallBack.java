/*
 * All three methods have empty bodies; calling them does nothing.
 */
package com.obdator.common.net.rx;

public class ResultCallBack {

  public void isTokenInvalid() {

  }

  public void errorCode(String errorCode, String msg) {

  }


  public void isBeyondLimit(final String errorCode, final String msg) {

  }
}

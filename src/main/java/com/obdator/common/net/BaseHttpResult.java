/*
 * Declares what a response wrapper must expose: payload T, code, message, and three status flags.
 */
package com.obdator.common.net;

public abstract class BaseHttpResult<T> extends Entity {
  public abstract boolean isShowToast();

  public abstract boolean isSuccess();

  public abstract boolean isTokenInvalid();

  public abstract String getMsg();

  public abstract int getCode();

  public abstract T getData();
}

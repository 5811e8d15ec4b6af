/*
 * Serializable base class carrying a public string map named param.
 */
package com.obdator.common.net;

import java.io.Serializable;
import java.util.Map;

/**
 * description: 公有父类
 */
public class Entity implements Serializable {
  public Map<String, String> param;
}

// Stand-in for cn.addapp.pickers' County (unserved library): {areaId, areaName}.
package cn.addapp.pickers.entity;

public class County extends Area {
}

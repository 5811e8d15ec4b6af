// Stand-in for cn.addapp.pickers' City (unserved library): {areaName}; every caller hides counties, so the area
// data holds none.
package cn.addapp.pickers.entity;

public class City extends Area {
}

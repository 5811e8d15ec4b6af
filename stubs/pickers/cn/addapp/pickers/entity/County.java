// Stand-in for cn.addapp.pickers' County (unserved library): the picker's listener is handed none (null), since
// every caller hides counties.
package cn.addapp.pickers.entity;

public class County extends Area {
}

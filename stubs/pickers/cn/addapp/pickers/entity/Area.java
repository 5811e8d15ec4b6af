// Stand-in for cn.addapp.pickers' area entities (unserved library): what Province, City and County share.
package cn.addapp.pickers.entity;

public class Area {
    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}

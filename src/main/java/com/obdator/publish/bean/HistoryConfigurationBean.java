/*
 * Wraps a list of PublishSelectBean objects in one infoList property, with plain getter and
 * setter.
 */
package com.obdator.publish.bean;

import java.util.List;

public class HistoryConfigurationBean {

    private List<PublishSelectBean> infoList;

    public List<PublishSelectBean> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<PublishSelectBean> infoList) {
        this.infoList = infoList;
    }
}

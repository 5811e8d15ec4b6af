// Stand-in for com.mcxtzhang.indexlib's BaseIndexPinyinBean (the index-bar library is served by no
// reachable registry), written from the brand screen's calls.
package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * A row of an indexed list. Its index tag is the first letter of getTarget()'s pinyin, set by
 * IndexBar.DataHelper.sortSourceDatas unless isNeedToPinyin() is false. The tag is transient: it is
 * neither a database column nor a JSON field of a subclass.
 */
public abstract class BaseIndexPinyinBean {
    private transient String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    /** The text the index letter comes from. */
    public abstract String getTarget();

    public boolean isNeedToPinyin() {
        return true;
    }

    /** The title of the row's group, drawn by SuspensionDecoration. */
    public String getSuspensionTag() {
        return baseIndexTag;
    }
}

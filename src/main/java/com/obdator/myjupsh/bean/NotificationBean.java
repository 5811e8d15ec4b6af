/*
 * A Room entity for one stored push notification. Room reads and writes each column through the
 * plain getters and setters.
 */
package com.obdator.myjupsh.bean;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A received push notification. state 1 is unread, 0 read.
 */
@Entity
public class NotificationBean {
    /**
     * With autoGenerate, an id of 0 on insert lets the database assign the next id, so new rows
     * should leave id unset.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * A long that is 0 unless set; no unit is fixed here.
     */
    private long sendTime;
    private String title;
    private String message;
    private String action;
    /**
     * state starts at 0, so a new bean reads as read until setState(1) is called.
     */
    private int state;
    private String userId;
    /**
     * This is the push SDK's notification id, separate from the database id. It is not unique
     * here, so a lookup by it can match more than one row.
     */
    private int notifactionId;
    private String msgId;
    /**
     * The extras are kept as one unparsed string; turning them into fields happens outside this
     * class.
     */
    private String extras;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public void setNotifactionId(int notifactionId) {
        this.notifactionId = notifactionId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}

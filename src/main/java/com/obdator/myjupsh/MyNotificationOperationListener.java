package com.obdator.myjupsh;

/**
 * Callback for deleting a notification by row id; msg_id may be null.
 */
public interface MyNotificationOperationListener {
    public void del(final long id, String msg_id);
}

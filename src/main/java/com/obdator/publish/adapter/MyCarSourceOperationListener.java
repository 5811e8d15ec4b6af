/*
 * Callbacks for the four per-listing actions, each receiving the listing's sourceId.
 */
package com.obdator.publish.adapter;

public interface MyCarSourceOperationListener {
    void down(String id);

    void up(String id);

    void eidit(String id, String rule);

    void del(String id);
}

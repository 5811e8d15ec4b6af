/*
 * Single callback, onClose, with no arguments or result, called to signal a close.
 */
package com.obdator.slidingclose;

public interface SlidingCloseListener {
    void onClose();
}

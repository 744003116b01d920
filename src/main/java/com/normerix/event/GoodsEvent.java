/*
 * Immutable event: the month count is fixed when the event is made.
 */
package com.normerix.event;

/**
 * The payment plan picked, named by its number of months.
 */
public class GoodsEvent {
    private int month;

    public GoodsEvent(int month) {
        this.month = month;
    }

    public int getMonth() {
        return month;
    }
}

/*
 * Wraps a list of RingEntity items that callers read through getList.
 */
package com.ralveno.common.entity;

import java.util.List;

/**
 * 铃声列表
 */
public class RingListDataEntity {
    private List<RingEntity> list;

    public List<RingEntity> getList() {
        return list;
    }
}

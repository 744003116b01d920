/*
 * A generic holder whose one list is a page of T; the list stays null unless the reply fills it.
 */
package com.ralveno.common.entity;

import java.util.List;

/**
 * A page of items under data: {"list": [...]}.
 */
public class DataEntity<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}

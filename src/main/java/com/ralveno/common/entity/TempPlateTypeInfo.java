/*
 * Holds one template category, an int typeId with its typeName, exposed read-only.
 */
package com.ralveno.common.entity;

/**
 * 模板分类
 */
public class TempPlateTypeInfo {
    private int typeId;
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}

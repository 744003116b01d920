/*
 * Plain mutable bean: every field starts null and changes only through its setter, with no checks
 * or derived values. Whoever builds the contact list must fill pinyin and handerWord before
 * sorting or grouping by them.
 */
package com.normerix.bean;

import java.util.List;

/**
 * One phone contact: name, number, pinyin (the sort key) and handerWord (the initial letter shown
 * as the group header). list carries the picked contacts when the entity wraps a selection.
 */
public class ContactsEntity {
    private String name;
    private String phone;
    private String pinyin;
    private String handerWord;
    /**
     * Entities of the same type; null unless set, even on a selection wrapper.
     */
    private List<ContactsEntity> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getHanderWord() {
        return handerWord;
    }

    public void setHanderWord(String handerWord) {
        this.handerWord = handerWord;
    }

    public List<ContactsEntity> getList() {
        return list;
    }

    public void setList(List<ContactsEntity> list) {
        this.list = list;
    }
}

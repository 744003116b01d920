/*
 * Holds a status record of three names (location, province, network type) and two integer flags,
 * each exposed through a plain getter and setter with no validation.
 */
package com.ralveno.common.entity;

/**
 * 个性化彩铃
 */

public class VrbtStatusEntity {
    private String loctionName;
    /**
     * The field starts with a capital letter while the setter parameter is lower-case, so the
     * setter can assign it without this.
     */
    private int VolteFlag;
    private String proviceName;
    private int CrbtFlag;
    private String nettypeName;

    public String getLoctionName() {
        return loctionName;
    }

    public void setLoctionName(String loctionName) {
        this.loctionName = loctionName;
    }

    public int getVolteFlag() {
        return VolteFlag;
    }

    public void setVolteFlag(int volteFlag) {
        VolteFlag = volteFlag;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public int getCrbtFlag() {
        return CrbtFlag;
    }

    public void setCrbtFlag(int crbtFlag) {
        CrbtFlag = crbtFlag;
    }

    public String getNettypeName() {
        return nettypeName;
    }

    public void setNettypeName(String nettypeName) {
        this.nettypeName = nettypeName;
    }
}

/*
 * Holds the three parts of a temporary storage credential. The security token is valid only
 * together with this key id and secret, so all three must be used as one set.
 */
package com.ralveno.common.entity;

/**
 * OSS 临时凭证 (STS)
 */
public class OssAccess {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}

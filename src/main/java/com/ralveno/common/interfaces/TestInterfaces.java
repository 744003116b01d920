/*
 * Declares one method through which an implementer supplies a share URL string.
 */
package com.ralveno.common.interfaces;

public interface TestInterfaces {
    String getShareUrl();
}

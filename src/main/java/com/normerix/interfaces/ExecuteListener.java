/*
 * Callback handed a list of path strings through executeAeVideo.
 */
package com.normerix.interfaces;

import java.util.List;

public interface ExecuteListener {
    void executeAeVideo(List<String> paths);
}

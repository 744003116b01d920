/*
 * Reuses GetBuilder's url, tag, params, headers and id, but builds the call as an OtherRequest
 * with method HEAD and two null arguments.
 */
package com.ralveno.common.okhttp.builder;

import com.ralveno.common.okhttp.request.OtherRequest;
import com.ralveno.common.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers, id).build();
    }
}

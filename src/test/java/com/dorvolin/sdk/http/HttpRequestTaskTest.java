/*
 * Checks that when a send yields no body, HttpRequester still calls back. The text it passes
 * parses as a CommonResponse whose state is -1.
 */
package com.dorvolin.sdk.http;

import static org.junit.Assert.assertEquals;

import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.net.response.CommonResponse;
import com.dorvolin.test.SdkTestCase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpRequestTaskTest extends SdkTestCase {

    @Test
    public void aSendWithNoBodyReachesTheCallerAsAFailure() {
        // the sender answers a GET with no body at all
        BaseRequest request = new BaseRequest(game) {
            public String getUrl() {
                return "https://accounts.example/?ct=index&ac=getOnline";
            }

            public String getMethod() {
                return "GET";
            }
        };
        // A thread-safe list is used because the callback may run on a different thread from the
        // test.
        List<String> bodies = new CopyOnWriteArrayList<>();
        new HttpRequester(game, request, bodies::add).execute();
        waitFor(() -> !bodies.isEmpty());
        assertEquals(-1, new CommonResponse(bodies.get(0)).getState());
    }
}

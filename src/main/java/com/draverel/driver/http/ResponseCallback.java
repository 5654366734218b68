package com.draverel.driver.http;

/** The same callback as request.ResponseCallback, under the name some old screens import. */
public interface ResponseCallback extends com.draverel.driver.request.ResponseCallback {
}

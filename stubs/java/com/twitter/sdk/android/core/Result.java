// Stand-in for Twitter Kit sign-in (not served): the data a successful call hands back.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}

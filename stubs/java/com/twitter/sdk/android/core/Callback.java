// Stand-in for Twitter Kit sign-in (not served): success or failure of a call, on the main thread.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}

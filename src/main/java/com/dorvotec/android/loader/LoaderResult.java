/*
 * Immutable holder for either a loaded value or a failure type with a message, returned by the web
 * service loaders.
 */
package com.dorvotec.android.loader;

public class LoaderResult<V> {

    private final V result;
    private final FailureType failure;
    private final String message;

    /**
     * Private, so every instance comes from one of the two public constructors, which set either
     * the value or the failure.
     */
    private LoaderResult(V result, FailureType failure, String message) {
        this.result = result;
        this.failure = failure;
        this.message = message;
    }

    public LoaderResult(V result) {
        this(result, null, null);
    }

    public LoaderResult(FailureType failure, String message) {
        this(null, failure, message);
    }

    public boolean isSuccess() {
        // Success depends on failure alone, so a success may still carry a null value.
        return failure == null;
    }

    public V getResult() {
        return result;
    }

    public FailureType getFailure() {
        return failure;
    }

    public String getMessage() {
        return message;
    }

    public enum FailureType {
        SESSION, WEB_SERVICE, NETWORK, UNKNOWN
    }
}

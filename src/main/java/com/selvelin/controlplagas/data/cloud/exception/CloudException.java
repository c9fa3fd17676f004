package com.selvelin.controlplagas.data.cloud.exception;

/**
 * An error reported by the cloud layer; BaseFragment does not send it to Crashlytics.
 */
public class CloudException extends Exception {
}

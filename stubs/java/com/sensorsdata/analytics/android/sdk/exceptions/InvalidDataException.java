// Stand-in for com.sensorsdata.analytics.android.sdk.exceptions.InvalidDataException of the Sensors Analytics SDK 1.x (Maven Central serves only 4.x+, whose API differs).
package com.sensorsdata.analytics.android.sdk.exceptions;

/**
 * Thrown when an event name or property does not meet the SDK's naming rules.
 */
public class InvalidDataException extends Exception {

    public InvalidDataException(String message) {
        super(message);
    }
}

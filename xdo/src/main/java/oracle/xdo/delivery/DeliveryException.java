package oracle.xdo.delivery;

import oracle.xdo.XDOException;

/**
 * Thrown when a delivery step cannot be done (connection, transfer or server refusal).
 */
public class DeliveryException extends XDOException {

    /**
     * Creates the exception with a message.
     * @param message what went wrong
     */
    public DeliveryException(String message) {
        super(message);
    }

    /**
     * Wraps the exception that made the step fail.
     * @param cause the exception that caused it
     */
    public DeliveryException(Throwable cause) {
        super(cause);
    }
}

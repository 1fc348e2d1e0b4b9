package oracle.xdo.delivery;

/**
 * Delivers requests of one channel. A handler sets the request's status and status message:
 * 0 success, 11 I/O failure, 12 not found on the server, 15 sending, 16 refused (login, names).
 */
public interface DeliveryRequestHandler {

    /**
     * Sends the request's content and sets its status and status message.
     * @param pRequest the request
     * @throws DeliveryException when a delivery step fails outside the statuses above
     */
    void submitRequest(DeliveryRequest pRequest) throws DeliveryException;

    /**
     * Checks on the receiving side whether an earlier request arrived, and sets its status.
     * @param pRequest the request
     * @throws DeliveryException when the check cannot be made
     */
    void updateRequestStatus(DeliveryRequest pRequest) throws DeliveryException;
}

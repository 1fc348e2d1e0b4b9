/*
 * Sends SMTP-style delivery requests through a notification transport instead of mail.
 * createSession puts the request's URI and CNS token into a JavaMail session's properties.
 * getTransport then asks that session for the transport registered under the notification protocol
 * name.
 */
package oracle.xdo.delivery.cns;

import java.util.Properties;

import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;

import oracle.xdo.delivery.DeliveryRequest;
import oracle.xdo.delivery.smtp.SMTPDeliveryRequestHandler;

public class CNSDeliveryRequestHandler extends SMTPDeliveryRequestHandler
                                       implements CNSPropertyDefinitions {
    private static final String CNS_TRANSPORT = "oracle.cloud.notification.transport.http";

    public CNSDeliveryRequestHandler() {
    }

    protected Session createSession(DeliveryRequest pRequest) {
        Properties props = new Properties();
        props.put("oracle.cloud.notification.endPointUri",
                  pRequest.getProperty("URI:String"));
        props.put("oracle.cloud.notification.token",
                  pRequest.getProperty("CNS_TOKEN:String"));

        // getInstance builds a new, unshared session on each call, so one request's endpoint and
        // token never carry over to another request.
        return Session.getInstance(props);
    }

    protected Transport getTransport(Session session) throws NoSuchProviderException {
        // JavaMail throws NoSuchProviderException here when no provider is registered for this
        // protocol name.
        return session.getTransport(CNS_TRANSPORT);
    }
}

package oracle.xdo.delivery.smtp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.util.ByteArrayDataSource;

import oracle.xdo.common.log.Logger;
import oracle.xdo.delivery.DeliveryException;
import oracle.xdo.delivery.DeliveryRequest;
import oracle.xdo.delivery.DeliveryRequestHandler;
import oracle.xdo.delivery.DeliveryUtil;

/**
 * Delivers a request as a mail message through javax.mail. The request's keys: HOST:String,
 * PORT:Integer (25), USERNAME:String and PASSWORD:String (SMTP login, when set), FROM:String,
 * TO:String (comma-separated), SUBJECT:String and CONTENT:InputStream (the body). Subclasses
 * replace the session and the transport to send through another protocol.
 */
public class SMTPDeliveryRequestHandler implements DeliveryRequestHandler {

    /**
     * Builds the session holding the request's SMTP settings.
     * @param pRequest the request
     * @return the session
     */
    protected Session createSession(DeliveryRequest pRequest) {
        Properties props = new Properties();
        String host = pRequest.getStringProperty("HOST:String");
        if (host != null) {
            props.put("mail.smtp.host", host);
        }
        props.put("mail.smtp.port", String.valueOf(pRequest.getIntegerProperty("PORT:Integer", 25)));
        props.put("mail.smtp.auth", String.valueOf(pRequest.getStringProperty("USERNAME:String") != null));
        return Session.getInstance(props);
    }

    /**
     * Gives the transport that sends the message.
     * @param session the session of createSession
     * @return the "smtp" transport
     * @throws NoSuchProviderException when no provider serves the protocol
     */
    protected Transport getTransport(Session session) throws NoSuchProviderException {
        return session.getTransport("smtp");
    }

    /**
     * Builds a message from the request and sends it. Status 15 while sending, 0 and
     * "Sent successfully (N bytes)" on success, 11 with the failure's stack trace otherwise.
     * @param pRequest the request
     * @throws DeliveryException not thrown by this handler; failures set the status
     */
    public void submitRequest(DeliveryRequest pRequest) throws DeliveryException {
        DeliveryUtil.log(this, "submitRequest(): Called", Logger.STATEMENT, pRequest.getProperties());
        pRequest.setStatus(15);
        Transport transport = null;
        try {
            Session session = createSession(pRequest);
            MimeMessage message = new MimeMessage(session);
            String from = pRequest.getStringProperty("FROM:String");
            if (from != null) {
                message.setFrom(new InternetAddress(from));
            }
            String to = pRequest.getStringProperty("TO:String");
            if (to != null) {
                message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            }
            String subject = pRequest.getStringProperty("SUBJECT:String");
            if (subject != null) {
                message.setSubject(subject, "UTF-8");
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            int len = DeliveryUtil.readWrite((InputStream) pRequest.getProperty("CONTENT:InputStream"), body);
            message.setDataHandler(new DataHandler(new ByteArrayDataSource(body.toByteArray(), "text/plain")));
            message.saveChanges();

            transport = getTransport(session);
            transport.connect(pRequest.getStringProperty("USERNAME:String"),
                              pRequest.getStringProperty("PASSWORD:String"));
            Address[] recipients = message.getAllRecipients();
            transport.sendMessage(message, recipients == null ? new Address[0] : recipients);

            pRequest.setStatus(0);
            pRequest.setStatusMessage("Sent successfully (" + len + " bytes)");
            DeliveryUtil.log(this, "submitRequest(): Exiting submitRequest()", Logger.STATEMENT, pRequest.getProperties());
        } catch (MessagingException | IOException e) {
            pRequest.setStatus(11);
            pRequest.setStatusMessage(DeliveryUtil.getStackTrace(e));
        } finally {
            try {
                if (transport != null) {
                    transport.close();
                }
            } catch (MessagingException e) {
            }
        }
    }

    /**
     * A sent message can't be looked up on the receiving side: the status stays as
     * submitRequest set it.
     * @param pRequest the request
     * @throws DeliveryException never
     */
    public void updateRequestStatus(DeliveryRequest pRequest) throws DeliveryException {
        DeliveryUtil.log(this, "updateRequestStatus(): status stays " + pRequest.getStatus(), Logger.STATEMENT,
                         pRequest.getProperties());
    }
}

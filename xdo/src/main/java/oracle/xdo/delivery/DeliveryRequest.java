package oracle.xdo.delivery;

import java.util.Map;

/**
 * A delivery request: properties under keys of the form {@code NAME:Type} (for example
 * {@code "PORT:Integer"} or {@code "CONTENT:InputStream"}), and the outcome that the handler sets.
 * The typed getters accept a value as given or as a String ("21", "true").
 */
public interface DeliveryRequest {

    /**
     * Sets a property.
     * @param key the key, {@code NAME:Type}
     * @param value the value
     */
    void addProperty(String key, Object value);

    /**
     * Gets a property as it was set.
     * @param key the key
     * @return the value, or null when absent
     */
    Object getProperty(String key);

    /**
     * Gets a property as a String.
     * @param key the key
     * @return the value's text, or null when absent
     */
    String getStringProperty(String key);

    /**
     * Gets a property as an int.
     * @param key the key
     * @return the value, or 0 when absent
     */
    int getIntegerProperty(String key);

    /**
     * Gets a property as an int.
     * @param key the key
     * @param defaultValue the value when absent
     * @return the value
     */
    int getIntegerProperty(String key, int defaultValue);

    /**
     * Gets a property as a boolean.
     * @param key the key
     * @return the value, or false when absent
     */
    boolean getBooleanProperty(String key);

    /**
     * Gets a property as a boolean.
     * @param key the key
     * @param defaultValue the value when absent
     * @return the value
     */
    boolean getBooleanProperty(String key, boolean defaultValue);

    /**
     * Gets all properties.
     * @return the properties by key
     */
    Map<String, Object> getProperties();

    /**
     * Gets the status that the handler set (0 success).
     * @return the status
     */
    int getStatus();

    /**
     * Sets the status.
     * @param status the status
     */
    void setStatus(int status);

    /**
     * Gets the status message that the handler set.
     * @return the message
     */
    String getStatusMessage();

    /**
     * Sets the status message.
     * @param message the message
     */
    void setStatusMessage(String message);
}

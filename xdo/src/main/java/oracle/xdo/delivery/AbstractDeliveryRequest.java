/*
 * Keeps a request's properties in one mutable map and its outcome in two fields; the typed getters
 * read that map and convert stored text, so a value may be set typed or as a String.
 */
package oracle.xdo.delivery;

import java.util.HashMap;
import java.util.Map;

/**
 * The property store and outcome of a delivery request; channels extend it.
 */
public abstract class AbstractDeliveryRequest implements DeliveryRequest {

    private final Map<String, Object> mProperties = new HashMap<>();
    /**
     * Starts at -1 rather than the success value 0, so a request that no handler has updated does
     * not read as delivered.
     */
    private int mStatus = -1;
    private String mStatusMessage;

    /** {@inheritDoc} */
    public void addProperty(String key, Object value) {
        mProperties.put(key, value);
    }

    /** {@inheritDoc} */
    public Object getProperty(String key) {
        return mProperties.get(key);
    }

    /** {@inheritDoc} */
    public String getStringProperty(String key) {
        Object value = mProperties.get(key);
        // Any non-null value goes through toString, so an Integer 21 comes back as "21".
        return value == null ? null : value.toString();
    }

    /** {@inheritDoc} */
    public int getIntegerProperty(String key) {
        return getIntegerProperty(key, 0);
    }

    /** {@inheritDoc} */
    public int getIntegerProperty(String key, int defaultValue) {
        Object value = mProperties.get(key);
        if (value == null) {
            return defaultValue;
        }
        // A Number is narrowed with intValue; otherwise the text is trimmed and parsed, so " 21 "
        // gives 21 and "abc" throws NumberFormatException.
        return value instanceof Number ? ((Number) value).intValue()
                                       : Integer.parseInt(value.toString().trim());
    }

    /** {@inheritDoc} */
    public boolean getBooleanProperty(String key) {
        return getBooleanProperty(key, false);
    }

    /** {@inheritDoc} */
    public boolean getBooleanProperty(String key, boolean defaultValue) {
        Object value = mProperties.get(key);
        if (value == null) {
            return defaultValue;
        }
        // Text is true only for "true" in any case; "yes" or "1" gives false, not the default.
        return value instanceof Boolean ? (Boolean) value
                                        : Boolean.parseBoolean(value.toString().trim());
    }

    /** {@inheritDoc} */
    public Map<String, Object> getProperties() {
        // The live map is returned, so changes made through it change the request itself.
        return mProperties;
    }

    /** {@inheritDoc} */
    public int getStatus() {
        return mStatus;
    }

    /** {@inheritDoc} */
    public void setStatus(int status) {
        mStatus = status;
    }

    /** {@inheritDoc} */
    public String getStatusMessage() {
        return mStatusMessage;
    }

    /** {@inheritDoc} */
    public void setStatusMessage(String message) {
        mStatusMessage = message;
    }
}

package oracle.xdo.generator.pdf;

import java.util.Properties;

/**
 * Helpers for generator properties.
 */
public class PropsUtil
{
    /**
     * Sets a string property; a null value removes it.
     * @param props the properties
     * @param name the property name
     * @param value the value
     */
    public static void putString(Properties props, String name, String value)
    {
        if (value == null)
            props.remove(name);
        else
            props.setProperty(name, value);
    }
}

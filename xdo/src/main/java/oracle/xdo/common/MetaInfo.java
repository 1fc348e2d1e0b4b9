package oracle.xdo.common;

/**
 * Facts about this library build.
 */
public class MetaInfo
{
  /** The library's version, as shown in the viewer's About box. */
  public static final String VERSION_SHORT = "1.0";
}

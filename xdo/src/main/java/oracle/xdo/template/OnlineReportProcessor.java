// Plain stand-in of the online layout engine's entry point (see README "Stand-ins and stubs").
package oracle.xdo.template;

import oracle.xdo.template.online.engine.api.XDOReportEngine;
import oracle.xdo.template.online.model.api.XDOReportContext;

/**
 * Entry point of the online layout templates: makes report contexts and engines.
 */
public class OnlineReportProcessor
{
  private static final OnlineReportProcessor sInstance = new OnlineReportProcessor();

  /**
   * Returns the shared processor.
   * @return the processor
   */
  public static OnlineReportProcessor instance()
  {
    return sInstance;
  }

  /**
   * Makes a report context.
   * @param name the context name
   * @return the new context
   */
  public XDOReportContext createReportContext(String name)
  {
    return new XDOReportContext(name);
  }

  /**
   * Makes an engine working in a context.
   * @param ctx the context
   * @return the new engine
   */
  public XDOReportEngine createReportEngine(XDOReportContext ctx)
  {
    return new XDOReportEngine(ctx);
  }
}

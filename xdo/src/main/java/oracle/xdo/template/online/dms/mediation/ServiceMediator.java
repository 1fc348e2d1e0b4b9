// Plain stand-in of the online layout engine's service mediator (see README "Stand-ins and
// stubs"): the design becomes XSL-FO through XDOReportEngine and is rendered by FOProcessor.
package oracle.xdo.template.online.dms.mediation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import oracle.xdo.common.lang.LocaleUtil;
import oracle.xdo.common.log.Logger;
import oracle.xdo.template.FOProcessor;
import oracle.xdo.template.OnlineReportProcessor;
import oracle.xdo.template.online.dms.api.IReportingService;
import oracle.xdo.template.online.dms.common.IData;
import oracle.xdo.template.online.engine.api.XDOReportEngine;

/**
 * Makes reporting services.
 */
public class ServiceMediator
{
  private static final ServiceMediator sInstance = new ServiceMediator();

  /**
   * Returns the shared mediator.
   * @return the mediator
   */
  public static ServiceMediator instance()
  {
    return sInstance;
  }

  /**
   * Makes a reporting service for a design and a data file; the design is converted at once.
   * @param design the design (XML)
   * @param data the XML data file
   * @param locale the report locale
   * @param timeZoneID the report time zone (not used by this stand-in)
   * @param props rendering properties; FORMAT_KEY names the exact format
   * @return the service
   * @throws Exception when the design cannot be converted
   */
  public IReportingService createReportingService(InputStream design, File data, Locale locale,
                                                  String timeZoneID, Properties props)
    throws Exception
  {
    OnlineReportProcessor p = OnlineReportProcessor.instance();
    XDOReportEngine engine = p.createReportEngine(p.createReportContext("ServiceMediator"));
    ByteArrayOutputStream xsl = new ByteArrayOutputStream();
    engine.convertXmlDesignToXslfo(design).print(xsl);
    return new ReportingService(xsl.toByteArray(), data, locale, props);
  }

  /**
   * Renders the converted design over the data with FOProcessor.
   */
  private static class ReportingService implements IReportingService
  {
    private final byte[] mXsl;
    private final File mDataFile;
    private final Locale mLocale;
    private final Properties mProperties;
    private byte[] mData = null;

    ReportingService(byte[] xsl, File dataFile, Locale locale, Properties props)
    {
      mXsl = xsl;
      mDataFile = dataFile;
      mLocale = locale;
      mProperties = props;
    }

    @Override
    public void loadData() throws Exception
    {
      mData = Files.readAllBytes(mDataFile.toPath());
    }

    @Override
    public void generateReport(OutputStream out, IData.FORMAT format) throws Exception
    {
      byte code = format.getCode();
      if (format == IData.FORMAT.PDF)
      {
        // the exact PDF or image kind comes from the format name the caller chose
        String key = mProperties.getProperty(IData.FORMAT_KEY, "PDF");
        code = key.equals("PDF/A") ? 11 : key.equals("PDF/UA") ? 13 : key.equals("PDF/X") ? 15
          : key.equals("PNG") ? 40 : key.equals("JPG") ? 41 : code;
      }
      Logger.log("ServiceMediator: rendering format " + code, Logger.STATEMENT);
      FOProcessor fop = new FOProcessor();
      fop.setData(new ByteArrayInputStream(mData));
      fop.setTemplate(new ByteArrayInputStream(mXsl));
      fop.setOutput(out);
      fop.setOutputFormat(code);
      fop.setLocale(LocaleUtil.getLocaleString(mLocale));
      fop.setConfig(mProperties);
      if (!fop.process())
        throw new Exception("ServiceMediator: the report could not be rendered");
    }
  }
}

<?xml version="1.0" encoding="UTF-8"?>
<!-- Plain stand-in of the online layout engine's output: XDOReportEngine fills the first fo:block
     with the design's texts; the table shows the data's repeating elements, a column per child. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:key name="siblings" match="*" use="concat(generate-id(..), '|', name())"/>
  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="8.5in" page-height="11in"
                               margin="0.75in">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-family="sans-serif" font-size="10pt">
          <fo:block space-after="12pt"/>
          <!-- rows: elements holding only simple children, repeated under one parent -->
          <xsl:variable name="first" select="(//*[* and not(*/*)]
              [count(key('siblings', concat(generate-id(..), '|', name()))) &gt; 1])[1]"/>
          <xsl:if test="$first">
            <fo:table table-layout="fixed" width="100%" border-collapse="collapse">
              <fo:table-header>
                <fo:table-row>
                  <xsl:for-each select="$first/*">
                    <fo:table-cell border="0.5pt solid black" padding="2pt"
                                   background-color="#DDDDDD">
                      <fo:block font-weight="bold"><xsl:value-of select="name()"/></fo:block>
                    </fo:table-cell>
                  </xsl:for-each>
                </fo:table-row>
              </fo:table-header>
              <fo:table-body>
                <xsl:for-each select="//*[name() = name($first)]">
                  <xsl:variable name="row" select="."/>
                  <fo:table-row>
                    <xsl:for-each select="$first/*">
                      <fo:table-cell border="0.5pt solid black" padding="2pt">
                        <fo:block><xsl:value-of select="$row/*[name() = name(current())]"/></fo:block>
                      </fo:table-cell>
                    </xsl:for-each>
                  </fo:table-row>
                </xsl:for-each>
              </fo:table-body>
            </fo:table>
          </xsl:if>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>

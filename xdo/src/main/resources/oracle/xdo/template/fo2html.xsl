<?xml version="1.0" encoding="UTF-8"?>
<!-- Plain stand-in for the HTML generators. XSL-FO to HTML: the flows of the page sequences, blocks as div, inlines as span, tables
     as table, graphics as img; the FO formatting properties that CSS shares become inline styles. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format" exclude-result-prefixes="fo">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html>
      <head>
        <title><xsl:value-of select="normalize-space((//fo:flow//fo:block)[1])"/></title>
      </head>
      <body><xsl:apply-templates select="//fo:page-sequence/fo:flow"/></body>
    </html>
  </xsl:template>

  <xsl:template match="fo:flow|fo:block|fo:block-container|fo:list-block|fo:list-item|fo:list-item-label|fo:list-item-body">
    <div><xsl:call-template name="style"/><xsl:apply-templates/></div>
  </xsl:template>

  <xsl:template match="fo:inline|fo:wrapper|fo:basic-link">
    <span><xsl:call-template name="style"/><xsl:apply-templates/></span>
  </xsl:template>

  <xsl:template match="fo:basic-link[@external-destination]">
    <a href="{translate(substring-before(substring-after(concat(@external-destination, ')'), 'url('), ')'), &quot;'&quot;, '')}">
      <xsl:call-template name="style"/><xsl:apply-templates/>
    </a>
  </xsl:template>

  <xsl:template match="fo:table">
    <table><xsl:call-template name="style"/><xsl:apply-templates select="fo:table-header|fo:table-body|fo:table-footer"/></table>
  </xsl:template>
  <xsl:template match="fo:table-header"><thead><xsl:apply-templates/></thead></xsl:template>
  <xsl:template match="fo:table-body"><tbody><xsl:apply-templates/></tbody></xsl:template>
  <xsl:template match="fo:table-footer"><tfoot><xsl:apply-templates/></tfoot></xsl:template>
  <xsl:template match="fo:table-row"><tr><xsl:call-template name="style"/><xsl:apply-templates/></tr></xsl:template>
  <xsl:template match="fo:table-cell">
    <td>
      <xsl:if test="@number-columns-spanned"><xsl:attribute name="colspan"><xsl:value-of select="@number-columns-spanned"/></xsl:attribute></xsl:if>
      <xsl:if test="@number-rows-spanned"><xsl:attribute name="rowspan"><xsl:value-of select="@number-rows-spanned"/></xsl:attribute></xsl:if>
      <xsl:call-template name="style"/><xsl:apply-templates/>
    </td>
  </xsl:template>

  <xsl:template match="fo:external-graphic">
    <img src="{translate(substring-before(substring-after(concat(@src, ')'), 'url('), ')'), &quot;'&quot;, '')}">
      <xsl:if test="not(starts-with(@src, 'url('))"><xsl:attribute name="src"><xsl:value-of select="@src"/></xsl:attribute></xsl:if>
      <xsl:call-template name="style"/>
    </img>
  </xsl:template>

  <xsl:template match="fo:static-content|fo:layout-master-set|fo:declarations|fo:page-number|fo:page-number-citation|fo:footnote/fo:inline"/>

  <xsl:template match="fo:*"><xsl:apply-templates/></xsl:template>

  <!-- the CSS-compatible FO properties of the element as its style attribute -->
  <xsl:template name="style">
    <xsl:variable name="css">
      <xsl:for-each select="@font-family|@font-size|@font-weight|@font-style|@color|@background-color|@text-decoration|@width|@height|@*[starts-with(name(), 'border')]|@*[starts-with(name(), 'padding')]|@*[starts-with(name(), 'margin')]">
        <xsl:value-of select="concat(name(), ':', ., ';')"/>
      </xsl:for-each>
      <xsl:if test="@space-before"><xsl:value-of select="concat('margin-top:', @space-before, ';')"/></xsl:if>
      <xsl:if test="@space-after"><xsl:value-of select="concat('margin-bottom:', @space-after, ';')"/></xsl:if>
      <xsl:if test="@text-align">
        <xsl:text>text-align:</xsl:text>
        <xsl:choose>
          <xsl:when test="@text-align = 'start'">left</xsl:when>
          <xsl:when test="@text-align = 'end'">right</xsl:when>
          <xsl:otherwise><xsl:value-of select="@text-align"/></xsl:otherwise>
        </xsl:choose>
        <xsl:text>;</xsl:text>
      </xsl:if>
    </xsl:variable>
    <xsl:if test="string($css)"><xsl:attribute name="style"><xsl:value-of select="$css"/></xsl:attribute></xsl:if>
  </xsl:template>
</xsl:stylesheet>

<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a textmine document into HTML: its text as it is, each z: mark as a span whose class is
     the mark's type and whose title gives the type and the ids. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:z="http://www.ebi.ac.uk/z" exclude-result-prefixes="z">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="z:*">
    <span class="{local-name()}" title="{local-name()}: {@ids}"><xsl:apply-templates/></span>
  </xsl:template>
</xsl:stylesheet>

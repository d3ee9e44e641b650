package oracle.dss.util.converter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

// Reads the error comments of one resource bundle source (*Bundle.java or .rts).
public class ResourceBundleToXMLFile {
  protected String m_strFilePath;
  protected ResourceBundleToXMLUtil m_util;

  public ResourceBundleToXMLFile(String strFilePath, ResourceBundleToXMLUtil util)
  {
    m_strFilePath = strFilePath;
    m_util = util;
  }

  /**
   * An error comment is a comment block that holds an @Error tag. A tag's value is the rest of its
   * line; the comment lines below it without a tag continue it, joined with "<>". The first two
   * quoted strings after the comment are the key and text of its bundle entry.
   */
  public void processErrorFile() throws IOException
  {
    BufferedReader inReader = new BufferedReader(new FileReader(m_strFilePath));
    try
    {
      boolean bInComment = false;
      // Indexed by the ERRORCODE_* constants.
      String[] arTagValues = null;
      int nCurCode = ResourceBundleToXMLUtil.ERRORCODE_UNKNOWN;
      // The last error comment whose bundle entry is not read yet.
      ResourceBundleToXMLInfo edi = null;
      String strLine = inReader.readLine();
      for (; strLine != null; strLine = inReader.readLine())
      {
        if (!bInComment)
        {
          int nStart = strLine.indexOf("/*");
          if (nStart == -1)
          {
            if ((edi != null) && _readEntry(edi, strLine))
              edi = null;
            continue;
          }
          bInComment = true;
          arTagValues = new String[6];
          nCurCode = ResourceBundleToXMLUtil.ERRORCODE_UNKNOWN;
          strLine = strLine.substring(nStart + 2);
        }

        int nEnd = strLine.indexOf("*/");
        if (nEnd != -1)
          strLine = strLine.substring(0, nEnd);

        // The leading blanks and '*' of a comment line are not part of a value.
        int nTextStart = 0;
        while ((nTextStart < strLine.length()) && ((strLine.charAt(nTextStart) == '*') || Character.isWhitespace(strLine.charAt(nTextStart))))
          nTextStart += 1;
        String strText = strLine.substring(nTextStart).trim();

        if (strText.startsWith("@"))
        {
          String[] arParts = strText.split("\\s+", 2);
          nCurCode = _getErrorCode(arParts[0]);
          if (nCurCode != ResourceBundleToXMLUtil.ERRORCODE_UNKNOWN)
            arTagValues[nCurCode] = (arParts.length > 1) ? arParts[1] : "";
        }
        else if ((strText.length() > 0) && (nCurCode != ResourceBundleToXMLUtil.ERRORCODE_UNKNOWN))
        {
          String strValue = arTagValues[nCurCode];
          arTagValues[nCurCode] = (strValue.length() == 0) ? strText : (strValue + "<>" + strText);
        }

        if (nEnd != -1)
        {
          bInComment = false;
          if (arTagValues[ResourceBundleToXMLUtil.ERRORCODE_ERROR] != null)
          {
            edi = _createErrorComment(arTagValues);
            _addErrorComment(edi);
          }
        }
      }
    }
    finally
    {
      inReader.close();
    }
  }

  // Tags other than the ERRORTAG_* constants are ERRORCODE_UNKNOWN.
  private static int _getErrorCode(String strTag)
  {
    if (ResourceBundleToXMLUtil.ERRORTAG_ERROR.equals(strTag))
      return ResourceBundleToXMLUtil.ERRORCODE_ERROR;
    if (ResourceBundleToXMLUtil.ERRORTAG_CAUSE.equals(strTag))
      return ResourceBundleToXMLUtil.ERRORCODE_CAUSE;
    if (ResourceBundleToXMLUtil.ERRORTAG_ACTION.equals(strTag))
      return ResourceBundleToXMLUtil.ERRORCODE_ACTION;
    if (ResourceBundleToXMLUtil.ERRORTAG_STATUS.equals(strTag))
      return ResourceBundleToXMLUtil.ERRORCODE_STATUS;
    if (ResourceBundleToXMLUtil.ERRORTAG_SEVERITY_CODE.equals(strTag))
      return ResourceBundleToXMLUtil.ERRORCODE_SEVERITY_CODE;
    return ResourceBundleToXMLUtil.ERRORCODE_UNKNOWN;
  }

  // "@Error ABC-12001" gives product code ABC and error number 12001; "@SeverityCode ERROR 1" gives
  // type ERROR and level 1.
  private static ResourceBundleToXMLInfo _createErrorComment(String[] arTagValues)
  {
    ResourceBundleToXMLInfo edi = new ResourceBundleToXMLInfo();
    String strError = arTagValues[ResourceBundleToXMLUtil.ERRORCODE_ERROR];
    int nDashIndex = strError.indexOf("-");
    edi.m_strProdCode = (nDashIndex == -1) ? strError : strError.substring(0, nDashIndex);
    edi.m_strErrNum = (nDashIndex == -1) ? null : strError.substring(nDashIndex + 1);
    edi.m_strCause = arTagValues[ResourceBundleToXMLUtil.ERRORCODE_CAUSE];
    edi.m_strAction = arTagValues[ResourceBundleToXMLUtil.ERRORCODE_ACTION];
    edi.m_oStatusInfo.m_strValue = arTagValues[ResourceBundleToXMLUtil.ERRORCODE_STATUS];
    String strSeverity = arTagValues[ResourceBundleToXMLUtil.ERRORCODE_SEVERITY_CODE];
    if (strSeverity != null)
    {
      String[] arSeverity = strSeverity.split("\\s+");
      edi.m_strErrorType = arSeverity[0];
      edi.m_strErrorLevel = (arSeverity.length > 1) ? arSeverity[1] : null;
    }
    return edi;
  }

  // Fills the key, then the text of edi from the quoted strings of strLine; true once the text is set.
  private static boolean _readEntry(ResourceBundleToXMLInfo edi, String strLine)
  {
    int nPos = strLine.indexOf('"');
    while (nPos != -1)
    {
      int nEnd = nPos + 1;
      while ((nEnd < strLine.length()) && (strLine.charAt(nEnd) != '"'))
        nEnd += (strLine.charAt(nEnd) == '\\') ? 2 : 1;
      if (nEnd >= strLine.length())
        return false;

      String strValue = strLine.substring(nPos + 1, nEnd);
      if (edi.m_strErrorKey == null)
      {
        edi.m_strErrorKey = strValue;
      }
      else
      {
        edi.m_strErrorText = strValue;
        return true;
      }
      nPos = strLine.indexOf('"', nEnd + 1);
    }
    return false;
  }

  // A product code not known yet is added only when the util infers them from the comments.
  private void _addErrorComment(ResourceBundleToXMLInfo edi)
  {
    HashMap hCompNames = m_util.getComponentNames();
    ResourceBundleToXMLProductCodeInfo edpci = (ResourceBundleToXMLProductCodeInfo)hCompNames.get(edi.m_strProdCode);
    if (null == edpci)
    {
      if (!(m_util.shouldInferProdCodesFromErrorComments()))
        return;
      edpci = new ResourceBundleToXMLProductCodeInfo();
      hCompNames.put(edi.m_strProdCode, edpci);
    }
    edpci.addErrorComment(edi);
  }
}

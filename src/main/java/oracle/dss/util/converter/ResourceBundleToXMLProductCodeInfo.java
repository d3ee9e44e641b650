package oracle.dss.util.converter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

// The error comments of one product code (the prefix of @Error).
public class ResourceBundleToXMLProductCodeInfo {
  protected Vector m_vErrorComments = new Vector();

  // Orders valid error comments by their error number as a number.
  private static class SortByErrorNumberComparator implements Comparator
  {
    public int compare(Object first, Object second)
    {
      long nFirst = Long.parseLong(((ResourceBundleToXMLInfo)first).m_strErrNum);
      long nSecond = Long.parseLong(((ResourceBundleToXMLInfo)second).m_strErrNum);
      return (nFirst < nSecond) ? -1 : ((nFirst == nSecond) ? 0 : 1);
    }
  }

  public void addErrorComment(ResourceBundleToXMLInfo edi)
  {
    m_vErrorComments.addElement(edi);
  }

  /**
   * Valid: the error number is a whole number, @Cause and @Action are there and @Status is absent
   * or a strictly valid status type.
   */
  private static boolean _isValid(ResourceBundleToXMLInfo edi)
  {
    try
    {
      Long.parseLong(edi.m_strErrNum);
    }
    catch (NumberFormatException e)
    {
      return false;
    }
    return ((edi.m_strCause != null) && (edi.m_strAction != null) &&
      ((edi.m_oStatusInfo.m_strValue == null) || ResourceBundleToXMLUtil.isValidStatusType(edi.m_oStatusInfo.m_strValue, true)));
  }

  public Vector getValidErrorCommentsSortedByErrorNumber()
  {
    Vector vValid = new Vector();
    for (int i = 0; i < m_vErrorComments.size(); i+= 1)
    {
      ResourceBundleToXMLInfo curEdi = (ResourceBundleToXMLInfo)m_vErrorComments.elementAt(i);
      if (_isValid(curEdi))
        vValid.addElement(curEdi);
    }
    Collections.sort(vValid, new SortByErrorNumberComparator());
    return vValid;
  }

  // Empty when there is no valid error comment.
  public String lowerBoundAsString()
  {
    Vector vValid = getValidErrorCommentsSortedByErrorNumber();
    return (vValid.size() == 0) ? "" : ((ResourceBundleToXMLInfo)vValid.firstElement()).m_strErrNum;
  }

  public String upperBoundAsString()
  {
    Vector vValid = getValidErrorCommentsSortedByErrorNumber();
    return (vValid.size() == 0) ? "" : ((ResourceBundleToXMLInfo)vValid.lastElement()).m_strErrNum;
  }
}

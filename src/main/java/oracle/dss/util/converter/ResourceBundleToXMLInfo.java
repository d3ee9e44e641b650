package oracle.dss.util.converter;

// One error comment and the bundle entry that follows it.
public class ResourceBundleToXMLInfo {
  public String m_strProdCode;
  public String m_strErrNum;
  public String m_strCause;
  public String m_strAction;
  public String m_strErrorType;
  public String m_strErrorLevel;
  // No tag sets the category, so it stays null.
  public String m_strErrorCategory;
  public String m_strErrorKey;
  public String m_strErrorText;
  public ResourceBundleToXMLStatusInfo m_oStatusInfo = new ResourceBundleToXMLStatusInfo();
}

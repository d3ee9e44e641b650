package oracle.dss.util.converter;

// The @Status value of one error comment.
public class ResourceBundleToXMLStatusInfo {
  // Null where the comment has no @Status tag.
  public String m_strValue;
}

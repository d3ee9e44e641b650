/*
 * Converts message resource bundle sources into one XML file of messages. main wraps the arguments
 * in a Vector, and processConversion runs three stages in order, stopping at the first failure.
 * processArgs reads the flags into fields: base directory, log writer, input file list, output
 * path, and component name and code. processResourceBundleFiles hands each found file to a
 * ResourceBundleToXMLFile along with this object, and _createOutput writes the XML from the
 * product-code map m_hCompNames. Input files are found by walking the directories listed in the
 * -inputParamFile file, each taken relative to BASEDIR, so BASEDIR must be set before that list is
 * built.
 */
package oracle.dss.util.converter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ResourceBundleToXMLUtil {
  /**
   * Set by processArgs from -baseDir; each line of the input parameter file is appended to it
   * as-is, which is why a trailing backslash is removed.
   */
  public String BASEDIR;
  public static final String ERRORTAG_ERROR="@Error";
  public static final String ERRORTAG_CAUSE="@Cause";
  public static final String ERRORTAG_ACTION="@Action";
  public static final String ERRORTAG_STATUS="@Status";
  public static final String ERRORTAG_SEVERITY_CODE="@SeverityCode";
  public static final int ERRORCODE_ERROR=0;
  public static final int ERRORCODE_CAUSE=1;
  public static final int ERRORCODE_ACTION=2;
  public static final int ERRORCODE_STATUS=3;
  public static final int ERRORCODE_UNKNOWN=4;
  public static final int ERRORCODE_SEVERITY_CODE=5;
  public static final String STATUSTYPE_STATUSNEW="new";
  public static final String STATUSTYPE_STATUSDOCUMENTED="documented";
  public static final String STATUSTYPE_STATUSREVIEWED="reviewed";
  public static final String STATUSTYPE_STATUSNEEDSCHANGE="needschange";
  public static final String STATUSTYPE_INVALID="invalid";
  protected static final String INPUTERRFILEEXT="txt";
  public static final String CMD_PARAM_LOG_FILE="-logFile";
  public static final String CMD_PARAM_INPUT_RESOURCE_FILES_LIST="@";
  public static final String CMD_PARAM_OUTPUT_FILE="-htmlFile";
  public static final String CMD_PARAM_COMMON_DELIMITER=";";
  public static final String CMD_PARAM_PRODUCT_CODES="-productCodes";
  public static final String ERROR_COMM_FILE_PARENT_FOLDER_PATTERN="resource";
  public static final String ERROR_COMM_FILE_BUNDLE_PATTERN="Bundle";
  public static final String DEFAULT_ERROR_MSG_UTILITY_LOG="defaultRB2XML.log";
  public static final String INDENT="\t";
  /**
   * Absolute paths of the files to convert; stays null when no matching file is found, which
   * processArgs treats as failure.
   */
  protected Vector m_vInputFilesList;
  /**
   * Path from -xmlFile; it has already been opened once for writing by the time it is stored here.
   */
  protected String m_strOutputFile;

  // Orders product codes by their string form.
  private class SortByProductCodeComparator implements Comparator
  {
    /**
     * Compares the string forms lexicographically, so product code "10" sorts before "9".
     */
    public int compare(Object first, Object second)
    {
      String strFirstProdCode = first.toString();
      String strSecondProdCode = second.toString();
      if ((null != strFirstProdCode) && (null != strSecondProdCode))
      {
        return strFirstProdCode.compareTo(strSecondProdCode);
      }
      return 0;
    }
  }

  /**
   * Maps product code strings to ResourceBundleToXMLProductCodeInfo objects, as the casts in
   * processArgs and _createXMLOutputForProductCode require; it is exposed through
   * getComponentNames.
   */
  protected HashMap m_hCompNames = new HashMap();
  protected String m_compName;
  protected String m_compCode;
  protected boolean m_bInferProdCodesFromErrorComments = false;
  protected String m_strLogFilePath;
  /**
   * While null, logMessage writes to System.out instead.
   */
  protected PrintWriter m_logFile = null;

  /**
   * Keeps the argument order, so a flag's value can be read at the index right after the flag.
   */
  public static Vector _arrayToVector(String[] args)
  {
    Vector vArgs = new Vector();
    for (int nIndex = 0; nIndex < args.length; nIndex += 1)
    {
      vArgs.addElement(args[nIndex]);
    }
    return vArgs;
  }

  /**
   * A failed conversion ends the JVM with status 1.
   */
  public static void main(String[] arRealArgs)
  {
    Vector vRealArgs = _arrayToVector(arRealArgs);
    ResourceBundleToXMLUtil _rb2xml = new ResourceBundleToXMLUtil();
    // processConversion has already closed the log in its finally block when this exit runs, so
    // buffered log lines are written first.
    if (_rb2xml.processConversion(vRealArgs) == false)
      System.exit(1);
  }

  /**
   * Runs the three stages in order and stops at the first one that returns false; the finally
   * block closes the log whether the run succeeds, fails or throws.
   */
  protected boolean processConversion(Vector vArgs)
  {
    boolean bRetVal;
    try
    {
      bRetVal = processArgs(vArgs);
      if (bRetVal == false)
      return false;
      bRetVal = processResourceBundleFiles(m_vInputFilesList);
      if (bRetVal == false)
      return false;
      bRetVal = _createOutput();
      if (bRetVal == false)
      return false;

      return true;
    }
    finally {
      try {
        if (m_logFile != null) {
          m_logFile.close();
        }
      }
      catch (Throwable throwable) {
      }
    }
  }

  protected boolean processArgs(Vector vArgs)
  {
    // With no arguments at all, this fails before anything is opened or logged.
    if ((vArgs == null) || (0 == vArgs.size()))
    {
      return false;
    }
    // BASEDIR must be assigned before _processInputFilesArgs, which prefixes every listed
    // directory with it.
    BASEDIR=getBaseDirectoryFromArgs(vArgs);
    if ((BASEDIR == null) || (BASEDIR.length()==0))
    {
      return false;
    }

    // Log setup comes right after the base directory, so from here on messages reach the log file
    // if it could be opened.
    boolean bIsValid = _processLogFileArgs(vArgs);
    if (bIsValid == false)
      return false;
    bIsValid = _processInputFilesArgs(vArgs);
    if (bIsValid == false)
      return false;
    bIsValid = _processOutputArgs(vArgs);
    if (bIsValid == false)
      return false;
    bIsValid = _processProductCodeArgs(vArgs);
    if (bIsValid == false)
      return false;

    logMessage("BEGIN logging processed arguments.");
    logMessage("Log File = " + m_strLogFilePath + ".");
    logMessage("Begin Input File List.");
    // An input list that could not be built stays null, and a list with no files is never stored,
    // so both cases end processing here.
    if ((m_vInputFilesList == null) || (m_vInputFilesList.size() == 0))
    {
      logMessage("Input File List is empty or could not be built.");
      logMessage("End Input File List.");
      return false;
    }

    for (int i = 0; i < m_vInputFilesList.size(); i+= 1)
    {
      logMessage(" Input File " + i + " = " + m_vInputFilesList.elementAt(i) + ".");
    }

    logMessage("End Input File List.");

    logMessage("Output File = " + m_strOutputFile + ".");

    logMessage("Begin Product Code List.");
    Iterator iProdCodesKeys = m_hCompNames.keySet().iterator();
    while (iProdCodesKeys.hasNext())
    {
      String curProdCode = (String)iProdCodesKeys.next();
      ResourceBundleToXMLProductCodeInfo rbpci = (ResourceBundleToXMLProductCodeInfo)m_hCompNames.get(curProdCode);
      logMessage(" Product Code = " + curProdCode + ", Message Id Lower Bound = " + rbpci.lowerBoundAsString() + ", Message Id Upper Bound = " + rbpci.upperBoundAsString() + ".");
    }
    logMessage("END Product Code List.");

    logMessage("END logging processed arguments.");

    return true;
  }
  /**
   * Runs before _processLogFileArgs opens the log, so logMessage calls from here go to System.out. A
   * trailing backslash is dropped once: "C:\src\" becomes "C:\src".
   */
  private String getBaseDirectoryFromArgs(Vector vArgs)
  {
    String strRetVal = null;
    // Flag and value are adjacent arguments: for "-baseDir C:\src" the flag is at index i and the
    // path at i + 1.
    int nBaseDirArgIndex = vArgs.indexOf("-baseDir");
    if (nBaseDirArgIndex != -1)
    {
      strRetVal = (String)vArgs.elementAt(nBaseDirArgIndex + 1);
    }
    if (!(isValidDirectory(strRetVal)))
    {
         logMessage("Error. The value of baseDir argument is an invalid directory." + "Verify the value of the -baseDir program argument.");
    }
    else
    {
    	// Drop a trailing backslash from the base directory
    	int i =strRetVal.lastIndexOf("\\");
  	   if( i == strRetVal.length()-1){
  		   strRetVal=strRetVal.substring(0,strRetVal.length()-1);
  		   
  	   }
  	logMessage("ResourceBundleToXMLUtil Log. BASEDIR = " + strRetVal);
    }
    return strRetVal;
  }
  
  private boolean _processLogFileArgs(Vector vArgs)
  {
    String strLogFilePath = null;
    // A missing or empty -logFile value falls back to defaultRB2XML.log, resolved against the
    // working directory.
    int nLogFileArgIndex = vArgs.indexOf(CMD_PARAM_LOG_FILE);
    if (nLogFileArgIndex != -1)
    {
      strLogFilePath = (String)vArgs.elementAt(nLogFileArgIndex + 1);
    }

    if ((null == strLogFilePath) || (0 == strLogFilePath.length()))
    {
      strLogFilePath = DEFAULT_ERROR_MSG_UTILITY_LOG;
    }

    try
    {
      // The probe opens and closes the file, creating or truncating it, before initFile opens it
      // again for the run.
      if (!(_canWriteToFile(strLogFilePath)))
      {
        // An unwritable log does not stop the run; messages simply stay on System.out.
        logMessage("Error. Unable to write to the specified log file. Verify the value of the -logFile program argument. Sending output to System.out.");
      }
      else
      {
        // This writer does not flush on println, so log lines may only reach the file when
        // processConversion closes it.
        m_logFile = initFile(strLogFilePath);
      }

      logMessage("ResourceBundleToXMLUtil Log. Run Date = " + new Date().toString());
    }
    catch (Throwable t)
    {
      m_logFile = null;
      logMessage("Error initializing the log file. " + t.getMessage());
      return false;
    }

    m_strLogFilePath = strLogFilePath;

    return true;
  }

  private boolean _processInputFilesArgs(Vector vArgs)
  {
    boolean bIsValid = _buildInputFilesList(vArgs);
    if (bIsValid == false)
      return true;

    return true;
  }

  public void logMessage(String strMessage)
  {
    // Null or empty messages always go to System.out as a blank line, even when a log file is
    // open.
    if ((null == strMessage) || (0 == strMessage.length()))
    {
      System.out.println("");
      return;
    }

    if (m_logFile != null)
      m_logFile.println(strMessage);
    else
      System.out.println(strMessage);
  }

  public HashMap getComponentNames()
  {
    return m_hCompNames;
  }

  /**
   * True once _processOutputArgs has stored an output path.
   */
  public boolean getOutputMode()
  {
    return (getOutputFile() != null);
  }

  public String getOutputFile()
  {
    return m_strOutputFile;
  }

  public boolean shouldInferProdCodesFromErrorComments()
  {
    return m_bInferProdCodesFromErrorComments;
  }

  /**
   * Matching ignores case. "invalid" is accepted only when bStrict is false, and a null strArg
   * matches nothing and gives false.
   */
  public static boolean isValidStatusType(String strArg, boolean bStrict)
  {
    if (STATUSTYPE_STATUSNEW.equalsIgnoreCase(strArg))
    {
      return true;
    }

    if (STATUSTYPE_STATUSDOCUMENTED.equalsIgnoreCase(strArg))
    {
      return true;
    }

    if (STATUSTYPE_STATUSREVIEWED.equalsIgnoreCase(strArg))
    {
      return true;
    }

    if (STATUSTYPE_STATUSNEEDSCHANGE.equalsIgnoreCase(strArg))
    {
      return true;
    }

    if ((!(bStrict)) && (STATUSTYPE_INVALID.equalsIgnoreCase(strArg)))
    {
      return true;
    }

    return false;
  }

  /**
   * Any exception thrown while checking, such as a SecurityException, is swallowed and gives
   * false.
   */
  protected boolean isValidDirectory(String strDirPath)
  {
    if ((null == strDirPath) || (0 == strDirPath.length()))
    {
      return false;
    }

    File dir = null;
    try
    {
      dir = new File(strDirPath);
      if ((dir.exists()) && (dir.isDirectory()))
      {
        return true;
      }
    }
    catch (Throwable _t)
    {
    }
    finally {
      dir = null;
    }

    return false;
  }

  /**
   * A path ending with strExt is rejected before the file system is checked, so "a.txt" with
   * strExt "txt" gives false; a null strExt skips that test.
   */
  protected boolean isValidFile(String strFilePath, String strExt)
  {
    if ((null == strFilePath) || (0 == strFilePath.length()))
      return false;

    if ((strExt != null) && (strFilePath.endsWith(strExt)))
    {
      return false;
    }

    File file = null;
    try
    {
      file = new File(strFilePath);
      if ((file.exists()) && (file.isFile()))
        return true;
    }
    catch (Throwable _t)
    {
    }
    finally {
      file = null;
    }

    return false;
  }

  /**
   * The test opens the file for writing, so it creates a missing file and empties an existing one.
   * A null or unopenable path makes initFile return null, which gives false.
   */
  private boolean _canWriteToFile(String strFilePath)
  {
    PrintWriter pw = initFile(strFilePath);
    if (null == pw)
    {
      return false;
    }

    try
    {
      pw.close();
    }
    catch (Throwable _t)
    {
    }

    return true;
  }

  protected boolean processResourceBundleFiles(Vector vInputFilesList)
  {
    try
    {
      // Files are handled in list order, which comes from a HashMap key set; the first Throwable
      // skips the remaining files.
      for (int i = 0; i < vInputFilesList.size(); i+= 1)
      {
        String strCurInputFile = (String)vInputFilesList.elementAt(i);
        
        ResourceBundleToXMLFile edf = new ResourceBundleToXMLFile(strCurInputFile, this);
        edf.processErrorFile();
      }
    }
    catch (Throwable t)
    {
      logMessage("Error processing file. " + t.toString());
      return false;
    }

    return true;
  }

  private boolean _createOutput()
  {
    // An empty output path writes nothing and still returns true; false comes only from a failed
    // XML write.
    if ((getOutputMode()) && 
      (getOutputFile() != null) && (
      (getOutputFile().length() > 0) && (!(_createXMLOutput(getOutputFile())))))
    {
      return false;
    }

    return true;
  }

  /**
   * When the file cannot be opened, callers get null instead of an exception, after the cause is
   * logged.
   */
  protected PrintWriter initFile(String strFile)
  {
    try
    {
      return new PrintWriter(new FileWriter(strFile));
    }
    catch (Throwable t) {
      logMessage("Error initing file for write operation." + t);
    }
    return null;
  }

  // Replaces every occurrence of strSrchExpr in strText with strSwapExpr.
  private String _swapExpression(String strText, String strSrchExpr, String strSwapExpr)
  {
    // Example: for "a<>b<>c", "<>" and " ", each pass appends the text before the match plus " "
    // and keeps the text after it, giving "a " and then "a b ". When no match is left, the rest
    // "c" is appended, giving "a b c".
    int nLenSrchExpr = -1;
    int nPos = -1;
    String strNewText = null;

    nLenSrchExpr = strSrchExpr.length();
    nPos = strText.indexOf(strSrchExpr);
    strNewText = new String();

    // Text with no match is returned as the same object.
    if (nPos == -1)
      return strText;

    do
    {
      if (nPos < 0)
      {
        strNewText = strNewText.concat(strText);
        return strNewText;
      }
      strNewText = strNewText.concat(strText.substring(0, nPos));

      strNewText = strNewText + strSwapExpr;

      strText = strText.substring(nPos + nLenSrchExpr, strText.length());

      nPos = strText.indexOf(strSrchExpr);
    }
    while (true);
  }

  private boolean _createXMLOutputForProductCode(PrintWriter xmlFile, String strCurProdCode)
  {
    // The product code must have an entry in m_hCompNames; its comments come back already ordered
    // by error number.
    ResourceBundleToXMLProductCodeInfo edpci = (ResourceBundleToXMLProductCodeInfo)m_hCompNames.get(strCurProdCode);
    Vector vValidErrorComments = edpci.getValidErrorCommentsSortedByErrorNumber();

    for (int i = 0; i < vValidErrorComments.size(); i+= 1)
    {
      ResourceBundleToXMLInfo curEdi = (ResourceBundleToXMLInfo)vValidErrorComments.elementAt(i);
      xmlFile.println("\t\t<message>");
      xmlFile.println("\t\t\t<prefix>"+ curEdi.m_strProdCode +"</prefix>");
      xmlFile.println("\t\t\t<number>"+ curEdi.m_strErrNum +"</number>");
      // Only text, cause and action go through _escapeExpression; prefix, number, type, level and
      // name are written as they are.
      xmlFile.println("\t\t\t<text>"+ _escapeExpression(curEdi.m_strErrorText) +"</text>");
	  // A comment without a category is written as "Programmatic".
	  xmlFile.println("\t\t\t<category>"+ ((curEdi.m_strErrorCategory == null) ? "Programmatic" : curEdi.m_strErrorCategory) +"</category>");
	  xmlFile.println("\t\t\t<type>"+ curEdi.m_strErrorType +"</type>");
	  xmlFile.println("\t\t\t<level>"+ curEdi.m_strErrorLevel +"</level>");
	  xmlFile.println("\t\t\t<name>"+ curEdi.m_strErrorKey +"</name>");
	  if(curEdi.m_oStatusInfo.m_strValue != null) {
	    // "Yes" only for a status of DOCUMENTED in any case; every other value gives "No".
	    xmlFile.println("\t\t\t<documented>" + ((curEdi.m_oStatusInfo.m_strValue.equalsIgnoreCase("DOCUMENTED")) ? "Yes" : "No") + "</documented>");
	  } else {
	    xmlFile.println("\t\t\t<documented>No</documented>");
	  }
	  xmlFile.println("\t\t\t<causes>");
      // The "<>" pairs are turned into spaces before escaping, so they never reach the output as
      // "&lt;&gt;".
      String _cause = _swapExpression(curEdi.m_strCause, "<>", " ");
      xmlFile.println("\t\t\t\t<cause>"+ _escapeExpression(_cause) +"</cause>");
      String _action = _swapExpression(curEdi.m_strAction, "<>", " ");
      xmlFile.println("\t\t\t\t<action>"+ _escapeExpression(_action) +"</action>");
	  xmlFile.println("\t\t\t</causes>");
      xmlFile.println("\t\t\t</message>");
    }

    return true;
  }
  // Escapes '&' and angle brackets for XML when the text contains a '<' or '&'.
  private String _escapeExpression(String expression)
  {
    String _strRetVal = null;
    
    // Text whose only special character is '>' is returned unchanged. Once a '<' or '&' is
    // present, all three characters are escaped, so "x>y<z" becomes "x&gt;y&lt;z".
    if(expression != null && expression.length() > 0 && (expression.indexOf("<") >= 0 || expression.indexOf("&") >= 0))
    {
      StringBuffer _sb = new StringBuffer(expression);
      // After a replacement, i moves past the entity's leading '&', and the rest of the entity
      // holds no special characters. So "a&b" becomes "a&amp;b" and is never escaped twice.
      for(int i = 0; i < _sb.length(); i++) {
        if(_sb.charAt(i) == '<')
          _sb = _sb.replace(i, i+1, "&lt;");
        else if(_sb.charAt(i) == '>')
          _sb = _sb.replace(i, i+1, "&gt;");
        else if(_sb.charAt(i) == '&')
          _sb = _sb.replace(i, i+1, "&amp;");
      }
      _strRetVal = _sb.toString();
    } else {
      _strRetVal = expression;
    }
    return _strRetVal;
  }
  private boolean _createXMLOutput(String strOutputFile)
  {
    PrintWriter xmlFile = null;
    try
    {
      // If initFile returns null, the first println throws, and the catch below reports the
      // failure and returns false.
      xmlFile = initFile(strOutputFile);

      xmlFile.println("<messages>");
      // The component number comes from -compCode or its default.
      xmlFile.println("\t<component number = \'" + m_compCode + "\'>");

      // Product codes are sorted by string form, so the element order does not depend on HashMap
      // order.
      Vector vProdCodes = new Vector(m_hCompNames.keySet());
      Collections.sort(vProdCodes, new SortByProductCodeComparator());
      for (int i = 0; i < vProdCodes.size(); i+= 1)
      {
        String strCurProdCode = (vProdCodes.elementAt(i)).toString();
        if (null == strCurProdCode)
        {
          logMessage("Error generating XML output. \"Null\" product code encountered.");
          return false;
        }
		_createXMLOutputForProductCode(xmlFile, strCurProdCode);
      }

      xmlFile.println("\t</component>");
      xmlFile.println("</messages>");

      return true;
    }
    catch (Throwable t)
    {
      t.printStackTrace();
      logMessage("Error generating xml file.");
      return false;
    }
    finally
    {
      try
      {
        if (xmlFile != null)
          xmlFile.close();
      }
      catch (Throwable _t)
      {
      }
    }
  }

  private boolean _processProductCodeArgs(Vector vArgs)
  {
    String strComponentName = null;
    // When absent, -component defaults to "DVT" and -compCode to "12330".
    int nCompNamesArgIndex = vArgs.indexOf("-component");
    if (nCompNamesArgIndex != -1)
    {
      strComponentName = (String)vArgs.elementAt(nCompNamesArgIndex + 1);
	}
	else
	{
	  strComponentName = "DVT";
    }
    m_compName = strComponentName;

    String strCompCode = null;
    int nCompCodeArgIndex = vArgs.indexOf("-compCode");
    if (nCompCodeArgIndex != -1)
    {
      strCompCode = (String)vArgs.elementAt(nCompCodeArgIndex + 1);
	}
	else
	{
	  strCompCode = "12330";
	}    
    m_compCode = strCompCode;
    
    // Any product codes gathered before this point are discarded; the map starts empty before the
    // files are processed.
    m_hCompNames = new HashMap();

    // Set whatever the arguments are.
    m_bInferProdCodesFromErrorComments = true;

    return true;
  }

  private boolean _canHaveErrorComments(File targetFile, File parentDir)
  {
    // Files ending in .rts qualify by their extension alone.
    String strFileAbsPath = targetFile.getAbsolutePath();
    if ((strFileAbsPath != null) && (strFileAbsPath.endsWith(".rts")))
    {
      return true;
    }
		

	// Otherwise a .java extension in any case is dropped, and the name must end with "Bundle":
	// "ErrorBundle.java" and "ErrorBundle" qualify, "ErrorBundle.properties" does not. A name such
	// as ".java" keeps its extension, since the dot must come after index 0.
	String strFileName = targetFile.getName();
    int nExtIndex = strFileName.lastIndexOf(".");
	if ((nExtIndex > 0) && strFileName.substring(nExtIndex+1).equalsIgnoreCase("JAVA"))
    {
      strFileName = strFileName.substring(0, nExtIndex);
	}
	

	
	return ((strFileName != null) && (strFileName.endsWith(ERROR_COMM_FILE_BUNDLE_PATTERN)));
  }

  
  private void _reallyBuildInputFilesForSingleInputDir(HashMap hInputFiles, File parentDir)
  {
    // listFiles gives null when the path is not a directory or cannot be read, which ends this
    // branch.
    File[] arChildren = (parentDir).listFiles();
    if (null == arChildren)
      return;
    for (int i = 0; i < arChildren.length; i+= 1)
    {
      File curFile = arChildren[i];

      // Directories ending in ".ade_path" are not descended into; since they are not files, the
      // check below skips them as well.
      if ((curFile.isDirectory()) && (!((curFile).getAbsolutePath().endsWith(".ade_path")))) {
      _reallyBuildInputFilesForSingleInputDir(hInputFiles, curFile);
      } else {
      if ((!curFile.isFile()) || (!_canHaveErrorComments(curFile, parentDir))) continue;

      String strFilePath = curFile.getAbsolutePath();

      // Keyed by absolute path, so a file reached through two listed directories is kept once.
      hInputFiles.put(strFilePath, strFilePath);
      }
    }
  }

  private HashMap _buildInputFilesForSingleInputDir(String strInputDir)
  {
    HashMap hInputFiles = new HashMap();
    File dir = null;

    try
    {
      dir = new File(strInputDir);
      _reallyBuildInputFilesForSingleInputDir(hInputFiles, dir);
    }
    catch (Throwable t)
    {
      logMessage("Error. Error building list of input files for " + strInputDir + "directory.");

      // A directory that fails part-way contributes no files rather than a partial list.
      hInputFiles.clear();
    }

    dir = null;

    return hInputFiles;
  }

  private Vector _buildInputFilesListFromInputDirs(Vector vValidDirs)
  {
    HashMap hInputFiles = new HashMap();

    for (int i = 0; i < vValidDirs.size(); i+= 1)
    {
      HashMap hInputFilesForSingleDir = _buildInputFilesForSingleInputDir((String)vValidDirs.elementAt(i));

      hInputFiles.putAll(hInputFilesForSingleDir);
    }

    // The resulting order follows the HashMap key set, not the file system.
    return new Vector(hInputFiles.keySet());
  }
    private boolean _buildInputFilesList(Vector vArgs)
  {
    String strInputParamFile = null;
    // Without -inputParamFile, no input list is built and false is returned.
    int nInputParamFileArgIndex = vArgs.indexOf("-inputParamFile");
    if (nInputParamFileArgIndex != -1)
    {
      strInputParamFile = (String)vArgs.elementAt(nInputParamFileArgIndex + 1);
      
      BufferedReader inReader = null;
      try
      {
        inReader = new BufferedReader(new FileReader (strInputParamFile));
      }
      catch(FileNotFoundException e)
      {
        System.out.println("File Not Found" + strInputParamFile);
        return false;        
      }
      Vector vValidInputDirs = new Vector();
      String thisLine = null;
      try
      {
        // Each non-comment line is a directory relative to BASEDIR
        thisLine = inReader.readLine();
        while(thisLine != null)
        {
          String strCurDirPath  = thisLine;	
          if(strCurDirPath.startsWith("#"))
          {
            thisLine = inReader.readLine();
            continue;
          }
          // No separator is inserted: BASEDIR "C:\src" and line "\dvt\resource" give
          // "C:\src\dvt\resource", and an empty line gives BASEDIR itself.
          strCurDirPath = BASEDIR + strCurDirPath;
          vValidInputDirs.add(strCurDirPath);
	   
	    // The first line naming a missing directory aborts the whole list; the finally block still
	    // closes the reader.
	    if (!(isValidDirectory(strCurDirPath)))
	    {
	      logMessage("Error. Cannot resolve path to input directory. Check the " + strCurDirPath + " path of the " + "-inputDirs" + " program argument.");
              return false;
            }
	    thisLine = inReader.readLine();
          }
        }
      catch (IOException e)
      {
        System.out.println("Error reading from bundle!");
        return false;
      }
      finally
      {
        try
        {
          inReader.close();
        }
        catch (IOException e)
        {
        }
      }
      
      // A file that is empty or holds only "#" lines leaves no directories.
      if (0 == vValidInputDirs.size())
      {
        logMessage("Error. No valid input directories specified. Check the -inputParamFile program argument.");
        return false;
      }

      Vector vInputFilesList = _buildInputFilesListFromInputDirs(vValidInputDirs);
      // When no matching files are found, the field keeps its earlier value and true is still
      // returned; processArgs then rejects the empty list.
      if (vInputFilesList.size() > 0)
        m_vInputFilesList = vInputFilesList;

      return true;
    }

    return false;
  }

  private boolean _processOutputArgs(Vector vArgs)
  {
    String strOutputFilePath = null;
    // A missing -xmlFile leaves the path null, which the write test rejects.
    int nOutputFileArgIndex = vArgs.indexOf("-xmlFile");
    if (nOutputFileArgIndex != -1)
    {
      strOutputFilePath = (String)vArgs.elementAt(nOutputFileArgIndex + 1);
    }

    // Passing this test creates or empties the output file before any input is read.
    if (!(_canWriteToFile(strOutputFilePath)))
    {
      logMessage("Error. Unable to write to the specified output file. Verify the value of the -xmlFile program argument.");
      return false;
    }

    m_strOutputFile = strOutputFilePath;

    return true;
  }
}

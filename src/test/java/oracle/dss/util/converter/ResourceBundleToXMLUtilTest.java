/*
 * Tests that run ResourceBundleToXMLUtil.processConversion end to end on a temporary folder. Each
 * test writes bundle sources whose entries follow error comments built by _comment, plus an input
 * file listing directories. It then runs the converter with -baseDir set to that folder and
 * compares out.xml, or the log, with the expected text. The TemporaryFolder rule gives every test
 * a fresh root, so files from one test never reach another.
 */
package oracle.dss.util.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceBundleToXMLUtilTest {
  @Rule
  public TemporaryFolder m_tmp = new TemporaryFolder();

  private void _write(String strPath, String strText) throws IOException
  {
    File file = new File(m_tmp.getRoot(), strPath);
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), strText);
  }

  private String _read(String strPath) throws IOException
  {
    return Files.readString(new File(m_tmp.getRoot(), strPath).toPath());
  }

  private static String _comment(String strTags, String strEntry)
  {
    return "  /**\n   * " + strTags.replace("\n", "\n   * ") + "\n   */\n  " + strEntry + "\n";
  }

  // Runs the converter on the temporary folder with the given input directory lines.
  private boolean _run(String strInputDirs, String... arExtraArgs) throws IOException
  {
    // The directory lines follow a '#' line; the tests pass paths such as "/src" that name folders
    // under the temporary root.
    _write("input.txt", "# input directories\n" + strInputDirs);
    Vector vArgs = ResourceBundleToXMLUtil._arrayToVector(new String[] {"-baseDir", m_tmp.getRoot().getPath(),
      "-inputParamFile", new File(m_tmp.getRoot(), "input.txt").getPath()});
    vArgs.addAll(ResourceBundleToXMLUtil._arrayToVector(arExtraArgs));
    return new ResourceBundleToXMLUtil().processConversion(vArgs);
  }

  // Converts the folder's src tree to out.xml with the log in run.log.
  private boolean _convert() throws IOException
  {
    return _run("/src\n", "-xmlFile", new File(m_tmp.getRoot(), "out.xml").getPath(),
      "-logFile", new File(m_tmp.getRoot(), "run.log").getPath());
  }

  private static String _message(String strPrefix, String strNumber, String strText, String strType, String strLevel,
    String strKey, String strDocumented, String strCause, String strAction)
  {
    // Rebuilds one expected message element with the exact tabs and newlines the tests compare, so
    // any change to the output's whitespace breaks them; the text, cause and action are passed
    // already XML-escaped.
    return "\t\t<message>\n\t\t\t<prefix>" + strPrefix + "</prefix>\n\t\t\t<number>" + strNumber + "</number>\n"
      + "\t\t\t<text>" + strText + "</text>\n\t\t\t<category>Programmatic</category>\n\t\t\t<type>" + strType + "</type>\n"
      + "\t\t\t<level>" + strLevel + "</level>\n\t\t\t<name>" + strKey + "</name>\n\t\t\t<documented>" + strDocumented + "</documented>\n"
      + "\t\t\t<causes>\n\t\t\t\t<cause>" + strCause + "</cause>\n\t\t\t\t<action>" + strAction + "</action>\n\t\t\t</causes>\n\t\t\t</message>\n";
  }

  @Test
  public void testConvertsTreeToXML() throws IOException
  {
    // The comment without @Error gives no message, and @param is an unknown tag, so nothing is
    // added to @Action. The BAD entry's text is on the line after its key, so the reader must
    // carry the pending entry across lines.
    _write("src/a/FooBundle.java", "class FooBundle {\n"
      + _comment("@Error ABC-10\n@Cause The query <q> is\n  missing.\n@Action Check it.\n@Status Documented\n@SeverityCode ERROR 1\n@param ignored",
        "{\"QUERY_NOT_FOUND\", \"Query {0} not found.\"},")
      + _comment("Not an error comment.", "{\"PLAIN\", \"Plain.\"},")
      + _comment("@Error ABC-9\n@Cause Bad.\n@Action Use a < b.\n@SeverityCode WARNING 2", "{\"BAD\",\n    \"Bad {0}.\"},")
      + "}\n");
    _write("src/b/msgs.rts", _comment("@Error OLP-3\n@Cause Full.\n@Action Free space & retry.\n@Status new\n@SeverityCode ERROR 3", "{\"FULL\", \"Disk <{0}> full & locked.\"}"));
    // Helper.java is not a *Bundle.java or .rts file, and the expected XML has no DEF message.
    _write("src/a/Helper.java", _comment("@Error DEF-1\n@Cause c\n@Action a", "{\"K\", \"t\"}"));
    assertTrue(_convert());
    // ABC-9 comes before ABC-10 because error numbers sort as numbers, not as strings; the cause's
    // continued line appears joined by a single space.
    assertEquals("<messages>\n\t<component number = '12330'>\n"
      + _message("ABC", "9", "Bad {0}.", "WARNING", "2", "BAD", "No", "Bad.", "Use a &lt; b.")
      + _message("ABC", "10", "Query {0} not found.", "ERROR", "1", "QUERY_NOT_FOUND", "Yes", "The query &lt;q&gt; is missing.", "Check it.")
      + _message("OLP", "3", "Disk &lt;{0}&gt; full &amp; locked.", "ERROR", "3", "FULL", "No", "Full.", "Free space &amp; retry.")
      + "\t</component>\n</messages>\n", _read("out.xml"));
    // The log names each file it read.
    assertTrue(_read("run.log").contains("FooBundle.java."));
  }

  // An invalid or misspelt status, a missing @Action and an .ade_path folder leave comments out.
  @Test
  public void testLeavesOutInvalidCommentsAndAdePath() throws IOException
  {
    // Only ABC-14 is expected: "invalid" and the misspelt "documneted" are rejected statuses, and
    // ABC-13 lacks @Action.
    _write("src/ABundle.java", _comment("@Error ABC-11\n@Cause c\n@Action a\n@Status invalid", "{\"INVALID\", \"i\"},")
      + _comment("@Error ABC-12\n@Cause c\n@Action a\n@Status documneted", "{\"MISSPELT\", \"m\"},")
      + _comment("@Error ABC-13\n@Cause c\n@Status new", "{\"NO_ACTION\", \"n\"},")
      + _comment("@Error ABC-14\n@Cause c\n@Action a\n@Status reviewed", "{\"VALID\", \"v\"},"));
    _write("src/c.ade_path/SkipBundle.java", _comment("@Error ABC-1\n@Cause c\n@Action a", "{\"SKIPPED\", \"s\"}"));
    assertTrue(_convert());
    // ABC-14 has no @SeverityCode, so its type and level are expected as the text "null".
    assertEquals("<messages>\n\t<component number = '12330'>\n"
      + _message("ABC", "14", "v", "null", "null", "VALID", "No", "c", "a")
      + "\t</component>\n</messages>\n", _read("out.xml"));
    // Files under a folder ending in .ade_path are not read or logged.
    assertFalse(_read("run.log").contains("SkipBundle"));
  }

  @Test
  public void testFailingArgumentsAreLogged() throws IOException
  {
    String strLog = new File(m_tmp.getRoot(), "run.log").getPath();
    String strXML = new File(m_tmp.getRoot(), "out.xml").getPath();
    // A directory that does not exist makes the run return false and log the path error.
    assertFalse(_run("/missing\n", "-xmlFile", strXML, "-logFile", strLog));
    assertTrue(_read("run.log").contains("Error. Cannot resolve path to input directory."));

    _write("src/ABundle.java", _comment("@Error ABC-1\n@Cause c\n@Action a", "{\"K\", \"t\"}"));
    // Without -xmlFile there is no output file to write, so the run fails.
    assertFalse(_run("/src\n", "-logFile", strLog));
    assertTrue(_read("run.log").contains("Error. Unable to write to the specified output file."));
  }

  @Test
  public void testMessagesGoToSystemOutWithoutLog() throws IOException
  {
    _write("src/ABundle.java", _comment("@Error ABC-1\n@Cause c\n@Action a", "{\"K\", \"t\"}"));
    PrintStream oldOut = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try
    {
      // The log path is a directory, so it cannot be written and the messages are expected on
      // System.out instead.
      assertTrue(_run("/src\n", "-xmlFile", new File(m_tmp.getRoot(), "out.xml").getPath(), "-logFile", m_tmp.getRoot().getPath()));
    }
    finally
    {
      // Restored in finally so a failed assertion does not leave later tests writing into the
      // buffer.
      System.setOut(oldOut);
    }
    assertTrue(out.toString().contains("Unable to write to the specified log file"));
    assertTrue(out.toString().contains("ABundle.java."));
  }
}

package sample;

import java.util.ListResourceBundle;

public class SampleBundle extends ListResourceBundle {
  static final Object[][] contents = {
    /**
     * @Error ABC-10
     * @Cause The query named in the message does not exist
     *        in the catalog.
     * @Action Check the query name.
     * @Status documented
     * @SeverityCode ERROR 1
     */
    {"QUERY_NOT_FOUND", "Query {0} not found."},
    /**
     * @Error ABC-9
     * @Cause The value is not a number.
     * @Action Enter a number < 100.
     * @SeverityCode WARNING 2
     */
    {"BAD_NUMBER", "{0} is not a number."},
  };

  public Object[][] getContents() {
    return contents;
  }
}

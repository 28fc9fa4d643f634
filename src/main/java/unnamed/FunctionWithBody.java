/*
 * Extends the optioned routine's SQL with a SET OPTION clause built from the header and footer,
 * then appends the body text when anything has been produced and the body isn't blank.
 */
package unnamed;

public class FunctionWithBody extends OptionedRoutine {

    private String body = null;
    private String header = "";
    private String footer = "";

    public String getBody() {
        return body;
    }

    public void setBody(String newBody) {
        body = newBody;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String newHeader) {
        header = newHeader;
    }

    public void setFooter(String newFooter) {
        footer = newFooter;
    }

    @Override
    public StringBuilder buildSql() {
        StringBuilder ret = super.buildSql();
        ret.append(RoutineSql.buildSetOption(header, footer));
        // When nothing was built, the body is skipped, so an empty result stays empty.
        if (!ret.toString().isEmpty() && !SurveyorUtilities.isBlank(getBody())) {
            ret.append(getBody() + " \n");
        }
        return ret;
    }
}

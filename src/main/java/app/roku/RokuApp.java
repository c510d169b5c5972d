/*
 * Turns the XML text of a Roku /query/apps reply into id and name pairs with a regular expression
 * instead of an XML parser.
 */
package app.roku;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A channel installed on a Roku TV, as /query/apps lists it: <app id="12">Netflix</app>.
 */
public final class RokuApp {
    public final String id;
    public final String name;

    public RokuApp(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Every <app> element of a /query/apps answer, in order. */
    public static ArrayList<RokuApp> parse(String xml) {
        ArrayList<RokuApp> apps = new ArrayList<>();
        // id may stand anywhere among the attributes, and the name is the element's text up to the
        // next '<'. For example <app id="12" type="appl">Netflix</app> gives id 12 and name
        // Netflix; a self-closing <app/> or one without id is skipped.
        Matcher m = Pattern.compile("<app\\b[^>]*\\bid=\"([^\"]*)\"[^>]*>([^<]*)</app>").matcher(xml);
        while (m.find()) apps.add(new RokuApp(m.group(1), m.group(2).trim()));
        return apps;
    }
}

/*
 * Reads the Response element's text and maps "0", "1" and "2" to the NothingChanged, FirstTime and
 * Replaced results. A new ConfigureAppBackupResult is always returned. For any other text, or when
 * reading throws and the catch prints it, this method does not assign result.
 */
package com.cytevia.handlers;

import com.cytevia.model.ConfigureAppBackupResult;
import com.cytevia.model.ConfigureAppBackupResultEnum;
import com.cytevia.utils.XPathUtils;

import org.w3c.dom.Node;

public class ConfigureAppBackupHandler {

    public static ConfigureAppBackupResult parse(String xml) {

        ConfigureAppBackupResult cabr = new ConfigureAppBackupResult();

        XPathUtils utils = new XPathUtils(xml);

        try {

            Node node = utils.getNode("Response");

            String s = node.getTextContent();

            // equalsIgnoreCase acts like equals for digit strings; text with spaces, such as " 1",
            // matches none of the three cases.
            if (s.equalsIgnoreCase("0")) {
                cabr.result = ConfigureAppBackupResultEnum.ConfigureAppBackupResult_NothingChanged;
            } else if (s.equalsIgnoreCase("1")) {
                cabr.result = ConfigureAppBackupResultEnum.ConfigureAppBackupResult_FirstTime;
            } else if (s.equalsIgnoreCase("2")) {
                cabr.result = ConfigureAppBackupResultEnum.ConfigureAppBackupResult_Replaced;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return cabr;
    }
}

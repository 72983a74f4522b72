/*
 * Turns a backups XML response into an AppBackups object holding one AppBackup per Backup element
 * under Backups, copying the URL, CreateDate and TS text as read. Any exception while reading
 * nodes discards everything and yields null. With no Backup nodes, the object is returned with no
 * entries added.
 */
package com.cytevia.handlers;

import com.cytevia.model.AppBackup;
import com.cytevia.model.AppBackups;
import com.cytevia.utils.XPathUtils;

import java.util.ArrayList;

import org.w3c.dom.Node;

public class AppBackupsHandler {

    public static AppBackups parse(String xml) {

        AppBackups appBackups = new AppBackups();

        XPathUtils utils = new XPathUtils(xml);
        try {
            Node node = utils.getNode("Backups");

            ArrayList<Node> backups = XPathUtils.getSubnodes(node, "Backup");

            if (backups != null) {

                for (int i = 0; i < backups.size(); i++) {

                    Node n = backups.get(i);

                    AppBackup b = new AppBackup();
                    b.setUrl(XPathUtils.getSubnode(n, "URL").getTextContent());
                    b.setCreateDate(XPathUtils.getSubnode(n, "CreateDate").getTextContent());
                    b.setTimestamp(XPathUtils.getSubnode(n, "TS").getTextContent());

                    appBackups.getAppBackups().add(b);

                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();

            // Null rather than a partly filled object, so a failed parse stays distinct from an
            // empty backup list.
            appBackups = null;
        }

        return appBackups;
    }
}

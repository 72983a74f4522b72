/*
 * Reads each notification element under the versionNotifications root into an
 * AppVersionNotification with its plain text, HTML text and level, keeping document order. The
 * result is null when getNodes yields null or when any exception occurs. Otherwise it is a list,
 * which is empty when no notification elements exist. Failures are only printed, so callers must
 * handle null.
 */
package com.cytevia.handlers;

import com.cytevia.model.AppVersionNotification;
import com.cytevia.utils.XPathUtils;

import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppVersionNotificationHandler {

    public static ArrayList<AppVersionNotification> parse(String xml) {

        ArrayList<AppVersionNotification> notifications = null;


        XPathUtils xpu = new XPathUtils(xml);
        try {
            NodeList nl = xpu.getNodes("/versionNotifications/notification");

            if (nl != null) {

                ArrayList<AppVersionNotification> list = new ArrayList<AppVersionNotification>();

                for (int i = 0; i < nl.getLength(); i++) {

                    Node node = nl.item(i);

                    AppVersionNotification notification = new AppVersionNotification();
                    notification.setContentPlain(XPathUtils.getSubnode(node, "contentPlain").getTextContent());
                    String content = XPathUtils.getSubnode(node, "contentHTML").getTextContent();
                    // Only the HTML content goes through XPathUtils.stripCDATA; contentPlain is
                    // stored exactly as read.
                    notification.setContentHTML(XPathUtils.stripCDATA(content));
                    notification.setLevel(AppVersionNotification.AppVersionNotificationLevel.fromString(XPathUtils.getSubnode(node, "level").getTextContent()));

                    list.add(notification);

                }

                // Assigned only after the loop completes, so an exception mid-loop leaves notifications
                // null rather than half-filled.
                notifications = list;
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return notifications;
    }
}

package com.cytevia.mevo.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cytevia.loggerfs.logger.LoggerFS;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Authenticator;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.PasswordAuthentication;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Mails files (the zipped logs and databases of the debug menu) to the developers over SMTP. The
 * mail server and the accounts are settings, each a system property or else an environment
 * variable: mevo.mail.host / MEVO_MAIL_HOST, mevo.mail.port / MEVO_MAIL_PORT (25),
 * mevo.mail.user / MEVO_MAIL_USER (the sender; with mevo.mail.password / MEVO_MAIL_PASSWORD it
 * also logs in) and mevo.mail.developers / MEVO_MAIL_DEVELOPERS (the recipients, comma
 * separated). Without a host or recipients the mail fails.
 */
public class GMailSender {
    private static final String TAG = GMailSender.class.getSimpleName();

    public interface GMailSenderListener {
        void onMailSent();

        void onMailError();
    }

    /** Sends in the background; the listener is told the outcome on the main thread. */
    public static void sendSupportEmailToDevelopers(Activity activity, String subject, String body, List<String> attachments, GMailSenderListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean sent;
            try {
                send(subject, body, attachments);
                sent = true;
            } catch (MessagingException | IOException | RuntimeException e) {
                LoggerFS.mainLogger().e(TAG, "sendSupportEmailToDevelopers: " + e);
                sent = false;
            }
            boolean result = sent;
            main.post(() -> {
                if (result) {
                    listener.onMailSent();
                } else {
                    listener.onMailError();
                }
            });
        }, TAG).start();
    }

    private static void send(String subject, String body, List<String> attachments) throws MessagingException, IOException {
        String host = setting("mevo.mail.host", "MEVO_MAIL_HOST");
        String developers = setting("mevo.mail.developers", "MEVO_MAIL_DEVELOPERS");
        if (host == null || developers == null) {
            throw new MessagingException("No mail server or recipients set");
        }
        String user = setting("mevo.mail.user", "MEVO_MAIL_USER");
        String password = setting("mevo.mail.password", "MEVO_MAIL_PASSWORD");
        String port = setting("mevo.mail.port", "MEVO_MAIL_PORT");

        Properties properties = new Properties();
        properties.put("mail.smtp.host", host);
        properties.put("mail.smtp.port", port == null ? "25" : port);
        boolean login = user != null && password != null;
        properties.put("mail.smtp.auth", String.valueOf(login));
        properties.put("mail.smtp.starttls.enable", "true");
        properties.put("mail.smtp.starttls.required", String.valueOf(login));
        properties.put("mail.smtp.ssl.checkserveridentity", "true");
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        if (user != null) {
            message.setFrom(new InternetAddress(user));
        }
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(developers));
        message.setSubject(subject);
        MimeMultipart content = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(body);
        content.addBodyPart(text);
        for (String path : attachments) {
            MimeBodyPart file = new MimeBodyPart();
            file.attachFile(new File(path));
            content.addBodyPart(file);
        }
        message.setContent(content);
        Transport.send(message);
    }

    private static String setting(String property, String variable) {
        return System.getProperty(property, System.getenv(variable));
    }
}

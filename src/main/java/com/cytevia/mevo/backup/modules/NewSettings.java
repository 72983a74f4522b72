package com.cytevia.mevo.backup.modules;

import android.content.Context;
import android.util.Xml;

import com.cytevia.localsettingsbase.Category;
import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.LocalSettings;
import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.localsettingsbase.SettingTypes.Setting;
import com.cytevia.localsettingsbase.SettingsItem;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.backup.BackupModule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Backup module for new Settings
 */
public class NewSettings implements BackupModule {

    private static final String TAG = "NewSettings";
    private final String relativePath;
    private final ArrayList<SettingsItem> settingTree;
    private final HashSet<SettingEnum> excludedSettings;
    private Context context;

    public NewSettings(ArrayList<SettingsItem> settingsTree, HashSet<SettingEnum> excludedSettings, String relativePath) {
        this.settingTree = settingsTree;
        this.excludedSettings = excludedSettings;
        this.relativePath = relativePath;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String makeBackup() {
        // Same path that makeRestore reads back.
        String filePath = relativePath + "/settings.xml";
        File f = new File(filePath);
        // setContext must be called first; a null context throws IllegalArgumentException.
        saveSharedPreferencesToFile(this.settingTree, context, f);
        return filePath;
    }

    /**
     * Walks a category depth-first, writing each Setting not in excludedSettings; nested
     * categories recurse and other item types are skipped.
     */
    private void exportCategory(Category category, XmlSerializer serializer, Context context) throws IOException {
        for (SettingsItem subItem : category.getSubItems()) {
            if (subItem instanceof Setting) {
                if (!isExcluded((Setting) subItem)) {
                    exportSetting(serializer, (Setting) subItem);
                }
            } else if (subItem instanceof Category) {
                exportCategory((Category) subItem, serializer, context);
            }
        }
    }

    /**
     * Each setting becomes <Setting name="dict:key">value</Setting>. restoreSetting splits the
     * name on ':', so a colon inside either part would shift the split.
     */
    private static void exportSetting(XmlSerializer serializer, Setting setting) throws IOException {
        serializer.startTag(null, "Setting");
        serializer.attribute(null, "name", setting.getSettingDict() + ":" + setting.getSettingKey());
        serializer.text(setting.getValue().toString());
        serializer.endTag(null, "Setting");
    }


    @Override
    public void makeRestore() {
        // Only files that start with an XML declaration are restored; anything else is ignored.
        File source = new File(relativePath + "/settings.xml");
        if (source.exists()) {
            if (areSettingsInNewFormat(source)) {
                loadSharedPreferences(context, source);
            }
        }
    }

    /**
     * True only when the first line begins with "<?xml". A first line shorter than five characters
     * throws IndexOutOfBoundsException, which counts as false.
     */
    private boolean areSettingsInNewFormat(File file) {
        InputStream instream;
        try {
            instream = new FileInputStream(file);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = buffreader.readLine().substring(0, 5);
            if (line.equals("<?xml")) {
                buffreader.close();
                inputreader.close();
                instream.close();
                return true;
            } else {
                buffreader.close();
                inputreader.close();
                instream.close();
                return false;
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException ex) {
            return false;
        } catch (IndexOutOfBoundsException fex) {
            return false;
        }

    }

    /**
     * Streams the file with a pull parser and applies every TEXT event to the key from the most
     * recent Setting start tag.
     */
    private boolean loadSharedPreferences(Context pContext, File sourceFile) {
        if (pContext == null) {
            throw new IllegalArgumentException("Context can't be null");
        }
        if (sourceFile == null) {
            throw new IllegalArgumentException("Source file can't be null");
        }

        FileInputStream inputStream;
        XmlPullParser parser;

        try {
            inputStream = new FileInputStream(sourceFile);
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parser = parserFactory.newPullParser();
            parser.setInput(inputStream, "UTF-8");
        } catch (IOException ex) {
            LoggerFS.mainLogger().exception(TAG, ex);
            return false;
        } catch (XmlPullParserException e) {
            LoggerFS.mainLogger().exception(TAG, e);
            return false;
        }

        // If reading the first event fails, eventType stays 0, which is START_DOCUMENT, so the
        // loop still runs.
        int eventType = 0;

        try {
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            LoggerFS.mainLogger().exception(TAG, e);
        }

        String fullKey = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("Setting")) {
                    fullKey = parser.getAttributeValue(null, "name");
                }
            } else if (eventType == XmlPullParser.TEXT) {
                restoreSetting(pContext, fullKey, parser.getText());
            }

            try {
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                LoggerFS.mainLogger().exception(TAG, e);
            } catch (IOException e) {
                LoggerFS.mainLogger().exception(TAG, e);
            }
        }

        try {
            inputStream.close();
        } catch (IOException ex) {
            LoggerFS.mainLogger().exception(TAG, ex);
        }

        // Returns true even when parse errors were logged inside the loop.
        return true;
    }

    /**
     * Settings are looked up by the part after the colon. A single hit is used directly; several
     * hits are narrowed down using the part before it.
     */
    private void restoreSetting(Context context, String fullKey, String value) {
        String[] keys = fullKey.split(":");
        LocalSettings settings = LocalSettingsFactory.getInstance();
        Setting singleSetting = null;
        List<Setting> settingList = settings.searchSetting(keys[1]);
        if (settingList.size() == 1) {
            singleSetting = settingList.get(0);
        } else if (settingList.size() > 1) {
            for (Setting settingSearched : settingList) {
                if (settingSearched.getSettingKey().equals(keys[0])) {
                    singleSetting = settingSearched;
                    break;
                }
            }
        }

        // Unknown keys, unresolved duplicates and excluded settings are skipped without notice, so
        // restore never overwrites an excluded value.
        if (singleSetting == null || isExcluded(singleSetting))
            return;

        settings.setValueFromString(singleSetting, value);
    }

    /** The excluded settings are given by their enums, which the settings are registered under. */
    private boolean isExcluded(Setting setting) {
        for (SettingEnum excluded : excludedSettings) {
            if (LocalSettingsFactory.getInstance().getSetting(excluded) == setting) {
                return true;
            }
        }
        return false;
    }

    private boolean saveSharedPreferencesToFile(ArrayList<SettingsItem> rootItem, Context pContext, File destinationFile) {
        if (rootItem == null) {
            throw new IllegalArgumentException("Root item can't be null.");
        }

        if (destinationFile == null) {
            throw new IllegalArgumentException("Destination file can't be null.");
        }

        if (pContext == null) {
            throw new IllegalArgumentException("Context can't be null.");
        }

        try {
            // Missing parent folders are created first. An existing file is truncated by the
            // non-append stream below.
            if (!destinationFile.exists()) {
                File dir = new File(destinationFile.getParent());
                dir.mkdirs();
                destinationFile.createNewFile();
            }

            FileOutputStream stream = new FileOutputStream(destinationFile, false);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(stream, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "Settings");

            for (SettingsItem item : rootItem) {
                if (item instanceof Category) {
                    exportCategory((Category) item, serializer, pContext);
                } else if (item instanceof Setting) {
                    exportSetting(serializer, (Setting) item);
                }
            }

            serializer.endTag(null, "Settings");
            serializer.endDocument();
            serializer.flush();
            stream.close();
            return true;
        } catch (FileNotFoundException e) {
            LoggerFS.mainLogger().exception(TAG, e);
            return false;
        } catch (IOException ex) {
            LoggerFS.mainLogger().exception(TAG, ex);
            return false;
        }
    }
}

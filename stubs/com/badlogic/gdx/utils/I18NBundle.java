// Stand-in for libGDX's I18NBundle: the strings of a .properties file, formatted with MessageFormat.
package com.badlogic.gdx.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;

public class I18NBundle {
    private final Properties strings = new Properties();
    private final Locale locale;

    /**
     * Reads the internal file baseName.properties, then baseName_language and
     * baseName_language_COUNTRY over it where they exist.
     */
    public I18NBundle(String baseName, Locale locale) {
        this.locale = locale;
        String language = baseName + "_" + locale.getLanguage();
        String[] names = { baseName, language, language + "_" + locale.getCountry() };
        int count = locale.getLanguage().isEmpty() ? 1 : locale.getCountry().isEmpty() ? 2 : 3;
        boolean found = false;
        for (int n = 0; n < count; n++) {
            FileHandle file = Gdx.files.internal(names[n] + ".properties");
            if (!file.exists()) continue;
            try (InputStream in = file.read()) {
                strings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new RuntimeException("Cannot read " + names[n] + ".properties", e);
            }
            found = true;
        }
        if (!found) throw new MissingResourceException("No bundle " + baseName, "i", baseName);
    }

    /** The string of key. */
    public String get(String key) {
        String value = strings.getProperty(key);
        if (value == null) throw new MissingResourceException("No key " + key, "i", key);
        return value;
    }

    /** The string of key with its {0}, {1} ... filled from args. */
    public String format(String key, Object... args) {
        return new MessageFormat(get(key), locale).format(args);
    }
}

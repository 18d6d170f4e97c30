package com.calvetra.config.strings;

import java.util.HashMap;
import java.util.Map;

/**
 * Override texts as the app loads them: for each language key (e.g. "en"), the texts by the name
 * of the string resource they replace, e.g. {"en": {"app_name": "At Bat"}, "sp": {...}}.
 */
public class LanguageStrings extends HashMap<String, Map<String, String>> {
}

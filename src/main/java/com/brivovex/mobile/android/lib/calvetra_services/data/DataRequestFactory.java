package com.brivovex.mobile.android.lib.calvetra_services.data;

import android.content.Context;
import android.content.res.Resources;

import com.brivovex.mobile.android.lib.calvetra_services.data.gson.GsonFactory;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.DataFactoryHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.EnvironmentConfiguration;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds a map of template ({@link DataRequestTemplate}) objects that are used to create {@link DataRequest} objects
 * using {@link #getRequest(String)}. The first time the DataRequestFactory is created, a {@link DataRequestTemplateMap} is
 * populate from all of the files in res/raw/ and saves the cumulative template map to a single file in internal storage with
 * a file name = "datarequestconfiglocal_" + the application's versionCode. The next time the application is run and the {@link DataRequestFactory}
 * is created, if there is a locally stored file with the name "datarequestconfiglocal_" + the application's versionCode ,
 * it will load that file, otherwise, it will read from res/raw/.
 * If, for example, you have a file called "datarequestconfig_acme" in res/raw with the following contents:
 * <pre>
 * {@code
 * {
 *		"schedule": {
 *			"url": "http://example.com/schedule",
 *			"retry": {
 *				"enabled": true,
 *				"retries": 3
 *			}
 *		}
 * }
 * }
 * </pre>
 * then, you could call {@code DataRequestFactory.getRequest("schedule");} to return a {@link DataRequest} object with
 * the fields reflecting the parameters specified in the acme file.
 * <p/>
 * You can also specify a default template, called "default", whose values are passed along when any other template
 * is turned into a {@link DataRequest}.
 * <p/>
 * <br/><b>Saving Overrides to disk</b> -- A locally saved config file can be overriden by calling
 * {@link #mergeSourceConfigWithOverrides(org.json.JSONObject)} with a json object of the same format as the config file.
 * <p/>
 * <b>Deleting overrides saved to disk</b> -- If you would like to delete the overrides that were stored on disk,
 * call {@link DataRequestFactory#deleteLocalCombinedDataRequestConfig(android.content.Context)}. this will
 * immediately delete the file from local storage.
 * </p>
 * <p/>
 * <b>Default values:</b> This may optionally load a "default" template from the package's raw resource config files.
 */
public class DataRequestFactory {
    /**
     * File prefix used for data config files in res/raw
     */
    private static final String DATA_CONFIG_FILE_NAME_PREFIX = "datarequestconfig_";
    /**
     * Condensed, programmatically overriden file prefix used for the locally stored data config file
     */
    private static final String DATA_CONFIG_LOCAL_FILE_NAME_PREFIX = "datarequestconfiglocal_";
    /**
     * The main file carries the usual prefix, so the loop in addAllConfigsFromRaw must skip it by
     * name. It is loaded separately afterwards so that its values override those of every other
     * raw file.
     */
    private static final String MAIN_DATA_CONFIG_FILE_NAME = DATA_CONFIG_FILE_NAME_PREFIX + "main";
    private static final String TAG = "DataRequestFactory";
    /**
     * Shared fallback for getRequest when no "default" template is loaded.
     */
    private static final DataRequestTemplate EMPTY = new DataRequestTemplate();
    /**
     * Used by every static method. It stays null until setDataRequestFactory is called.
     */
    private static DataRequestFactory dataRequestFactory;
    private final Context context;
    private final EnvironmentConfiguration environmentConfiguration;
    private final DataRequestTemplateMap templateMap;

    /**
     * Create a new DataRequestFactory object.
     *
     * @param context                  is the calling app's context. DataRequestFactory uses this for reading files from local storage.
     * @param environmentConfiguration supplies the environment name used when building requests.
     */
    public DataRequestFactory(Context context, EnvironmentConfiguration environmentConfiguration) {
        this.context = context;
        this.environmentConfiguration = environmentConfiguration;
        templateMap = new DataRequestTemplateMap();
        loadConfigs();
    }

    /**
     * Traverses through all of the files in res/raw and loads them via {@link #addTemplates(DataRequestTemplateMap)}
     */
    private void addAllConfigsFromRaw() {

        String packageName = EnvironmentConfiguration.getPackageName(ContextProvider.getContext());

        LogHelper.d(TAG, "package name is:" + packageName);

        final Class rawClass;
        try {
            // The generated R$raw class has one public static field per raw resource, named after
            // the file. If it is missing, the constructor fails.
            rawClass = Class.forName(packageName + ".R$raw");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("error while loading R class:", e);
        }

        Field[] fields = rawClass.getFields();
        for (Field field : fields) {
            final String name = field.getName();
            try {
                // Other files are merged in getFields order, which reflection does not specify. If
                // two such files define the same alias, which one wins is not fixed.
                if (name.startsWith(DATA_CONFIG_FILE_NAME_PREFIX) && !name.equals(MAIN_DATA_CONFIG_FILE_NAME)) {
                    addTemplates(readFromRaw(name));
                }
            } catch (Exception e) {
                // A single unreadable or unparsable file aborts the whole load, so no partial
                // template set is used.
                throw new RuntimeException("Error while trying to read raw file: " + name, e);
            }
        }


    }

    /**
     * Load the main config file from res/raw, if present and load into memory.
     */
    private void addMainConfigFromRaw() {
        // Only a missing file is tolerated. Parse errors in an existing main file still propagate.
        try {
            final DataRequestTemplateMap main = readFromRaw(MAIN_DATA_CONFIG_FILE_NAME);
            addTemplates(main);
        } catch (Resources.NotFoundException e) {
            //logging not necessary since this file is optional and this is an expected exception
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Deletes the file ({@link #DATA_CONFIG_LOCAL_FILE_NAME_PREFIX} +  app versionCode) that holds DataRequestTemplates that were overriden programmatically.
     *
     * @param context is the calling app's context.
     */
    public static boolean deleteLocalCombinedDataRequestConfig(Context context) {
        // The name includes the version code, so after an app update this file is not found and
        // the templates are rebuilt from res/raw.
        return context.deleteFile(DATA_CONFIG_LOCAL_FILE_NAME_PREFIX + DataFactoryHelper.getApplicationVersionCode());
    }

    /**
     * Get a request derived from a default template with a matching alias.
     *
     * @param alias is the unique identifier that is used as the json key. See {@link DataRequestFactory} to understand how DataRequests are created and how the "alias" value is used.
     * @return {@link DataRequest}. If null, no DataRequest found for the specified alias.
     */
    @Deprecated
    public static DataRequest getDataRequest(String alias) {
        return getDataRequest(alias, null);
    }

    /**
     * Get a request derived from a default template with a matching alias where provided parameters take precedence.
     *
     * @param alias is the unique identifier specified as the json key to retrieve the locally stored dataRequest.
     * @return {@link DataRequest}. If null, no DataRequest found for the specified alias.
     */
    @Deprecated
    public static DataRequest getDataRequest(String alias, String overrideUrl) {
        // Callers must call setDataRequestFactory first.
        if (dataRequestFactory == null) {
            throw new IllegalStateException("must call DataRequestFactory.setDataRequestFactory()");
        }
        return dataRequestFactory.getRequest(alias, overrideUrl);
    }

    /**
     * Fetch all of the DataRequests currently loaded into the DataRequestFactory and returns a list of strings- each of which with the template's
     * name and current url, joined by two tilde characters: (~~)
     */
    public static ArrayList<String> getDataUrls() {
        ArrayList<String> urlList = new ArrayList<String>();

        // Requires setDataRequestFactory to have been called, or this throws NullPointerException.
        for (Map.Entry<String, DataRequestTemplate> entry : dataRequestFactory.templateMap.entrySet()) {
            final String name = entry.getKey();
            final String url = entry.getValue().getUrl();
            urlList.add(name + "~~" + url);
        }

        return urlList;
    }

    private DataRequestTemplate getTemplate(String alias) {
        return templateMap.get(alias);
    }

    /**
     * Attempts to load the most recently saved config file from local storage. If no such file found, loads the data request config files from res/raw and saves as a concatenated file to local storage.
     */
    private void loadConfigs() {
        // The stored file already holds the raw templates merged with any overrides, so res/raw is
        // read only when no file exists for this version.
        final boolean readSuccessful = readCombinedDataRequestConfigFromDisk();

        if (!readSuccessful) {
            addAllConfigsFromRaw();
            // Main is added after the other raw files so that its values win. The merged result is
            // written last so the next launch can skip res/raw.
            addMainConfigFromRaw();
            writeCombinedDataRequestConfigToDisk();
        }
    }

    /**
     * Merge the provided json object into the existing set of templates and save to file system.
     */
    @Deprecated
    public static void mergeSourceConfigWithOverrides(JSONObject jsonOverehang) {

        Gson gsonFactory = GsonFactory.getInstance();
        final DataRequestTemplateMap templateMap =
                gsonFactory.fromJson(jsonOverehang.toString(), DataRequestTemplateMap.class);

        // Known aliases are merged field by field via override; new aliases are added. This
        // requires a factory to be set.
        dataRequestFactory.addTemplates(templateMap);
        dataRequestFactory.writeCombinedDataRequestConfigToDisk();
    }

    /**
     * Overrides the URL for a specific DataRequest and saves the templates to local storage.
     *
     * @return the template's resulting url, or the given url if no template matches the alias.
     */
    public static String overloadURL(String alias, String url) throws Exception {
        // Only overloadURL and refreshDataRequests take this class lock.
        synchronized (DataRequestFactory.class) {
            DataRequestTemplate template = dataRequestFactory.getTemplate(alias);
            if (template != null) {
                template.setOverrideUrl(url);
                dataRequestFactory.writeCombinedDataRequestConfigToDisk();
                return template.getUrl();
            } else {
                return url;
            }
        }
    }

    /**
     * Tries to read the combined overriden config file (which is condensed version of a single file containing all of the templates, including any overrides and defaults) from local storage.
     *
     * @return true if successfully read from local storage, false otherwise.
     */
    private boolean readCombinedDataRequestConfigFromDisk() {
        final String filename = DATA_CONFIG_LOCAL_FILE_NAME_PREFIX + DataFactoryHelper.getApplicationVersionCode();
        FileInputStream fis = null;
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the method
            // returns false. Gson parse errors are unchecked and propagate instead.
            fis = context.openFileInput(filename);


            final DataRequestTemplateMap combinedTemplates = GsonFactory.getInstance().fromJson(new BufferedReader(new InputStreamReader(fis)), DataRequestTemplateMap.class);
            // A null map is ignored by addTemplates, and the read still counts as successful.
            addTemplates(combinedTemplates);

            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Parses the contents of the raw resource, with the name of fileName, via GSON into a {@link DataRequestTemplateMap}
     */
    private DataRequestTemplateMap readFromRaw(String fileName) {
        InputStream res = null;
        try {
            // getIdentifier returns 0 for an unknown name, so openRawResource throws
            // Resources.NotFoundException. addMainConfigFromRaw relies on this.
            res = context.getResources().openRawResource(
                    context.getResources().getIdentifier(fileName, "raw", context.getPackageName()));

            final BufferedReader reader = new BufferedReader(new InputStreamReader(res));

            final Gson instance = GsonFactory.getInstance();
            final DataRequestTemplateMap templateMap = instance.fromJson(reader, DataRequestTemplateMap.class);
            return templateMap;
        } finally {
            closeQuietly(res);
        }
    }

    /**
     * Does nothing.
     */
    public static void refreshDataRequests() {
        // The empty block only waits for any thread holding the class lock, such as one inside
        // overloadURL, and then returns.
        synchronized (DataRequestFactory.class) {
        }
    }

    /**
     * Sets the factory used by the static methods of this class.
     */
    public static void setDataRequestFactory(DataRequestFactory factory) {
        // Static methods use whichever factory was set last.
        dataRequestFactory = factory;
    }

    /**
     * Add the templates to the current datarequestfactory list of templates; existing templates with the same name are overridden.
     */
    public void addTemplates(DataRequestTemplateMap templateMap) {
        // A null map, such as one parsed from a JSON null, is skipped without error.
        if (templateMap != null) {
            for (Map.Entry<String, DataRequestTemplate> entry : templateMap.entrySet()) {
                final String key = entry.getKey();
                final DataRequestTemplate value = entry.getValue();
                final DataRequestTemplate oldTemplate = this.templateMap.get(key);
                if (oldTemplate == null) {
                    // The incoming template object itself is stored, and it is named after its
                    // key. Existing templates keep their own name.
                    value.setName(key);
                    this.templateMap.put(key, value);
                } else {
                    // The existing instance is updated in place, so references already held to it
                    // see the new values.
                    oldTemplate.override(value);
                }
            }
        }
    }

    /** Equivalent to calling {@link #getRequest(String, String)} with a null url argument. */
    public DataRequest getRequest(String alias) {
        return getRequest(alias, null);
    }

    /**
     * Returns a {@link DataRequest} object built from the template with the given alias.
     *
     * @param alias       is the unique identifier specified as the json key to retrieve the locally stored dataRequest.
     * @param overrideUrl is a url that replaces the url specified by the template.
     */
    public DataRequest getRequest(String alias, String overrideUrl) {
        final String env = environmentConfiguration.getEnvironmentName();
        // Values from the "default" template are passed into every request built from another
        // alias.
        DataRequestTemplate defaultTemplate = getTemplate("default");
        if (defaultTemplate == null) {
            defaultTemplate = EMPTY;
        }
        final DataRequestTemplate myTemplate = getTemplate(alias);
        if (myTemplate == null) {
            // An unknown alias returns null rather than throwing.
            return null;
        } else {
            return myTemplate.toDataRequest(defaultTemplate, env, overrideUrl);
        }
    }

    /**
     * Saves the full list of templates to local storage in a single file under this app's files/ directory.
     */
    public void writeCombinedDataRequestConfigToDisk() {
        final String filename = DATA_CONFIG_LOCAL_FILE_NAME_PREFIX + DataFactoryHelper.getApplicationVersionCode();
        FileOutputStream fos = null;
        BufferedWriter wr = null;
        try {
            // The map is serialized before the file is opened, because opening it in MODE_PRIVATE
            // truncates it. A serialization failure therefore leaves the previous file intact.
            final String json = GsonFactory.getInstance().toJson(templateMap);
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            wr = new BufferedWriter(new OutputStreamWriter(fos));
            wr.write(json);
            // Only fos is closed in finally, and closing it does not drain the BufferedWriter.
            // Without this flush, buffered output would be lost.
            wr.flush();
        } catch (IOException e) {
            // A failed write is only logged. The in-memory templates stay in effect.
            LogHelper.e(TAG, "Unable to save " + filename, e);
        } finally {
            closeQuietly(fos);
        }
    }


}

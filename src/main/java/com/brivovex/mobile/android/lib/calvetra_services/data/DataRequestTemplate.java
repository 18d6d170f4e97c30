package com.brivovex.mobile.android.lib.calvetra_services.data;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of one data source, read from the json files in res/raw by
 * {@link DataRequestFactory}, from which {@link DataRequest}s are built. Every field is optional;
 * a field a template does not set is taken from the "default" template. A url without a scheme
 * is a path under the url of the "default" template, so that one base url serves all sources:
 * <pre>
 * {@code
 * "scoreboard": {
 *     "url": "components/game/year_$[yyyy]/month_$[mm]/day_$[dd]/scoreboard.json",
 *     "urls": { "qa": "http://qa.example.com/components/scoreboard.json" },
 *     "type": "json",
 *     "method": "GET",
 *     "retry": { "enabled": true, "retries": 3 },
 *     "connectTimeout": 15000,
 *     "readTimeout": 30000,
 *     "cacheExpireTime": 60,
 *     "cacheMaxElements": 10,
 *     "persist": "internal",
 *     "fileName": "scoreboard.json",
 *     "rawName": "scoreboard",
 *     "priority": 1,
 *     "headers": { "Content-Type": "application/json" },
 *     "content": "{\"date\": \"$[date]\"}"
 * }
 * }
 * </pre>
 * "urls" holds urls for named environments; "overrideUrl" is written when a url is overloaded
 * at run time and wins over both.
 */
public class DataRequestTemplate {

    /**
     * Url parameter that receives the qualifier (language or version) a request is asked with,
     * when that qualifier is not a url itself.
     */
    public static final String PARAM_VERSION = "version";

    private static final String DEFAULT_METHOD = DataRequest.METHOD_GET;

    private String name;
    private String url;
    private Map<String, String> urls;
    private String overrideUrl;
    private String type;
    private String method;
    private Retry retry;
    private Integer connectTimeout;
    private Integer readTimeout;
    private Long cacheExpireTime;
    private Integer cacheMaxElements;
    private String persist;
    private String fileName;
    private String rawName;
    private Integer priority;
    private Map<String, String> headers;
    private String content;

    /**
     * Retry settings: the number of connection attempts when enabled, a single attempt otherwise.
     */
    static class Retry {
        Boolean enabled;
        Integer retries;
    }

    /**
     * Fields absent from the json stay null, which is what lets a template fall back. An explicit
     * 0 or empty value is kept.
     */
    private static <T> T pick(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /**
     * Any scheme counts, because only "://" is checked.
     */
    private static boolean isAbsolute(String url) {
        return url != null && url.contains("://");
    }

    private static String resolve(String base, String path) {
        if (base == null || path == null) {
            return path == null ? base : path;
        }
        if (base.endsWith("/") && path.startsWith("/")) {
            return base + path.substring(1);
        }
        if (!base.endsWith("/") && !path.startsWith("/") && path.length() > 0) {
            return base + "/" + path;
        }
        return base + path;
    }

    /**
     * @return the url of this template: the overloaded url if there is one
     */
    public String getUrl() {
        return overrideUrl != null ? overrideUrl : url;
    }

    /**
     * @return the url of this template for the environment: the overloaded url, else the
     * environment's url, else the plain url
     */
    String getUrl(String environment) {
        // An overloaded url wins even over the environment's url.
        if (overrideUrl != null) {
            return overrideUrl;
        }
        // An environment entry with a null value falls through to the plain url.
        if (urls != null && environment != null && urls.get(environment) != null) {
            return urls.get(environment);
        }
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOverrideUrl(String overrideUrl) {
        this.overrideUrl = overrideUrl;
    }

    /**
     * Takes over every field that the given template sets.
     */
    public void override(DataRequestTemplate other) {
        // Fields the other template leaves unset keep their current value. Maps and retry are
        // replaced whole, not merged key by key, and name is never taken over.
        url = pick(other.url, url);
        urls = pick(other.urls, urls);
        overrideUrl = pick(other.overrideUrl, overrideUrl);
        type = pick(other.type, type);
        method = pick(other.method, method);
        retry = pick(other.retry, retry);
        connectTimeout = pick(other.connectTimeout, connectTimeout);
        readTimeout = pick(other.readTimeout, readTimeout);
        cacheExpireTime = pick(other.cacheExpireTime, cacheExpireTime);
        cacheMaxElements = pick(other.cacheMaxElements, cacheMaxElements);
        persist = pick(other.persist, persist);
        fileName = pick(other.fileName, fileName);
        rawName = pick(other.rawName, rawName);
        priority = pick(other.priority, priority);
        headers = pick(other.headers, headers);
        content = pick(other.content, content);
    }

    /**
     * Builds a request from this template, taking unset fields from the defaults.
     *
     * @param defaults    the "default" template
     * @param environment the current environment name
     * @param overrideUrl a url that replaces the template's url; anything else given here is the
     *                    qualifier (e.g. the language) handed to the url as {@link #PARAM_VERSION}
     */
    public DataRequest toDataRequest(DataRequestTemplate defaults, String environment, String overrideUrl) {
        // An absolute overrideUrl replaces every template url. A non-absolute one does not; it
        // becomes the version parameter instead.
        String requestUrl = isAbsolute(overrideUrl) ? overrideUrl : getUrl(environment);
        // The default template's own relative url is not resolved against itself. Other relative
        // urls are resolved against the defaults' url for the same environment, and that url may
        // itself be an overloaded one.
        if (!isAbsolute(requestUrl) && defaults != this) {
            requestUrl = resolve(defaults.getUrl(environment), requestUrl);
        }

        // The retry object comes whole from one template, so a template that sets only "enabled"
        // does not borrow the defaults' retries. Retries 3 gives 3 attempts; 0, a negative value
        // or disabled gives 1.
        Retry retrySettings = pick(retry, defaults.retry);
        int connectRetries = 1;
        if (retrySettings != null && Boolean.TRUE.equals(retrySettings.enabled) && retrySettings.retries != null) {
            connectRetries = Math.max(1, retrySettings.retries);
        }

        // Each value comes from this template, then from the defaults, then from a fixed fallback.
        // A cacheExpireTime left 0 makes the fetcher skip the cache. fileName and rawName are
        // never taken from the defaults.
        DataRequest request = new DataRequest()
                .setName(name)
                .setUrl(requestUrl)
                .setReturnType(pick(type, defaults.type))
                .setMethod(pick(pick(method, defaults.method), DEFAULT_METHOD))
                .setConnectRetries(connectRetries)
                .setConnectTimeout(pick(pick(connectTimeout, defaults.connectTimeout), 0))
                .setReadTimeout(pick(pick(readTimeout, defaults.readTimeout), 0))
                .setCacheExpireTime(pick(pick(cacheExpireTime, defaults.cacheExpireTime), 0L))
                .setCacheMaxElements(pick(pick(cacheMaxElements, defaults.cacheMaxElements), 0))
                .setPersist(pick(pick(persist, defaults.persist), DataRequest.PERSIST_TYPE_NONE))
                .setFileName(fileName)
                .setRawName(rawName)
                .setPriority(pick(pick(priority, defaults.priority), 0))
                .setPostContent(pick(content, defaults.content));

        Map<String, String> requestHeaders = pick(headers, defaults.headers);
        if (requestHeaders != null) {
            // The headers are copied, so changes to the request's map leave the template
            // untouched.
            request.setConnRequestPropertyParamsMap(new HashMap<String, String>(requestHeaders));
        }
        if (overrideUrl != null && !isAbsolute(overrideUrl)) {
            // For example, overrideUrl "en" yields version=en.
            request.withUrlParam(PARAM_VERSION, overrideUrl);
        }
        return request;
    }
}

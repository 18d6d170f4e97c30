// Stand-in for Adobe Primetime's com.adobe.mediacore.metadata.MetadataNode (not served): named values
// that go with a media item or a timed metadata event.
package com.adobe.mediacore.metadata;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MetadataNode {

    private final Map<String, byte[]> values = new LinkedHashMap<String, byte[]>();

    public void setByteArray(String key, byte[] value) {
        values.put(key, value);
    }

    public byte[] getByteArray(String key) {
        return values.get(key);
    }

    public Set<String> keySet() {
        return values.keySet();
    }
}

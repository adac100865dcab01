// Stands in for androidx.collection.ArrayMap as RemoteMessage.getData() returns it: a String map
// whose public field size always equals its number of entries.
package collection;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CompactMap extends AbstractMap<String, String> {

    public int size;
    /**
     * Entries iterate in insertion order, while androidx ArrayMap keeps them sorted by key hash,
     * so iteration order can differ.
     */
    private final LinkedHashMap<String, String> map = new LinkedHashMap<>();

    @Override
    public String put(String key, String value) {
        String old = map.put(key, value);
        size = map.size();
        return old;
    }

    @Override
    public String get(Object key) {
        return map.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public String remove(Object key) {
        String old = map.remove(key);
        size = map.size();
        return old;
    }

    @Override
    public void clear() {
        map.clear();
        size = 0;
    }

    @Override
    public Set<Map.Entry<String, String>> entrySet() {
        return new AbstractSet<Map.Entry<String, String>>() {
            @Override
            public Iterator<Map.Entry<String, String>> iterator() {
                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                return new Iterator<Map.Entry<String, String>>() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Map.Entry<String, String> next() {
                        return it.next();
                    }

                    @Override
                    public void remove() {
                        it.remove();
                        size = map.size();
                    }
                };
            }

            @Override
            public int size() {
                return map.size();
            }
        };
    }
}

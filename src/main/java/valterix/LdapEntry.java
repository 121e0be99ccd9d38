/*
 * Copies the attributes of one search result into a map from attribute id to its values, turning
 * each value into text, so readers need no naming calls after the constructor.
 */
package valterix;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchResult;

/**
 * One entry of a directory search: its attributes by the id the server returns, values as text.
 */
public class LdapEntry {

    /**
     * LinkedHashMap keeps the attributes in the order in which the server enumerated them.
     */
    private final Map<String, List<String>> attributes = new LinkedHashMap<String, List<String>>();

    public LdapEntry(SearchResult sr) throws NamingException {
        NamingEnumeration<? extends Attribute> all = sr.getAttributes().getAll();
        while (all.hasMore()) {
            Attribute attr = all.next();
            List<String> values = new ArrayList<String>();
            for (int i = 0; i < attr.size(); i++) {
                Object value = attr.get(i);
                // Byte arrays are decoded as UTF-8; any other value goes through String.valueOf,
                // so a null value becomes the text "null".
                values.add(value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value));
            }
            // If the same id came twice, the later values would replace the earlier ones.
            attributes.put(attr.getID(), values);
        }
    }

    /**
     * Returns the map itself, so a caller's changes show in this entry.
     */
    public Map<String, List<String>> getAttributes() {
        return attributes;
    }
}

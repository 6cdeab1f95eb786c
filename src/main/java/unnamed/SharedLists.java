/*
 * Both lists are implicitly static and final: one shared, still mutable, instance each.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface SharedLists {
    final List<Object> objectItems = new ArrayList<>();
    final List<KeyValueItem> keyValueItems = new ArrayList<>();
}

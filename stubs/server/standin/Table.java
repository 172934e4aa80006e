/*
 * Part of the stand-in carpool server: an in-memory table of one kind of entity, by objectId.
 * State.table(section, type) makes one, filled from that section of the seed file.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

public class Table<T extends Table.Entity> {

    /** Base of every stored entity: its id, given by add() when it is 0. */
    public static class Entity {
        public int objectId;
    }

    private final Map<Integer, T> rows = new TreeMap<>();
    private int lastId;

    public T add(T row) {
        if (row.objectId == 0) {
            row.objectId = lastId + 1;
        }
        lastId = Math.max(lastId, row.objectId);
        rows.put(row.objectId, row);
        return row;
    }

    public T get(int id) {
        return rows.get(id);
    }

    public T remove(int id) {
        return rows.remove(id);
    }

    /** The rows that match, in id order. */
    public List<T> where(Predicate<T> test) {
        List<T> found = new ArrayList<>();
        for (T row : rows.values()) {
            if (test.test(row)) found.add(row);
        }
        return found;
    }

    /** The first row that matches, or null. */
    public T find(Predicate<T> test) {
        for (T row : rows.values()) {
            if (test.test(row)) return row;
        }
        return null;
    }

    public List<T> all() {
        return new ArrayList<>(rows.values());
    }
}

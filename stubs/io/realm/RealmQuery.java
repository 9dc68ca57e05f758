/*
 * Stand-in for Realm's RealmQuery (see Realm in this folder): narrows the rows of one class by the
 * value of a named field.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return matching(fieldName, value);
    }

    private RealmQuery<E> matching(String fieldName, Object value) {
        List<E> found = new ArrayList<>();
        for (E row : rows) {
            if (Objects.equals(valueOf(row, fieldName), value)) found.add(row);
        }
        return new RealmQuery<>(found);
    }

    private static Object valueOf(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + row.getClass());
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The returned list is a copy taken now; Realm's own RealmResults are live and follow later
     * changes to the rows.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }
}

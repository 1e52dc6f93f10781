/*
 * Maps entity objects to and from Android database rows by reflection over their declared public
 * non-static fields, using each field name as the column name. getContentValues builds a
 * ContentValues for an insert or update and skips null values. setData fills an existing entity
 * from the cursor's current row and skips fields that have no matching column. Both accept only
 * String, int, long, double and float fields, primitive or boxed. When reflection access fails,
 * the error is logged and that field is skipped.
 */
package com.nordenix.library.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.nordenix.library.exception.BaseException;
import com.nordenix.library.exception.InternalError;
import com.nordenix.library.exception.InvalidFormat;
import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Tools {

    /**
     * In the shown code it only builds the message text passed to InvalidFormat in the
     * unsupported-type branch.
     */
    public static class UnsupportType extends Exception {
        public UnsupportType(String entityName, String fieldName, String fieldType) {
            super(entityName + "." + fieldName + "'s type " + fieldType + " is not supported");
        }
    }

    public static ContentValues getContentValues(Object entity) throws BaseException {
        ContentValues cv = new ContentValues();
        Class<?> entityClass = entity.getClass();
        // getDeclaredFields returns only this class's own fields, so fields held in a superclass
        // are neither written nor read.
        Field[] fs = entityClass.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];
            String modifier = Modifier.toString(f.getModifiers());
            // Modifier.toString gives text such as "public static final", so these substring
            // checks keep only public instance fields.
            if (modifier.contains("static") || !modifier.contains("public")) {
                continue;
            }

            f.setAccessible(true);
            try {
                Object val = f.get(entity);
                // A null field is left out of the ContentValues rather than written as NULL, so an
                // update keeps that column's existing value.
                if (val == null)
                    continue;
                // Class.toString gives "int" for a primitive and "class java.lang.Integer" for a
                // wrapper, so endsWith matches both forms; a long field, for example, gives "long"
                // and takes the Long branch.
                String type = f.getType().toString();
                String field = f.getName();

                // val is already boxed for both primitive and wrapper fields
                if (type.endsWith("String")) {
                    cv.put(field, val.toString());
                } else if (type.endsWith("int") || type.endsWith("Integer")) {
                    cv.put(field, (Integer) val);
                } else if (type.endsWith("long") || type.endsWith("Long")) {
                    cv.put(field, (Long) val);
                } else if (type.endsWith("double") || type.endsWith("Double")) {
                    cv.put(field, (Double) val);
                } else if (type.endsWith("float") || type.endsWith("Float")) {
                    cv.put(field, (Float) val);
                } else {
                    // Any other type, such as boolean or byte[], aborts the whole conversion with
                    // InvalidFormat instead of skipping the field.
                    throw new InvalidFormat(new UnsupportType(entityClass.getSimpleName(), f.getName(), type).getMessage());
                }
            } catch (IllegalAccessException e) {
                // An access failure drops only this field; the loop goes on with the rest.
                YHLog.e("dao", ExceptionUtil.getStackTraceString(e));
            }
        }

        return cv;
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first; the entity is
     * filled in place, and fields with no matching column keep their prior values.
     */
    public static void setData(Cursor c, Object entity) throws InternalError {
        Class<?> entityClass = entity.getClass();
        Field[] fs = entityClass.getDeclaredFields();
        for (int i = 0; i < fs.length; i++) {
            Field f = fs[i];

            if (f.getName().equals("$change")) continue;

            String modifier = Modifier.toString(f.getModifiers());
            if (modifier.contains("static") || !modifier.contains("public")) {
                continue;
            }
            f.setAccessible(true);

            try {
                String type = f.getType().toString();
                String field = f.getName();
                int index = c.getColumnIndex(field);
                // getColumnIndex returns -1 when the column is absent, so a query that selects
                // only some columns fills only those fields.
                if (index < 0) {
                    continue;
                }
                if (type.endsWith("String")) {
                    f.set(entity, c.getString(index));
                } else if (type.endsWith("int") || type.endsWith("Integer")) {
                    // Field.set unboxes the cursor value for a primitive field and stores it boxed
                    // for a wrapper field.
                    f.set(entity, c.getInt(index));
                } else if (type.endsWith("long") || type.endsWith("Long")) {
                    f.set(entity, c.getLong(index));
                } else if (type.endsWith("double") || type.endsWith("Double")) {
                    f.set(entity, c.getDouble(index));
                } else if (type.endsWith("float") || type.endsWith("Float")) {
                    f.set(entity, c.getFloat(index));
                } else {
                    // Unlike getContentValues, this throws InternalError, possibly after earlier
                    // fields were already set, which leaves the entity partly filled.
                    throw new InternalError("unsupported type " + entityClass.getSimpleName() + "." + f.getName() + "::" + type);
                }

            } catch (IllegalAccessException e) {
                YHLog.e("dao", ExceptionUtil.getStackTraceString(e));
            }
        }
    }
}

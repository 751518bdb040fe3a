package com.fenvaRix;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Set;

public class Checker {

    /**
     * Check if the given reference is {@code null}.
     *
     * @param reference the reference to check
     * @return {@code reference} if not {@code null}
     * @throws NullPointerException if {@code reference} is null
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * @return true if the give String is "" or is null
     */
    public static boolean isEmptyString(String string) {
        return string == null || string.equals("");
    }

    /**
     * Fields, including those of nested objects, are flattened into maps keyed by field name only.
     * Fields that are null on either side are skipped. Fields that exist only in object2 are
     * ignored, so isEqual(a, b) may differ from isEqual(b, a).
     */
    public static Boolean isEqual(Object object1, Object object2) {

        HashMap<String, Object> fields1 = new HashMap<String, Object>();
        HashMap<String, Object> fields2 = new HashMap<String, Object>();

        extractObjectFields(fields1, object1);
        extractObjectFields(fields2, object2);

        Set<String> keys1 = fields1.keySet();

        for (String key : keys1) {

            if (fields1.get(key) != null
                    && fields2.get(key) != null
                    && !fields1.get(key).equals(fields2.get(key)))

                return false;
        }

        return true;
    }

    public static void extractObjectFields(HashMap<String, Object> map, Object object) {

        try {
            // A null object throws NullPointerException here. Only fields declared on the class
            // itself are read, not inherited ones.
            Class classType = object.getClass();

            Field[] fields = classType.getDeclaredFields();

            for (Field field : fields) {
                // Static fields (an enum's constants among them) and compiler-made ones (an inner
                // object's reference to its outer one) are not the object's own values.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);

                Object fieldValue = field.get(object);
                map.put(field.getName(), fieldValue);

                // Types whose name contains "java." are stored but not descended into. A nested
                // field can overwrite an outer field with the same name. A cycle through the
                // objects' own fields recurses without end.
                if (fieldValue != null
                        && !field.getType().getName().contains("java.")
                        && !field.getType().isPrimitive())

                    extractObjectFields(map, fieldValue);

            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

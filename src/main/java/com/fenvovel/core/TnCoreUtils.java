/*
 * Deserializes one object from a stream while capping the bytes consumed and the objects resolved,
 * and restricting which classes may load. A FilterInputStream counts bytes as they pass and throws
 * SecurityException past maxBytes. The ObjectInputStream built on top of it counts resolved
 * objects against maxObjects and rejects any class outside the allowed set. The result is cast to
 * T without a check.
 */
package com.fenvovel.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

public class TnCoreUtils {

    /**
     * Read object from inputStream
     * @param clazz
     * @param inputStream
     * @return objects
     *
     */
    public static <T> T safeReadObject(Class<?> clazz, List<Class<?>> safeClasses, long maxObjects, long maxBytes, InputStream inputStream) throws IOException,
            ClassNotFoundException {

        // Only real data is counted: single-byte reads skip the end-of-stream -1, and bulk reads
        // add only positive results. With maxBytes 100, the read that brings len to 101 throws.
        FilterInputStream  bis = new FilterInputStream(inputStream) {
            private  long len = 0;
            public int read() throws IOException {
                int datum = super.read();
                if(datum != -1){
                    len++;
                    checkLength();
                }
                return datum;
            }
            public int read(byte[] data, int offset, int length) throws IOException {
                int result = super.read(data, offset, length);
                if (result > 0) {
                    len += result;
                    checkLength();
                }
                return result;
            }
            private void checkLength() throws IOException{
                if(len > maxBytes){
                    throw new SecurityException("Security violation: attempt to deserialize too many bytes from stream. Limit is "+maxBytes);
                }
            }
        };

        ObjectInputStream objectInputStream = new ObjectInputStream(bis) {
            private int objCount = 0;
            // enableResolveObject(true) runs in the field initializer so that resolveObject is
            // called for each object read; without it the object limit would never be checked.
            boolean resolveEnabled = enableResolveObject(true);

            @Override
            protected Object resolveObject(Object obj) throws IOException {
                // Pre-increment means that with maxObjects 3 the fourth resolved object throws.
                if (++objCount > maxObjects ){
                    throw new SecurityException("Security violation: attempt to deserialize too many objects from stream. Limit is "+ maxObjects);
                }
                return super.resolveObject(obj);
            }

            @Override
            protected Class<?> resolveClass(ObjectStreamClass objectStreamClass) throws IOException, ClassNotFoundException {
                Class resolvedClass = super.resolveClass(objectStreamClass);
                    // A class passes if it is an array type, the requested clazz, String, any
                    // Number subtype, or listed in safeClasses; any other class throws before an
                    // instance is built.
                    if (!resolvedClass.isArray() && !resolvedClass.equals(clazz) && !resolvedClass.equals(String.class)
                            && !Number.class.isAssignableFrom(resolvedClass) && !safeClasses.contains(resolvedClass)) {
                        throw new SecurityException("Security violation: attempt to deserialize unauthorized " + resolvedClass);
                    }
                    return resolvedClass;
            }
        };

        // The cast is unchecked, so a type other than T surfaces as a ClassCastException at the
        // caller's assignment. Neither wrapper is closed here, so inputStream stays with the
        // caller.
        T object = (T) objectInputStream.readObject();
        return object;
    }
}

/*
 * Converts objects to and from Java-serialization byte arrays, wrapping any failure in the
 * unchecked AppSessionException.
 */
package com.selvirel.appsession.redis;

import com.selvirel.appsession.exception.AppSessionException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil {
	public static byte[] serialize(Object object) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Closing flushes the object stream's buffered data into baos; reading the array
			// before this could return incomplete bytes.
			oos.close();
			return baos.toByteArray();
		} catch (Exception e) {
			throw new AppSessionException("serialize failed: " + e);
		}
	}

	public static Object unserialize(byte[] bytes) {
		try {
			// Null or corrupt input surfaces as AppSessionException rather than an IOException or
			// a class lookup error.
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (Exception e) {
			throw new AppSessionException("unserialize failed: " + e);
		}
	}
}

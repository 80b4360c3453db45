/*
 * Turns a Serializable object into a Base64 string and back, so it can be stored as text.
 * deserializeString reverses serializeString.
 */
package com.valtato.barbiedollchildrenpuzzle.game;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtility {
	public static String serializeString(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		// Closed before toByteArray so buffered object data is flushed into the bytes.
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
	}

	public static Object deserializeString(String string) throws IOException, ClassNotFoundException {
		// A null string becomes an IOException, so callers handle it like any failed read.
		if (string == null) {
			throw new IOException("Nothing saved to deserialize");
		}
		return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.DEFAULT))).readObject();
	}
}

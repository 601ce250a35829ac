package app.json.adapter;

import jsonstream.JsonReader2;
import jsonstream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Converts values of type T to and from JSON through the streaming reader and writer.
 */
public abstract class JsonAdapter<T> {

    public abstract T read(JsonReader2 jsonReader) throws MalformedURLException, UnknownHostException;

    public abstract void write(JsonWriter jsonWriter, T value) throws IOException;
}

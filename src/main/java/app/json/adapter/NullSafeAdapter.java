/*
 * Wraps another JsonAdapter so that JSON null and Java null are handled here and never reach it.
 * Every other value is passed to the delegate unchanged.
 */
package app.json.adapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class NullSafeAdapter extends JsonAdapter<Object> {

    public final JsonAdapter delegate;

    public NullSafeAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader jsonReader2) throws IOException {
        // The null token has to be consumed with nextNull before returning, or the reader would
        // still be positioned on it for the next read.
        if (jsonReader2.peek() == JsonToken.NULL) {
            jsonReader2.nextNull();
            return null;
        }
        return delegate.read(jsonReader2);
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object value) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        delegate.write(jsonWriter, value);
    }
}

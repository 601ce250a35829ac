package app.json.adapter;

import jsonstream.JsonReader2;
import jsonstream.JsonWriter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

/**
 * Wraps another adapter so that JSON null becomes Java null on read, and Java null is written as
 * JSON null. The delegate is never handed a null token or a null value.
 */
public final class NullSafeAdapter extends JsonAdapter<Object> {

    public final JsonAdapter delegate;

    public NullSafeAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader2 jsonReader2) throws MalformedURLException, UnknownHostException {
        // 9: null token
        if (jsonReader2.peek() == 9) {
            // Consume the null token so the reader has moved past it before returning.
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

/*
 * Contract for building a JsonAdapter for the type held in a TypeToken, given a Gson instance.
 */
package app.json.adapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public interface JsonAdapterFactory {

    <T> JsonAdapter<T> create(Gson gson, TypeToken<T> typeToken);
}

/*
 * Serializes a value to a JSON request body. The adapter writes through a Gson JsonWriter and a
 * UTF-8 writer into an in-memory okio buffer. The collected bytes become a body tagged
 * application/json with charset UTF-8.
 */
package retrofit2.converter.gson;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
    private static final Charset utf8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), utf8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, t);
        // Closing the JsonWriter also flushes the OutputStreamWriter, so its pending characters
        // reach the buffer before the bytes are read.
        jsonWriter.close();

        return RequestBody.create(mediaType, buffer.readByteString());
    }
}

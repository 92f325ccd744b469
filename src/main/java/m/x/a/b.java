package m.x.a;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import k.b0;
import k.v;

import m.f_2;

/**
 * Writes a value as a UTF-8 JSON request body. Instances hold no per-call state and can be reused
 * across calls.
 */
final class b<T> implements f_2<T, b0> {

    /**
     * The charset in the media type must match the writer's charset below, or the server would
     * decode the bytes wrongly.
     */
    private static final v mediaType = v.c("application/json; charset=UTF-8");
    private static final Charset utf8 = Charset.forName("UTF-8");

    private final g.b.d.f_2 gson;
    private final g.b.d.v<T> adapter;

    b(g.b.d.f_2 gson, g.b.d.v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public b0 a(T t) throws IOException {
        l.c buffer = new l.c();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.G(), utf8);
        g.b.d.a0.c jsonWriter = gson.p(writer);
        adapter.d(jsonWriter, t);
        // Closing flushes the writer's buffered characters into the buffer; reading the buffer
        // before this would give truncated JSON.
        jsonWriter.close();

        return b0.e(mediaType, buffer.Q());
    }
}

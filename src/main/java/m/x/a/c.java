package m.x.a;

import g.b.d.m_2;
import g.b.d.v;

import java.io.IOException;

import k.d0;

import m.f_2;

/**
 * Reads a response body as one JSON document and always closes the body, whether parsing succeeds
 * or fails.
 */
final class c<T> implements f_2<d0, T> {


    private final g.b.d.f_2 gson;
    private final v<T> adapter;

    c(g.b.d.f_2 gson, v<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(d0 value) throws IOException {
        g.b.d.a0.a jsonReader = gson.o(value.c());
        try {
            T result = adapter.b(jsonReader);
            // Trailing content after the first value is rejected rather than silently ignored, so
            // a concatenated or garbled body fails loudly.
            if (jsonReader.c0() != g.b.d.a0.b.END_DOCUMENT) {
                throw new m_2("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }

}

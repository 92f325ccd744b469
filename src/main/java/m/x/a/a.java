package m.x.a;

import g.b.d.v;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import k.b0;
import k.d0;

import m.f_2;
import m.s;

/**
 * A {@linkplain f_2.a converter} which uses GSON to
 * serialize instances of JSON objects.
 * */

public final class a extends f_2.a {

    /**
     * Shared by every converter this factory creates; it is the source of both the adapters and
     * the JSON readers and writers.
     */
    private final g.b.d.f_2 gson;

    private a(g.b.d.f_2 gson) {
        this.gson = gson;
    }

    /**
     * Fails fast on a null instance so the error shows here and not later, on the first request or
     * response that gets converted.
     */
    public static a f(g.b.d.f_2 gson) {
        if (gson == null) throw new NullPointerException("gson == null");
        return new a(gson);
    }

    @Override
    public f_2<?, b0> c(Type type, Annotation[] parameterAnnotations,
                        Annotation[] methodAnnotations, s retrofit) {
        // The adapter is looked up from the full Type, so generic parameters such as element types
        // of lists are kept.
        v<?> adapter = gson.k(g.b.d.z.a.b(type));
        return new b<>(gson, adapter);
    }

    @Override
    public f_2<d0, ?> d(Type type, Annotation[] annotations, s retrofit) {
        v<?> adapter = gson.k(g.b.d.z.a.b(type));
        return new c<>(gson, adapter);
    }

}

/*
 * Checks the Gson-backed Retrofit converter factory in both directions. A request converter turns
 * a map into a UTF-8 JSON body, and a response converter turns a JSON array into a typed list. A
 * body with a second JSON value after the first is refused with an IOException, and the factory
 * refuses a null Gson. All tests share one factory built from a default Gson.
 */
package retrofit2.converter.gson;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.annotation.Annotation;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import org.junit.Test;
import retrofit2.Converter;

public class GsonConverterTest {
    private final GsonConverterFactory factory = GsonConverterFactory.create(new Gson());

    @SuppressWarnings("unchecked")
    @Test
    public void writesAJsonBodyAndReadsItBack() throws Exception {
        Converter<Map<String, Integer>, RequestBody> write = (Converter<Map<String, Integer>, RequestBody>)
                factory.requestBodyConverter(Map.class, new Annotation[0], new Annotation[0], null);
        // The key is a non-ASCII letter, so the assertions below check both the declared UTF-8
        // charset and that the written bytes decode back to the same character.
        RequestBody body = write.convert(Map.of("č", 1));
        assertEquals("application/json; charset=UTF-8", body.contentType().toString());
        Buffer sink = new Buffer();
        body.writeTo(sink);
        assertEquals("{\"č\":1}", sink.readUtf8());

        Converter<ResponseBody, List<Integer>> read = (Converter<ResponseBody, List<Integer>>)
                factory.responseBodyConverter(new TypeToken<List<Integer>>() {}.getType(), new Annotation[0], null);
        assertEquals(List.of(1, 2), read.convert(ResponseBody.create(MediaType.get("application/json"), "[1,2]")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void trailingContentIsRejected() {
        Converter<ResponseBody, Object> read = (Converter<ResponseBody, Object>)
                factory.responseBodyConverter(Object.class, new Annotation[0], null);
        assertThrows(java.io.IOException.class,
                () -> read.convert(ResponseBody.create(MediaType.get("application/json"), "{}{}")));
    }

    @Test
    public void aNullGsonIsRefused() {
        assertThrows(NullPointerException.class, () -> GsonConverterFactory.create(null));
    }
}

/*
 * Checks that the converter from ResponseBodyConverterFactory reads a JSON body into the requested
 * type, here an array of a public-field class, and that malformed JSON fails with Jackson's
 * JsonProcessingException.
 */
package app.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.junit.Test;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

public class ResponseBodyConverterTest {

    public static class Item {
        public String name;
        public int size;
    }

    @Test
    public void readsAJsonBodyIntoTheRequestedType() throws Exception {
        // The Retrofit argument is null, so the converter is built from the type alone.
        Converter<ResponseBody, ?> converter = new ResponseBodyConverterFactory()
                .responseBodyConverter(Item[].class, new Annotation[0], null);
        Item[] items = (Item[]) converter.convert(ResponseBody.create(MediaType.get("application/json"),
                "[{\"name\":\"a.srt\",\"size\":12},{\"name\":\"b.srt\",\"size\":7}]"));
        assertEquals(2, items.length);
        assertEquals("b.srt", items[1].name);
        assertEquals(12, items[0].size);

        try {
            // The body breaks off after the opening brace, so parsing must throw rather than
            // return a value.
            converter.convert(ResponseBody.create(MediaType.get("application/json"), "{not json"));
            fail("malformed JSON is not read");
        } catch (JsonProcessingException expected) {
        }
    }
}

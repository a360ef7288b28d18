/*
 * Turns a Retrofit response body into an object by reading its character stream with a Jackson
 * ObjectReader, and closes the body whether reading succeeds or throws.
 */
package app.converter;

import com.fasterxml.jackson.databind.ObjectReader;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Converter;

public final class ResponseBodyConverter<T> implements Converter<ResponseBody, Object> {

    public final ObjectReader delegate;

    public ResponseBodyConverter(ObjectReader delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object convert(ResponseBody body) throws IOException {
        try {
            return delegate.readValue(body.charStream());
        } finally {
            // Closing in finally releases the body even when readValue throws.
            body.close();
        }
    }
}

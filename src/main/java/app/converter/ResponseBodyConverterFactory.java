/*
 * Supplies Retrofit with a ResponseBodyConverter for each requested response type, built from a
 * Jackson reader for that type that comes from one shared ObjectMapper.
 */
package app.converter;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ResponseBodyConverterFactory extends Converter.Factory {
  public final ObjectMapper config = new ObjectMapper();

  @Override public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    // The reflective Type, generics included, becomes a Jackson JavaType so the reader binds to
    // it.
    JavaType t = config.getTypeFactory().constructType(type);

    return new ResponseBodyConverter<>(config.readerFor(t));
  }
}

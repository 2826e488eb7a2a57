package cn.braletor.ott.education.http.gson;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converter factory that parses every response body with one shared Gson instance into whatever
 * type Retrofit asks for.
 */
public class ResponseConverterFactory extends Converter.Factory {

    private final Gson gson = new Gson();

    public static ResponseConverterFactory create() {
        return new ResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            try {
                // Reads the whole body into memory. An empty body parses to null, and malformed
                // JSON throws a JsonParseException subclass, which ExceptionEngine maps to
                // PARSE_ERROR.
                return gson.fromJson(body.string(), type);
            } finally {
                // Runs in finally, so the body is released even when parsing throws.
                body.close();
            }
        };
    }
}

/*
 * Jackson serializer that keeps Long values as JSON numbers only within JavaScript's safe integer
 * range of plus or minus 2^53 - 1, so browsers never round them. Any other value, including a
 * non-Long number, is written as its toString() string.
 */
package net.ralridor.platform.core.config;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JacksonStdImpl;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;

@JacksonStdImpl
public class CustomizedLongSerializer extends StdSerializer<Object> {

    /**
     * Equals 2^53 - 1, the largest integer a JavaScript double holds exactly.
     */
    private static final long JS_MAX_SAFE_INTEGER = 9007199254740991L;
    private static final long JS_MIN_SAFE_INTEGER = -9007199254740991L;
    public static final CustomizedLongSerializer INSTANCE = new CustomizedLongSerializer();

    protected CustomizedLongSerializer() {
        super(Object.class);
    }

    @Override
    public void serialize(Object value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        //超出 js 安全整数范围的 Long 以字符串输出
        if (value instanceof Long) {
            long val = (Long) value;
            if (val <= JS_MAX_SAFE_INTEGER && val >= JS_MIN_SAFE_INTEGER) {
                jsonGenerator.writeNumber(val);
            } else {
                // For example, 9007199254740992 is one past the limit and is written as the string
                // "9007199254740992".
                jsonGenerator.writeString(value.toString());
            }
        } else {
            // An Integer 5 therefore becomes the string "5", not a number.
            jsonGenerator.writeString(value.toString());
        }
    }
}

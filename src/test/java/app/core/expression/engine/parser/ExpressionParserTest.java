/*
 * Tests ExpressionParser end to end: each expression is parsed once and then evaluated against a
 * JSON object or a map of named JSON modules. The cases cover boolean precedence, comparisons
 * between numbers, strings and null, the types of literal and arithmetic results, and dotted paths
 * into nested objects and arrays. They also check that malformed input fails while it is being
 * parsed.
 */
package app.core.expression.engine.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpressionParserTest {

    /**
     * Parses and evaluates in one step against a single JSON object; an invalid expression or
     * invalid JSON surfaces as the thrown exception.
     */
    private static Object eval(String expr, String json) throws Exception {
        return ExpressionParser.parse(expr).evaluateJson(new JSONObject(json));
    }

    @Test
    public void evaluatesAgainstJson() throws Exception {
        assertEquals(true, eval("level >= 3 && vip", "{\"level\":5,\"vip\":true}"));
    }

    @Test
    public void andOrNotFollowPrecedence() throws Exception {
        String json = "{\"a\":true,\"b\":false,\"c\":false}";
        // && binds tighter than ||: with a=true, b=false and c=false, a || (b && c) is true, while
        // (a && b) || c is false.
        assertEquals(true, eval("a || b && c", json));
        assertEquals(false, eval("a && b || c", json));
        assertEquals(true, eval("!b && !!a", json));
        assertEquals(false, eval("!a || b", json));
    }

    @Test
    public void comparesNumbersStringsAndNull() throws Exception {
        String json = "{\"n\":10,\"s\":\"abc\",\"z\":null}";
        assertEquals(true, eval("n == 10.0", json));
        assertEquals(true, eval("n != 9", json));
        assertEquals(true, eval("n < 11 && n > 9 && n <= 10", json));
        assertEquals(true, eval("s == 'abc' && s < \"abd\"", json));
        // A key whose JSON value is null and a key that does not exist both compare equal to null.
        assertEquals(true, eval("z == null && missing == null", json));
        // Comparing a string with a number does not throw; the ordering just evaluates to false.
        assertEquals(false, eval("s > 1", json));
    }

    @Test
    public void literalsAndArithmetic() throws Exception {
        // Integer arithmetic stays long, so the result is 7L. Division gives a double, so -3 / 2
        // is -1.5, and modulo by zero gives NaN rather than throwing.
        assertEquals(7L, eval("1 + 2 * 3", "{}"));
        assertEquals(-1.5, eval("-3 / 2", "{}"));
        assertEquals(Double.NaN, eval("5 % 0", "{}"));
        assertEquals("a1", eval("'a' + 1", "{}"));
        assertEquals(true, eval("true", "{}"));
        assertNull(eval("null", "{}"));
        assertEquals("it's", eval("'it\\'s'", "{}"));
    }

    @Test
    public void readsModulesAndNestedPaths() throws Exception {
        Map<String, JSONObject> data = new HashMap<>();
        data.put("user", new JSONObject("{\"tags\":[\"x\",\"y\"],\"info\":{\"age\":20}}"));
        // In a map lookup the first path segment picks the module. Later segments walk into
        // objects, and a numeric segment indexes an array, so user.tags.1 is "y".
        ExpressionParser parser = ExpressionParser.parse("user.info.age > 18 && user.tags.1 == 'y'");
        assertEquals(true, parser.<Object>evaluate(data));
    }

    @Test
    public void badExpressionsFailToParse() {
        for (String expr : new String[]{"a # b", "a &&", "&& a", "a b", "'open", "1 2"}) {
            try {
                ExpressionParser.parse(expr);
                fail(expr);
            } catch (RuntimeException e) {
                // Each malformed case must fail in parse itself, before any evaluation, and must
                // throw the exception class checked here.
                assertTrue(expr, e instanceof com.bytedance.adsdk.a.a.b);
            }
        }
    }
}

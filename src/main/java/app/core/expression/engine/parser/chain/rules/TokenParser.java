/*
 * Declares the parse step each token rule implements, plus shared helpers for skipping blanks,
 * spotting identifier characters and deciding truthiness.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.Deque;

import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.chain.ParseChain;

public interface TokenParser {
    int parse(String expr, int startIdx, Deque<Rule> ruleStack, ParseChain next);

    static int skipBlank(String expr, int idx) {
        while (idx < expr.length() && Character.isWhitespace(expr.charAt(idx))) {
            idx++;
        }
        return idx;
    }

    static boolean isIdentifierChar(char c) {
        // The dot counts, so a dotted path such as user.level scans as one token.
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.';
    }

    /**
     * null, JSON null, false, zero and the empty string are falsy; any other object, such as a
     * JSONObject, is truthy.
     */
    static boolean truthy(Object value) {
        if (value == null || value == org.json.JSONObject.NULL) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            return !((String) value).isEmpty();
        }
        return true;
    }
}

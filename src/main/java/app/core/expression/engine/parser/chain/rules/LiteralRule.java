/*
 * Recognises a quoted string, a number, or one of the keywords true, false and null at the current
 * position. It pushes a LiteralRule holding the value and its source text, and anything else goes
 * down the chain. Evaluating it ignores the params and returns the stored value.
 */
package app.core.expression.engine.parser.chain.rules;

import java.util.Deque;
import java.util.Map;

import org.json.JSONObject;

import app.core.expression.engine.parser.Rule;
import app.core.expression.engine.parser.chain.ParseChain;
import app.core.expression.engine.parser.node.NodeType;

public class LiteralRule implements TokenParser, Rule {

    private static final String[] KEYWORDS = {"true", "false", "null"};

    public Object value;
    public String text;

    public LiteralRule() {
    }

    public LiteralRule(Object value, String text) {
        this.value = value;
        this.text = text;
    }

    @Override
    public int parse(String expr, int startIdx, Deque<Rule> ruleStack, ParseChain next) {
        int idx = TokenParser.skipBlank(expr, startIdx);
        int len = expr.length();
        if (idx == len) {
            return idx;
        }
        char c = expr.charAt(idx);
        // Either quote may open a string and only the same quote closes it, so 'a"b' holds a"b.
        if (c == '"' || c == '\'') {
            StringBuilder sb = new StringBuilder();
            int i = idx + 1;
            while (i < len && expr.charAt(i) != c) {
                char ch = expr.charAt(i);
                // A backslash keeps the next character as is, except n and t, which become newline
                // and tab.
                if (ch == '\\' && i + 1 < len) {
                    ch = expr.charAt(++i);
                    if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 't') {
                        ch = '\t';
                    }
                }
                sb.append(ch);
                i++;
            }
            // Reaching the end with no closing quote throws, as in "abc with nothing after it.
            if (i >= len) {
                throw new IllegalArgumentException("unterminated string at " + idx + ": " + expr);
            }
            ruleStack.push(new LiteralRule(sb.toString(), expr.substring(idx, i + 1)));
            return i + 1;
        }
        // A minus belongs to the number only when a digit follows it, so -5 is a literal and -x is
        // not.
        int digits = c == '-' ? idx + 1 : idx;
        if (digits < len && Character.isDigit(expr.charAt(digits))) {
            int i = digits;
            boolean fraction = false;
            // A dot is taken once and only before a digit: 3.14 gives Double 3.14, "3." stops at
            // Long 3, and 1.2.3 stops after 1.2.
            while (i < len && (Character.isDigit(expr.charAt(i))
                    || (!fraction && expr.charAt(i) == '.' && i + 1 < len && Character.isDigit(expr.charAt(i + 1))))) {
                if (expr.charAt(i) == '.') {
                    fraction = true;
                }
                i++;
            }
            String number = expr.substring(idx, i);
            ruleStack.push(new LiteralRule(fraction ? (Object) Double.valueOf(number) : (Object) Long.valueOf(number), number));
            return i;
        }
        for (String keyword : KEYWORDS) {
            int end = idx + keyword.length();
            // The keyword must not run into an identifier character, so trueish and null.x are not
            // keywords.
            if (expr.startsWith(keyword, idx) && (end == len || !TokenParser.isIdentifierChar(expr.charAt(end)))) {
                Object literal = keyword.equals("null") ? null : Boolean.valueOf(keyword);
                ruleStack.push(new LiteralRule(literal, keyword));
                return end;
            }
        }
        return next.proceed(expr, startIdx, ruleStack);
    }

    @Override
    public Object apply(Map<String, JSONObject> params) {
        return value;
    }

    @Override
    public String describe() {
        return text;
    }

    @Override
    public NodeType resolve() {
        return NodeType.LITERAL;
    }
}
